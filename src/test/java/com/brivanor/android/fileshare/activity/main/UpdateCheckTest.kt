/*
 * Exercises the update check MainActivity starts after launch. When the update host cannot be
 * reached, the failure only appears as an error logged under the fileShare tag, and no dialog
 * opens. When Https.serve answers with the parameter JSON and an APK, the update dialog shows the
 * JSON's fields. Confirm then downloads the APK while notification 2 shows progress. That
 * notification is removed afterwards, and an ACTION_VIEW intent hands the file to the installer
 * through the app's FileProvider. The file's own waitUntil can either idle the looper fully or let
 * the caller step it one task at a time.
 */
package com.brivanor.android.fileshare.activity.main

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.util.Log
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.Https
import com.brivanor.android.fileshare.R

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {

    // updates.example is this machine (src/test/hosts), where nothing serves https: the check
    // started by the first image list fails, which is only logged.
    @Test
    fun failedUpdateCheckAfterTheImageListOnlyLogs() {
        Host.storage()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // First waits for any error under the tag, then requires that one of them mentions
        // ConnectException.
        waitUntil { ShadowLog.getLogsForTag("fileShare").any { it.type == Log.ERROR } }
        assertTrue(ShadowLog.getLogsForTag("fileShare").any { it.type == Log.ERROR && it.msg.contains("ConnectException") })
        assertNull(ShadowDialog.getLatestDialog())
    }

    // A newer version in the answer shows the update dialog; Confirm downloads the APK with the
    // progress notification, then (install permission granted) hands it to the installer.
    @Test
    fun newerVersionIsDownloadedAndInstalled() {
        Host.storage()
        val app = RuntimeEnvironment.getApplication()
        // With install requests allowed, the download leads straight to the installer intent.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // 300,000 bytes whose values cycle through the byte range, so the comparison at the end
        // catches a truncated or reordered copy.
        val apk = ByteArray(300_000) { it.toByte() }
        // versionName, size and updateText reach the dialog unchanged, as the assertions below
        // check.
        val json = """{"version":2,"versionName":"2.0","downloadLink":"https://updates.example/app.apk","size":"0.3 MB","updateText":"Faster"}"""
        Https.serve(mapOf("/appversion/fileshare/parameter.json" to json.toByteArray(), "/app.apk" to apk)) {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Another dialog may come first, so the wait is for a newest dialog that has the
            // confirm button.
            waitUntil { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.update_button_confirm) != null }
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("2.0", dialog.findViewById<TextView>(R.id.update_version_number_content).text.toString())
            assertEquals("0.3 MB", dialog.findViewById<TextView>(R.id.update_version_size_content).text.toString())
            assertEquals("Faster", dialog.findViewById<TextView>(R.id.update_content_content).text.toString())

            dialog.findViewById<Button>(R.id.update_button_confirm).performClick()
            // Main-thread tasks one by one, so each state of the notification is seen before the next.
            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
            val shown = mutableSetOf<String>()
            var install: Intent? = null
            // Without full idling, the loop runs one main-thread task per pass and sleeps 5 ms.
            // The loop ends once an activity start is seen.
            waitUntil(idle = false) {
                shadowOf(Looper.getMainLooper()).runOneTask()
                // The notification's RemoteViews are inflated into a throwaway FrameLayout to read
                // the title and percent texts. The set keeps each distinct state once.
                notifications.getNotification(2)?.contentView?.apply(app, FrameLayout(app))?.let { view ->
                    shown += view.findViewById<TextView>(R.id.notificationTitle).text.toString() + " " +
                            view.findViewById<TextView>(R.id.notificationPercent).text
                }
                // nextStartedActivity removes the intent it returns, so it has to be kept here for
                // the checks after the loop.
                install = shadowOf(activity).nextStartedActivity
                install != null
            }
            val downloading = app.getString(R.string.update_downloading)
            // Only the 0% and 100% states are required; the steps in between depend on how the
            // download is chunked.
            assertTrue(shown.containsAll(listOf("$downloading 0%", "$downloading 100%")))
            assertNull(notifications.getNotification(2))
            assertEquals(Intent.ACTION_VIEW, install!!.action)
            assertEquals("application/vnd.android.package-archive", install!!.type)
            // The installer reads the downloaded file through the app's FileProvider.
            assertEquals("${app.packageName}.fileprovider", install!!.data!!.authority)
            assertArrayEquals(apk, app.contentResolver.openInputStream(install!!.data!!)!!.use { it.readBytes() })
            assertEquals(app.getString(R.string.installing_apk), ShadowToast.getTextOfLatestToast())
        }
    }

    /**
     * Checks the condition, and while it is false and less than 10 s have passed, idles (if asked)
     * and sleeps 50 ms, or 5 ms when not idling. Unlike the shared waitUntil, it returns silently
     * at the deadline, and the assertions that follow report the failure.
     */
    private fun waitUntil(idle: Boolean = true, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            if (idle) shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(if (idle) 50 else 5)
        }
    }
}
