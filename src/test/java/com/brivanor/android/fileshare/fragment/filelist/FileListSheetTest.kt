/*
 * Exercises the file list's bottom sheet under Robolectric with real files on disk. Each test
 * writes files, launches MainActivity, waits for a FileListFragment to list them, then opens a
 * row's sheet through SheetSteps and taps one of its actions. The first test follows send,
 * add-to-special-share and the delete on the special tab. The second follows a confirmed delete,
 * its refusal while FileShareService runs with a selected file, and the detour through the
 * all-files-access settings screen. The third shows that a delete which fails leaves the row in
 * place.
 */
package com.brivanor.android.fileshare.fragment.filelist

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.provider.Settings
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.brivanor.android.fileshare.FileType
import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.SharedFiles
import com.brivanor.android.fileshare.activity.main.MainActivity
import com.brivanor.android.fileshare.database.MyDatabase
import com.brivanor.android.fileshare.fragment.filelist.SheetSteps.currentTab
import com.brivanor.android.fileshare.fragment.filelist.SheetSteps.openSheet
import com.brivanor.android.fileshare.fragment.filelist.SheetSteps.paths
import com.brivanor.android.fileshare.fragment.filelist.SheetSteps.tap
import com.brivanor.android.fileshare.service.FileShareService
import com.google.android.material.bottomnavigation.BottomNavigationView

import kotlinx.coroutines.runBlocking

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

import java.io.File

import com.brivanor.android.fileshare.utils.getUploadFolderDirectory

@RunWith(RobolectricTestRunner::class)
class FileListSheetTest {

    /**
     * The application Robolectric creates for the test; it supplies strings, the content resolver,
     * the shadows and the database instance.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes a file under root/Pictures whose content is its own name and dates it secondsAgo
     * seconds back, so lists sorted by modification time get a known order; for example 0, 100 and
     * 200 make c, b, a the newest-first order.
     */
    private fun image(root: File, name: String, secondsAgo: Long) = File(root, "Pictures/$name").apply {
        // Pictures may not exist yet, and writeBytes would throw on a missing parent folder.
        parentFile!!.mkdirs()
        writeBytes(name.toByteArray())
        setLastModified(System.currentTimeMillis() - secondsAgo * 1000)
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AlertDialog or the cast
     * fails, then idles the main looper so the work posted by the click has run before the caller
     * asserts.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun sheetSendsAddsToSpecialShareAndASpecialEntryOnlyLeavesTheList() {
        val photo = image(Host.storage(), "a.png", 0)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val images = currentTab(activity)
        // The Images tab loads asynchronously, so the test polls until its list holds exactly the
        // one photo.
        waitUntil { paths(images) == listOf(photo.absolutePath) }

        tap(openSheet(images, 0), R.id.bottom_sheet_send)
        // Send starts a chooser around an ACTION_SEND intent; its stream must be a content URI
        // from the app's FileProvider, and querying that URI must give the file name back as
        // DISPLAY_NAME.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(app.packageName + ".fileprovider", uri.authority)
        app.contentResolver.query(uri, null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals(photo.name, it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME)))
        }

        // Added twice: the same path is one entry.
        tap(openSheet(images, 0), R.id.bottom_sheet_add_to_special_share)
        tap(openSheet(images, 0), R.id.bottom_sheet_add_to_special_share)
        // Adding is handled asynchronously, so waiting for both toasts shows both taps were
        // processed before the special tab is read.
        waitUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals(app.getString(R.string.added_to_special_share_list), ShadowToast.getTextOfLatestToast())
        // Switches the pager to the special-share tab; currentTab then waits for that page's view
        // before returning it.
        SheetSteps.share(activity).showSpecialShareTab()
        val special = currentTab(activity)
        assertEquals(FileType.SPECIAL, special.fileType)
        // The special list is also filled asynchronously from the database, so it is polled rather
        // than read once.
        waitUntil { paths(special) == listOf(photo.absolutePath) }

