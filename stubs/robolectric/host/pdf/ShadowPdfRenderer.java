// Stand-in for the host's PDF renderer (android.graphics.pdf.PdfRenderer and its Page), whose
// native part Robolectric's SDK 35 runtime lacks: a Robolectric shadow pair, registered for every
// run in src/test/resources/robolectric.properties and compiled onto the test class path only.
// The constructor reads the file the descriptor gives; one that does not begin with "%PDF-" or
// holds no page object (/Type /Page, not /Pages) throws IOException, as for a damaged file. Each
// page is that page object; its width and height are its /MediaBox in points, or the file's first
// /MediaBox where it has none. render draws nothing: the bitmap stays as the caller left it.
// close, and openPage out of range or after close, answer as the host's renderer does.
package host.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    private static final Pattern OBJECT = Pattern.compile("\\d+\\s+\\d+\\s+obj\\b(.*?)endobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!\\w)");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s*\\]");

    @RealObject
    private PdfRenderer realRenderer;
    private final List<int[]> pageSizes = new ArrayList<>();
    private boolean closed;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The stream is left open: the descriptor stays its owner's to close.
        String text = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(),
                StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Matcher first = MEDIA_BOX.matcher(text);
        int[] fileSize = first.find() ? size(first) : null;
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            String body = object.group(1);
            if (PAGE.matcher(body).find()) {
                Matcher own = MEDIA_BOX.matcher(body);
                int[] pageSize = own.find() ? size(own) : fileSize;
                if (pageSize == null) {
                    throw new IOException("page without /MediaBox");
                }
                pageSizes.add(pageSize);
            }
        }
        if (pageSizes.isEmpty()) {
            throw new IOException("no page in the file");
        }
    }

    private static int[] size(Matcher box) {
        double[] v = new double[4];
        for (int i = 0; i < 4; i++) {
            v[i] = Double.parseDouble(box.group(i + 1));
        }
        return new int[] {(int) Math.round(Math.abs(v[2] - v[0])), (int) Math.round(Math.abs(v[3] - v[1]))};
    }

    private void throwIfClosed() {
        if (closed) {
            throw new IllegalStateException("Document already closed");
        }
    }

    @Implementation
    protected int getPageCount() {
        throwIfClosed();
        return pageSizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        throwIfClosed();
        if (index < 0 || index >= pageSizes.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        throwIfClosed();
        closed = true;
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        private ShadowPdfRenderer renderer;
        private int index;
        private boolean closed;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.renderer = Shadow.extract(renderer);
            this.index = index;
        }

        @Implementation
        protected int getWidth() {
            return renderer.pageSizes.get(index)[0];
        }

        @Implementation
        protected int getHeight() {
            return renderer.pageSizes.get(index)[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            throwIfClosed();
        }

        @Implementation
        protected void close() {
            throwIfClosed();
            closed = true;
        }

        private void throwIfClosed() {
            renderer.throwIfClosed();
            if (closed) {
                throw new IllegalStateException("Page already closed");
            }
        }
    }
}
