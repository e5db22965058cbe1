#!/usr/bin/env bash
# Unpacks the AARs copied into target/aars: their classes go into target/classes; aapt v1 compiles
# the app's resources (src/main/res first) with every library's into target/resources.ap_; the
# libraries' R classes are compiled into target/classes; the app keeps its committed R.java, which
# must give every name the id that the compiled table gives it.
set -euo pipefail
target=$1 main=$2 framework=$3
work=$target/aar gen=$target/gen symbols=$target/symbols
# Nothing to do when the table is newer than every resource, the manifest and R.java.
if [ -f "$target/resources.ap_" ] && [ -z "$(find "$main/res" "$main/assets" "$main/AndroidManifest.xml" \
        "$main/java/com/brivanor/android/fileshare/R.java" "$target/aars" -newer "$target/resources.ap_" 2>/dev/null)" ]; then
    exit 0
fi
rm -rf "$work" "$gen" "$symbols"
mkdir -p "$work" "$gen" "$symbols" "$target/classes"
resdirs=(-S "$main/res")
packages=()
for aar in "$target"/aars/*.aar; do
    dir=$work/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 reads neither <id name=.../> nor a format on android: attributes in a styleable,
        # and needs ids that are referred to before they are defined declared as values.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
        mkdir -p "$dir/res/values"
        { echo '<resources>'
          { grep -rhoE '"@id/[A-Za-z0-9_]+"' "$dir/res" || true; } | sort -u | sed -E 's#"@id/(.*)"#<item type="id" name="\1"/>#'
          echo '</resources>'; } > "$dir/res/values/zz_referred_ids.xml"
        resdirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$main/AndroidManifest.xml" -I "$framework" \
    "${resdirs[@]}" "${assets[@]}" -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --output-text-symbols "$symbols" -F "$target/resources.ap_"
find "$gen" -name R.java ! -path '*/com/brivanor/android/fileshare/R.java' > "$target/r-sources.txt"
javac -nowarn --release 8 -d "$target/classes" @"$target/r-sources.txt"
# The committed R.java against the compiled table.
python3 - "$main/java/com/brivanor/android/fileshare/R.java" "$symbols/R.txt" <<'PY'
import re, sys
table = {}
for line in open(sys.argv[2]):
    parts = line.split()
    if len(parts) == 4 and parts[0] == 'int':
        table[(parts[1], parts[2])] = int(parts[3], 16)
kind, wrong = None, []
for line in open(sys.argv[1]):
    m = re.search(r'class (\w+) \{', line)
    if m:
        kind = m.group(1)
    m = re.search(r'int (\w+) = (-?\d+);', line)
    if m and table.get((kind, m.group(1))) != int(m.group(2)):
        wrong.append('%s.%s: R.java %s, table %s' % (kind, m.group(1), m.group(2), table.get((kind, m.group(1)))))
if wrong:
    sys.exit('R.java differs from the compiled resources:\n' + '\n'.join(wrong))
PY