        // The special sheet has no "add"; its delete asks nothing and keeps the file on disk.
        val sheet = openSheet(special, 0)
        assertNull(sheet.findViewById<View>(R.id.bottom_sheet_add_to_special_share))
        tap(sheet, R.id.bottom_sheet_delete)
        val dao = MyDatabase.getInstance(app).specialShareFileDao
        // runBlocking lets the test thread call the suspending getList; the database row must be
        // gone before the view model's list is checked.
        waitUntil { runBlocking { dao.getList() }.isEmpty() }
        assertTrue(paths(special).isEmpty())
        assertTrue(photo.exists())
    }

    @Test
    fun deleteTakesTheTappedRowIsRefusedWhileSharingAndFinishesWhenAccessComesBack() {
        val root = Host.storage()
        // Destructuring keeps the newest-first order, so c is at position 0, b at 1 and a at 2.
        val (c, b, a) = listOf(image(root, "c.png", 0), image(root, "b.png", 100), image(root, "a.png", 200))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val images = currentTab(activity)
        waitUntil { paths(images) == listOf(c, b, a).map { it.absolutePath } }

        // Position 1 is b, the middle row, which shows that the delete targets the tapped row
        // rather than the first or the last one.
        tap(openSheet(images, 1), R.id.bottom_sheet_delete)
        confirm()
        assertFalse(b.exists())
        assertEquals(listOf(c, a).map { it.absolutePath }, paths(images))

        // A selected file while the share service runs: refused.
        SharedFiles.getShareFileSet(FileType.IMAGE).add(a.absolutePath)
        val activityManager = shadowOf(app.getSystemService(ActivityManager::class.java))
        activityManager.setServices(listOf(ActivityManager.RunningServiceInfo().apply {
            service = ComponentName(app, FileShareService::class.java)
        }))
        // No confirm follows: the refusal toast comes straight from the tap and a stays on disk.
        tap(openSheet(images, 1), R.id.bottom_sheet_delete)
        assertEquals(app.getString(R.string.can_not_delete_files_while_running_service), ShadowToast.getTextOfLatestToast())
        assertTrue(a.exists())
        // Empties the running services so the next delete is not refused again.
        activityManager.setServices(emptyList())

        // Without all-files access the delete waits for the settings screen's answer.
        shadowOf(app).denyPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        tap(openSheet(images, 1), R.id.bottom_sheet_delete)
        confirm()
        // The confirmed delete starts the all-files-access settings screen for a result with
        // request code 812, and a is still on disk until that result arrives.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.action)
        assertEquals(812, request.requestCode)
        assertTrue(a.exists())
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        // Permission is granted before RESULT_OK is delivered, so the pending delete completes: a
        // goes, the list shrinks to c, and a's path leaves the image share set.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        waitUntil { !a.exists() }
        assertEquals(listOf(c.absolutePath), paths(images))
        assertTrue(SharedFiles.getShareFileSet(FileType.IMAGE).isEmpty())
    }

    @Test
    fun aDeleteThatFailsKeepsTheItem() {
        // Host.storage() is called before the activity starts, as in the other tests; its returned
        // root is not used here.
        Host.storage()
        // A folder among the received files; with a file in it, it can't be deleted.
        val folder = File(getUploadFolderDirectory(app), "album").apply { mkdirs(); File(this, "a.png").writeText("a") }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the Receive item brings up the pager page tagged f1, whose nested
        // FileListFragment appears only after that page is created, hence the wait.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_item_receive
        val home = SheetSteps.home(activity)
        waitUntil { home.childFragmentManager.findFragmentByTag("f1")?.childFragmentManager?.fragments?.isNotEmpty() == true }
        val received = home.childFragmentManager.findFragmentByTag("f1")!!.childFragmentManager.fragments[0] as FileListFragment
        waitUntil { paths(received) == listOf(folder.absolutePath) }

        tap(openSheet(received, 0), R.id.bottom_sheet_delete)
        confirm()
        // The delete is confirmed, but the folder still holds a.png, so it stays on disk and the
        // list still shows it.
        assertTrue(folder.exists())
        assertEquals(listOf(folder.absolutePath), paths(received))
    }
}
