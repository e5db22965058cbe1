/*
 * Opens the Text tab of MainActivity under Robolectric and checks the stored exchange text in both
 * directions, plus the prompt shown before pasting. textPage must run first, because it prepares
 * storage through Host, selects the text item in the home screen's bottom navigation and keeps the
 * tab's root view in page, which click uses to find buttons. The first test saves and copies text,
 * then starts MyWebServer on a free port, posts a form to /text and waits for the edit box to show
 * it. The second test checks that pasting over blank text is immediate, while other text needs
 * confirming.
 */
package com.brivanor.android.fileshare.fragment.textexchange

import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.MyWebServer
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.activity.main.MainActivity
import com.brivanor.android.fileshare.fragment.home.HomeFragment
import com.brivanor.android.fileshare.utils.getTextExchangeContent
import com.google.android.material.bottomnavigation.BottomNavigationView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class TextExchangeFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private val clipboard = app.getSystemService(ClipboardManager::class.java)
    private lateinit var page: View

    private fun textPage(): EditText {
        Host.storage()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val home = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
                .childFragmentManager.fragments[0] as HomeFragment
        home.requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_item_text
        // The tab's page is only created once the looper runs, hence the idle before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        page = home.childFragmentManager.findFragmentByTag("f2")!!.requireView()
        return page.findViewById(R.id.editText)
    }

    private fun click(id: Int) {
        page.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun savedTextIsWhatTheServerGivesOutAndPostedTextShows() {
        val editText = textPage()
        editText.setText(" note ")
        click(R.id.save)
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast())
        // The text is stored as typed, spaces included, while the copy to the clipboard below
        // comes out trimmed.
        assertEquals(" note ", getTextExchangeContent(app))
        click(R.id.copyToClipboard)
        assertEquals("note", clipboard.primaryClip!!.getItemAt(0).text)

        // Binding port 0 gets a free port from the system; the socket is closed at once so the
        // server can take it.
        val port = ServerSocket(0).use { it.localPort }
        // The port is stored as text, the form getServicePort reads, before the server is built so
        // the server picks it up.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("servicePort", "$port").commit()
        val server = MyWebServer(app)
        try {
            val connection = URL("http://127.0.0.1:$port/text").openConnection() as HttpURLConnection
            connection.doOutput = true
            // The body is form-encoded, so each + stands for a space and the page is expected to
            // show "from a browser".
            connection.outputStream.use { it.write("text=from+a+browser".toByteArray()) }
            assertEquals(200, connection.responseCode)
            // The posted text reaches the page asynchronously, so the main looper is idled in a
            // loop for up to 10 seconds until it appears.
            val deadline = System.currentTimeMillis() + 10_000
            while (editText.text.toString() != "from a browser" && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            assertEquals("from a browser", editText.text.toString())
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop()
        }
    }

    @Test
    fun pasteAsksBeforeReplacingNonBlankText() {
        val editText = textPage()
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "pasted"))
        editText.setText("  ")
        click(R.id.pasteFromClipboard)
        // Blank text is replaced without any dialog.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("pasted", editText.text.toString())

        editText.setText("mine")
        // Cancel must keep the existing text and confirm must replace it; each round opens a fresh
        // dialog, and the text must still be unchanged before its button is pressed.
        for ((button, result) in listOf(DialogInterface.BUTTON_NEGATIVE to "mine", DialogInterface.BUTTON_POSITIVE to "pasted")) {
            click(R.id.pasteFromClipboard)
            assertEquals("mine", editText.text.toString())
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(result, editText.text.toString())
        }
    }
}
