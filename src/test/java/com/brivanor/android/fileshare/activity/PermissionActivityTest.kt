/*
 * Starts PermissionActivity with a nextActivityId extra: 1 names MainActivity and 2 names
 * DownloadFileListActivity. With storage access the named screen starts at once, and the activity
 * finishes with no toast. Without access an explanation dialog shows, and its positive button
 * opens the all-files access settings page for a result. Either a canceled result or the negative
 * button toasts permission_lacked and still opens the named screen.
 */
package com.brivanor.android.fileshare.activity

import android.app.Activity
import android.app.AppOpsManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings

import androidx.appcompat.app.AlertDialog

import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.activity.main.MainActivity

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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PermissionActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun start(next: Int) = Robolectric.buildActivity(PermissionActivity::class.java,
            Intent(app, PermissionActivity::class.java).putExtra("nextActivityId", next)).setup().get()

    @Test
    fun withStorageAccessOpensTheNamedScreen() {
        Host.storage(granted = true)
        for ((next, screen) in listOf(1 to MainActivity::class.java, 2 to DownloadFileListActivity::class.java)) {
            val activity = start(next)
            // nextStartedActivity removes what it returns, so each round checks only its own
            // start.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.isFinishing)
        }
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun refusalIsToldAndTheScreenOpensAnyway() {
        Host.storage(granted = false)
        // All-files access is an app op; Robolectric allows it unless told otherwise.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode("android:manage_external_storage",
                app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        // Back from the all-files access page without granting it.
        var activity = start(1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the click so that the settings page request is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.action)
        // The same intent is handed back, so the result matches the request that was made.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertEquals(app.getString(R.string.permission_lacked), ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Cancel in the explanation dialog.
        ShadowToast.reset()
        // Toasts were cleared just above, so the toast checked here comes from this second run.
        activity = start(2)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.permission_lacked), ShadowToast.getTextOfLatestToast())
        assertEquals(DownloadFileListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
