/*
 * Drives the main screen's sharing switch under Robolectric and checks the web server it starts
 * over real HTTP on a free loopback port. Sharing sets up what a test needs in a fixed order:
 * storage from Host, the port setting, the network permissions and Wi-Fi, then the activity.
 * turnOn clicks the switch and then runs the service the activity asked to start. Each test keeps
 * its Sharing in a field, so the After hook destroys the service even when an assertion fails. The
 * tests cover downloads and previews of selected files, multipart upload, posted text and the
 * fallback routes.
 */
package com.brivanor.android.fileshare

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ToggleButton

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView

import com.brivanor.android.fileshare.activity.main.MainActivity
import com.brivanor.android.fileshare.adapter.FileListAdapter
import com.brivanor.android.fileshare.fragment.receive.ReceiveFragment
import com.brivanor.android.fileshare.service.FileShareService

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowWifiInfo

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URL
import java.net.URLEncoder

import com.brivanor.android.fileshare.utils.getUploadFolderDirectory

/**
 * Home's sharing switch as a user turns it on: network permissions held, Wi-Fi on at 127.0.0.1
 * (or off), the "servicePort" setting at a free port; the service Home starts is run as the
 * system runs it, and the server is asked over real HTTP.
 */
class Sharing(wifi: Boolean = true) {
    val app = RuntimeEnvironment.getApplication()
    /**
     * ServerSocket(0) lets the OS pick a free port, and the socket is closed before the server
     * binds that port.
     */
    val port = ServerSocket(0).use { it.localPort }
    /**
     * Host.storage clears the selection and resets the database and broadcast-manager singletons,
     * so it runs before anything here uses them.
     */
    val storage = Host.storage()
    val wifiManager = app.getSystemService(WifiManager::class.java)!!
    val activity: MainActivity
    val switch: ToggleButton
    var service: ServiceController<FileShareService>? = null

    init {
        SharedFiles.clear()
        // commit writes the port synchronously, so it is stored before the activity and service
        // are built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("servicePort", "$port").commit()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE)
        wifi(wifi)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // setup() leaves posted main-thread work queued; idle runs it so the views exist before
        // btnState is looked up.
        idle()
        switch = activity.findViewById(R.id.btnState)
    }

    fun wifi(on: Boolean) {
        wifiManager.isWifiEnabled = on
        val info = ShadowWifiInfo.newInstance()
        // With Wi-Fi off the info has no address, so getIpAddress gets 0 and falls back to the
        // network interfaces.
        if (on) shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"))
        shadowOf(wifiManager).setConnectionInfo(info)
    }

    fun turnOn() {
        switch.performClick()
        idle()
        // Robolectric only records startService; the recorded intent is taken and the service is
        // created and given one start command with start id 1, as the system would.
        service = Robolectric.buildService(FileShareService::class.java, shadowOf(app).nextStartedService!!)
                .create().startCommand(0, 1)
        idle()
    }

