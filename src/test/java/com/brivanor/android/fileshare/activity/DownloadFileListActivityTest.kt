/*
 * Lists the download folder in DownloadFileListActivity with storage access withheld, deletes a
 * row through the file list's bottom sheet, then recreates the screen. The delete asks for
 * all-files access with request code 812 and acts on the answer. A canceled result only toasts,
 * while a result after the grant deletes the file and the list drops its row.
 */
package com.brivanor.android.fileshare.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.os.Looper

import androidx.appcompat.app.AlertDialog

import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.fragment.filelist.FileListFragment
import com.brivanor.android.fileshare.fragment.filelist.SheetSteps
import com.brivanor.android.fileshare.fragment.filelist.SheetSteps.openSheet
import com.brivanor.android.fileshare.fragment.filelist.SheetSteps.paths
import com.brivanor.android.fileshare.fragment.filelist.SheetSteps.tap
import com.brivanor.android.fileshare.fragment.filelist.waitUntil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.io.File

import com.brivanor.android.fileshare.utils.getDownloadFolderDirectory

@RunWith(RobolectricTestRunner::class)
class DownloadFileListActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun listsDownloadsAndFinishesADeleteAfterItsPermissionResult() {
        Host.storage(granted = false)
        val folder = getDownloadFolderDirectory(app)
        // The older file's time is set a minute back so the newest-first order does not depend on
        // write timing.
        val older = File(folder, "a.pdf").apply { writeText("a"); setLastModified(System.currentTimeMillis() - 60_000) }
        val newer = File(folder, "b.txt").apply { writeText("b") }
        val activity = Robolectric.buildActivity(DownloadFileListActivity::class.java).setup().get()
        val list = activity.supportFragmentManager.findFragmentById(R.id.container) as FileListFragment
        // The rows are polled until they match, newest first.
        waitUntil { paths(list) == listOf(newer, older).map { it.absolutePath } }

        // Delete the first row; all-files access is asked for, and the delete waits for the answer.
        fun askToDelete() = run {
            tap(openSheet(list, 0), R.id.bottom_sheet_delete)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivityForResult.also { assertEquals(812, it.requestCode) }
        }
        shadowOf(activity).receiveResult(askToDelete().intent, Activity.RESULT_CANCELED, null)
        assertEquals(app.getString(R.string.permission_lacked), ShadowToast.getTextOfLatestToast())
        assertTrue(newer.exists())

        val request = askToDelete()
        // The grant comes before the OK result is delivered, so a check made on that result finds
        // access.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        waitUntil { paths(list) == listOf(older.absolutePath) }
        assertFalse(newer.exists())

        // Recreated, as on a rotation, it shows one list.
        val again = Robolectric.buildActivity(DownloadFileListActivity::class.java).setup().recreate().get()
        assertEquals(1, again.supportFragmentManager.fragments.filterIsInstance<FileListFragment>().size)
    }
}
