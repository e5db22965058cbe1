// Script served at /js/main.js for the share page.
function copyText(id) {
    var el = document.getElementById(id);
    if (el && window.Android) { window.Android.copyToClipboard(el.value); }
}