    fun turnOff() {
        switch.performClick()
        idle()
        // Turning off must ask to stop FileShareService; stop then destroys it, since Robolectric
        // does not.
        assertEquals(FileShareService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        stop()
    }

    fun stop() {
        service?.destroy()
        service = null
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun poll(condition: () -> Boolean) {
        // Waits up to 10 seconds for server or background work, running the main looper each round
        // so posted results reach the views; the final assertTrue fails the test on timeout.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(50)
        }
        assertTrue(condition())
    }

    fun tab(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    fun request(path: String, contentType: String? = null, body: ByteArray? = null): HttpURLConnection {
        // openConnection does not connect; the request goes out when the caller reads the code,
        // headers or body.
        val connection = URL("http://127.0.0.1:$port$path").openConnection() as HttpURLConnection
        connection.readTimeout = 10_000
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", contentType)
            // Writing a body makes the request a POST with the given Content-Type.
            connection.outputStream.use { it.write(body) }
        }
        return connection
    }

    fun text(path: String, contentType: String? = null, body: ByteArray? = null): String =
            request(path, contentType, body).inputStream.use { String(it.readBytes()) }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyWebServerTest {
    private var sharing: Sharing? = null

    @After
    fun stop() {
        sharing?.stop()
    }

    private fun png(file: File, color: Int): File {
        file.parentFile!!.mkdirs()
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    @Test
    fun filesSelectedInTheListsAreServedAfterThePage() {
        val s = Sharing().also { sharing = it }
        val images = listOf(png(File(s.storage, "DCIM/a b.png"), 1), png(File(s.storage, "DCIM/c.png"), 2))
        // Selections go into SharedFiles as the lists store them: absolute paths for images, the
        // package name for apps.
        images.forEach { SharedFiles.getShareFileSet(FileType.IMAGE).add(it.absolutePath) }
        SharedFiles.getShareFileSet(FileType.APP).add(s.app.packageName)
        // The APK is written under the folder named by PM_APK_DIR in the environment, with a body
        // of "apk" that is checked below.
        val apk = File(System.getenv("PM_APK_DIR"), "${s.app.packageName}.apk")
        apk.parentFile!!.mkdirs()
        apk.writeText("apk")
        s.turnOn()
        // The page's template is hidden (empty here), but the route fills the file maps.
        assertEquals("", s.text("/"))

        // The server numbers each type's files from 1 in its own order, so each response is
        // matched to an image by its URL-encoded quoted name, which turns the space in "a b.png"
        // into "+".
        val served = (1..2).map { s.request("/file/image/$it") }
        val files = served.map { response ->
            images.single { response.getHeaderField("Content-Disposition") ==
                    "attachment; filename=\"" + URLEncoder.encode(it.name, "UTF-8") + "\"" }
        }
        assertEquals(images.toSet(), files.toSet())
        // files was mapped from served, so index i of both lists refers to the same response.
        served.forEachIndexed { i, response -> assertArrayEquals(files[i].readBytes(), response.inputStream.readBytes()) }
        val app = s.request("/file/app/1")
        // The app download is named after the app label plus ".apk", without the quotes that image
        // names get.
        assertEquals("attachment; filename=" + URLEncoder.encode(s.app.getString(R.string.app_name), "UTF-8") + ".apk",
                app.getHeaderField("Content-Disposition"))
        assertEquals("apk", app.inputStream.use { String(it.readBytes()) })

        // A file deleted after the page was served, an unknown type and an index past the list.
        files[0].delete()
        // Index 1 is still listed from the earlier page request, but its file is gone, which
        // answers 404.
        assertEquals(404, s.request("/file/image/1").responseCode)
        for (path in listOf("/file/nothing/1", "/file/image/3", "/preview/nothing/1")) {
            // The handler throws: NanoHTTPD closes the connection without an answer.
            assertThrows(IOException::class.java) { s.request(path).responseCode }
        }
        // On the preview route an index past the list answers an empty body rather than dropping
        // the connection.
        assertEquals(0, s.request("/preview/image/3").inputStream.readBytes().size)
        // The server goes on serving.
        assertEquals("apk", s.text("/file/app/1"))
    }

    @Test
    fun previewIsThePngOfTheSelectedFile() {
        val s = Sharing().also { sharing = it }
        val image = png(File(s.storage, "DCIM/a.png"), 0xff00ff00.toInt())
        SharedFiles.getShareFileSet(FileType.IMAGE).add(image.absolutePath)
        s.turnOn()
        // The page request fills the file maps that the preview route reads.
        s.text("/")
        val response = s.request("/preview/image/1")
        // The centre pixel of the decoded preview must keep the opaque green the file was filled
        // with.
        assertEquals("application/x-png", response.contentType)
        val bytes = response.inputStream.readBytes()
        val preview = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(0xff00ff00.toInt(), preview.getPixel(preview.width / 2, preview.height / 2))
    }

    @Test
    fun uploadedFilesAreSavedAndShownOnTheReceivePage() {
        val s = Sharing().also { sharing = it }
        s.turnOn()
        s.tab(R.id.menu_item_receive)
        // ReceiveFragment sits two fragment managers below the activity's, so child fragments are
        // flattened twice.
        val receive = s.activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .flatMap { it.childFragmentManager.fragments }.filterIsInstance<ReceiveFragment>().single()
        val list = receive.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the loading view is hidden, that is until the first listing has finished.
        s.poll { receive.requireView().findViewById<View>(R.id.loading_layout).visibility != View.VISIBLE }

        val boundary = "xYzZy"
        // Both parts carry the filename "a.txt", so the second saved copy must get "(1)" before
        // its extension.
        val body = listOf("file1" to "one", "file2" to "two").joinToString("") { (field, content) ->
            "--$boundary\r\nContent-Disposition: form-data; name=\"$field\"; filename=\"a.txt\"\r\n" +
                    "Content-Type: text/plain\r\n\r\n$content\r\n"
        } + "--$boundary--\r\n"
        assertTrue(s.text("/upload", "multipart/form-data; boundary=$boundary", body.toByteArray()).contains("upload complete"))

        val folder = getUploadFolderDirectory(s.app)
        assertEquals(setOf("a.txt", "a(1).txt"), folder.list()!!.toSet())
        assertEquals(setOf("one", "two"), folder.listFiles()!!.map { it.readText() }.toSet())
        // The Receive list must reload by itself and show both uploaded names.
        s.poll { (list.adapter as FileListAdapter).data.map { File(it.absolutePath).name }.toSet() == setOf("a.txt", "a(1).txt") }
        // Every looper thread the server started for the upload must have ended.
        s.poll { serverLoopers() == 0 }
    }

    /** Threads that the server started and that still run a looper. */
    private fun serverLoopers() = Thread.getAllStackTraces().values.count { trace ->
        trace.any { it.className == "android.os.Looper" && it.methodName == "loop" } &&
                trace.any { it.className.startsWith(MyWebServer::class.java.name) }
    }

    @Test
    fun textSentFromABrowserShowsOnTheTextPage() {
        val s = Sharing().also { sharing = it }
        s.turnOn()
        s.tab(R.id.menu_item_text)
        // Non-ASCII and markup characters must arrive unchanged, so the form body is decoded as
        // UTF-8 and nothing is escaped on the way to the Text page.
        val text = "héllo <b>&"
        s.text("/text", "application/x-www-form-urlencoded", ("text=" + URLEncoder.encode(text, "UTF-8")).toByteArray())
        val editText = s.activity.findViewById<EditText>(R.id.editText)
        s.poll { editText.text.toString() == text }
        s.poll { serverLoopers() == 0 }
    }

    @Test
    fun playerPagesAreEmptyAssetRoutesAnswerAnErrorAndOtherPathsTheHelloPage() {
        val s = Sharing().also { sharing = it }
        s.turnOn()
        // The player templates are hidden like the page's: the stand-in library gives them empty.
        assertEquals("", s.text("/videolive/1"))
        assertEquals("", s.text("/audiolive/1"))
        // No asset is bundled under js/ or css/.
        assertTrue(s.text("/js/main.js").startsWith("error: "))
        assertTrue(s.text("/css/main.css").startsWith("error: "))
        // The missing name is told as text, not markup.
        assertTrue(s.text("/js/a%3Cb%3E.js").contains("a&lt;b&gt;.js"))
        assertTrue(s.text("/css/a%3Cb%3E.css").contains("a&lt;b&gt;.css"))
        // Any other path gets the hello page with the decoded path HTML-escaped: %3Cb%3E decodes
        // to <b> and is shown as &lt;b&gt;.
        assertEquals("<html><body><h1>Hello server</h1>\n<p>We serve /a&lt;b&gt; !</p></body></html>\n", s.text("/a%3Cb%3E"))
    }
}
