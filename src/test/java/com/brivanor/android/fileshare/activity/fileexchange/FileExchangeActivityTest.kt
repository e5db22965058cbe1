/*
 * Drives FileExchangeActivity against an HTTP server on the loopback address, handing downloads to
 * the WebView's download listener as a page would. The server's root context sends 20480 bytes in
 * two halves with gate between them, so a download stays in progress until a test counts the gate
 * down. The /broken context sends a chunked half and then fails. Tests poll with waitFor and watch
 * the list rows, the files in the download folder, toasts and started activities. After each test,
 * stop() opens the gate and stops the server.
 */
package com.brivanor.android.fileshare.activity.fileexchange

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.activity.PermissionActivity
import com.sun.net.httpserver.HttpServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import com.brivanor.android.fileshare.utils.getDownloadFolderDirectory

import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FileExchangeActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /** The page's server sends half of each file, then waits for this gate before the rest. */
    private val gate = CountDownLatch(1)
    /**
     * Records the request method of each root request in arrival order; it is checked once
     * downloads are done.
     */
    private val methods = mutableListOf<String>()
    /**
     * Port 0 binds a free port, which is read back for base.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // A pool lets several handlers wait on the gate at once; one test holds three downloads
        // open together.
        executor = Executors.newCachedThreadPool()
        createContext("/") { exchange ->
            methods.add(exchange.requestMethod)
            // The fixed length of 20480 matches the content length passed to onDownloadStart.
            exchange.sendResponseHeaders(200, 20480)
            exchange.responseBody.use { out ->
                out.write(ByteArray(10240) { 'x'.code.toByte() }); out.flush()
                // The wait is capped at ten seconds; the second half is written when the gate
                // opens or the cap runs out.
                gate.await(10, TimeUnit.SECONDS)
                out.write(ByteArray(10240) { 'y'.code.toByte() })
            }
        }
        // Sends half of a chunked body, then breaks the connection.
        createContext("/broken") { exchange ->
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.write(ByteArray(10240)); exchange.responseBody.flush()
            gate.await(10, TimeUnit.SECONDS)
            throw IOException("broken")
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private lateinit var activity: FileExchangeActivity
    private lateinit var webView: WebView
    private lateinit var rows: RecyclerView

    @After
    fun stop() {
        // The gate is opened before the server stops, so handlers still waiting can end.
        gate.countDown()
        server.stop(0)
    }

    private fun open() {
        Host.storage()
        activity = Robolectric.buildActivity(FileExchangeActivity::class.java,
                Intent(app, FileExchangeActivity::class.java).putExtra("url", "$base/")).setup().get()
        webView = activity.findViewById(R.id.webView)
        rows = activity.findViewById(R.id.recyclerView)
    }

    /**
     * Calls the listener as a page download would, with the URL, a quoted attachment filename,
     * text/plain and 20480 bytes. Any path other than /broken is served by the root context.
     */
    private fun download(name: String, path: String = name) = shadowOf(webView).downloadListener.onDownloadStart(
            "$base/$path", "ua", "attachment; filename=\"$name\"", "text/plain", 20480)

    /**
     * Polls for up to ten seconds and fails past the deadline, advancing the main looper 20 ms and
     * sleeping 20 ms each round.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            assertTrue(System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun row(i: Int, id: Int) = rows.getChildAt(i).findViewById<TextView>(id).text.toString()

    private fun back() = activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun pageDownloadIsSavedUnderAFreeNameWithProgressThenDownloadedFilesOpen() {
        open()
        assertEquals("$base/", shadowOf(webView).lastLoadedUrl)
        val folder = getDownloadFolderDirectory(app)
        // With a.txt already taken, the download lands under a(1).txt and leaves the old file
        // alone.
        File(folder, "a.txt").writeText("old")

        download("a.txt")
        // With the gate shut only the first 10240 bytes have arrived. The row therefore shows the
        // 20 KB total and a percent between 1 and 99, and no screen has started yet.
        waitFor { rows.childCount == 1 && File(folder, "a(1).txt").length() > 0 }
        assertEquals("a(1).txt", row(0, R.id.tv_file_name))
        assertTrue(row(0, R.id.tv_file_size).endsWith("/20 KB"))
        assertTrue(row(0, R.id.tv_download_percent).removeSuffix("%").toInt() in 1..99)
        assertNull(shadowOf(activity).peekNextStartedActivity())

        // Once the rest arrives, the finished download opens PermissionActivity with 2, the
        // downloads list, and its row leaves the list. A single GET means the file was fetched
        // once.
        gate.countDown()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("nextActivityId", 0))
        assertEquals(20480L, File(folder, "a(1).txt").length())
        assertEquals("old", File(folder, "a.txt").readText())
        assertEquals(0, rows.adapter!!.itemCount)
        assertEquals(listOf("GET"), methods)
        // With no fullscreen view, no history and nothing downloading, back finishes the screen.
        back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFailedDownloadLeavesTheListAndItsPartialFile() {
        open()
        val file = File(getDownloadFolderDirectory(app), "broken.txt")
        // The path broken/1 reaches the failing context, saved under the name broken.txt.
        download("broken.txt", "broken/1")
        waitFor { rows.adapter!!.itemCount == 1 && file.length() > 0 }
        gate.countDown()
        // After the failure, both the row and the partial file go, and no screen is started.
        waitFor { rows.adapter!!.itemCount == 0 && !file.exists() }
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun atMostThreeDownloadsAndBackLeavesFullscreenThenHistoryThenCancelsDownloads() {
        open()
        val folder = getDownloadFolderDirectory(app)
        // Each download waits for its row, so the fourth meets three already running.
        for (i in 0..2) {
            download("f$i.txt")
            waitFor { rows.adapter!!.itemCount == i + 1 }
        }
        download("f3.txt")
        // The fourth is refused with a toast and never creates its file.
        assertEquals(app.getString(R.string.downloading_file_limit), ShadowToast.getTextOfLatestToast())
        val files = (0..3).map { File(folder, "f$it.txt") }
        waitFor { files.take(3).all { it.length() > 0 } }
        assertEquals(3, rows.adapter!!.itemCount)
        assertFalse(files[3].exists())

        var hidden = false
        // A custom view sets the fullscreen flag. Back first calls its hide callback and clears
        // the flag.
        shadowOf(webView).webChromeClient.onShowCustomView(View(activity)) { hidden = true }
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        back()
        assertTrue(hidden)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // With history present, back goes back once in the page instead.
        shadowOf(webView).setCanGoBack(true)
        back()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        shadowOf(webView).setCanGoBack(false)

        // With downloads running, back asks first. Confirming finishes the screen, and once the
        // gate lets the handlers end, none of the four files remain.
        back()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        gate.countDown()
        waitFor { files.none { it.exists() } }
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun menuFileChooserClipboardBridgeAndLoadError() {
        open()
        // The downloaded-files menu item starts a screen with nextActivityId 2, the downloads
        // list.
        shadowOf(activity).clickMenuItem(R.id.menu_downloaded_files)
        assertEquals(2, shadowOf(activity).nextStartedActivity.getIntExtra("nextActivityId", 0))

        var chosen: Array<Uri>? = null
        // Minimal chooser parameters: several files of any type, no capture and no intent of their
        // own.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent(): Intent? = null
        }
        // The chooser returns true and starts an activity for a result. The URI in that result's
        // data comes back to the page's callback as a one-element array.
        assertTrue(shadowOf(webView).webChromeClient.onShowFileChooser(webView, ValueCallback { chosen = it }, params))
        val uri = Uri.parse("content://media/external/file/7")
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent,
                Activity.RESULT_OK, Intent().setData(uri))
        assertEquals(listOf(uri), chosen!!.toList())

        // The page reaches this object under the name Android.
        val bridge = shadowOf(webView).getJavascriptInterface("Android") as FileExchangeActivity.JSInterface
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copying trims the text, so " hi " is stored as hi.
        bridge.copyToClipboard(" hi ")
        assertEquals("hi", clipboard.primaryClip!!.getItemAt(0).text)
        // A blank text box takes the clipboard at once: after idling, the page is sent
        // pasteTextToTextbox with the clipboard text.
        bridge.pasteFromClipboard(" ")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:pasteTextToTextbox(\"hi\")", shadowOf(webView).lastLoadedUrl)
        bridge.copyToClipboard("yo")
        // A box that already holds text asks first; confirming pastes yo.
        bridge.pasteFromClipboard("typed")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:pasteTextToTextbox(\"yo\")", shadowOf(webView).lastLoadedUrl)

        // Toggled so that the same request stands first for a part of the page, then for the page
        // itself.
        var mainFrame = false
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("$base/")
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mapOf<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_CONNECT
            override fun getDescription() = "refused"
        }
        // A part of the page that fails (an image, say) leaves the page open.
        shadowOf(webView).webViewClient.onReceivedError(webView, request, error)
        assertFalse(activity.isFinishing)
        mainFrame = true
        // An error on the main frame toasts fail_to_load_page and finishes the screen.
        shadowOf(webView).webViewClient.onReceivedError(webView, request, error)
        assertEquals(app.getString(R.string.fail_to_load_page), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
