/*
 * Checks the Receive page's list of the upload folder and how it reloads. The first test writes
 * two files an hour and a minute old, expects them newest first with the new badge only on the
 * recent one, then does what the server does after an upload. That means writing a file, sending
 * the action_file_uploaded local broadcast and setting the refresh flag; the list must then reload
 * with the upload on top and the flag cleared. The second test recreates the activity and checks
 * that the restored Receive page holds exactly one child fragment.
 */
package com.brivanor.android.fileshare.fragment.receive

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.activity.main.MainActivity
import com.brivanor.android.fileshare.fragment.filelist.FileListFragment
import com.brivanor.android.fileshare.fragment.filelist.SheetSteps
import com.brivanor.android.fileshare.fragment.filelist.SheetSteps.paths
import com.brivanor.android.fileshare.fragment.filelist.SheetSteps.row
import com.brivanor.android.fileshare.fragment.filelist.waitUntil
import com.brivanor.android.fileshare.utils.setRefreshFlag
import com.google.android.material.bottomnavigation.BottomNavigationView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import java.io.File

import com.brivanor.android.fileshare.utils.getUploadFolderDirectory

@RunWith(RobolectricTestRunner::class)
class ReceiveFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun listsUploadsNewestFirstWithTheNewBadgeAndReloadsOnAnUpload() {
        Host.storage()
        val folder = getUploadFolderDirectory(app)
        val now = System.currentTimeMillis()
        // 3_600_000 ms is one hour and 60_000 ms one minute, so old and recent differ in both
        // order and age.
        val old = File(folder, "old.txt").apply { writeText("o"); setLastModified(now - 3_600_000) }
        val recent = File(folder, "recent.txt").apply { writeText("r"); setLastModified(now - 60_000) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = SheetSteps.home(activity)
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_item_receive
        waitUntil { home.childFragmentManager.findFragmentByTag("f1")?.view != null }
        val receive = home.childFragmentManager.findFragmentByTag("f1") as ReceiveFragment
        // The ReceiveFragment adds its FileListFragment as a child after its view exists, so this
        // waits for it.
        waitUntil { receive.childFragmentManager.fragments.isNotEmpty() }
        val list = receive.childFragmentManager.fragments[0] as FileListFragment
        waitUntil { paths(list) == listOf(recent, old).map { it.absolutePath } }
        // The new badge shows on the minute-old row and is hidden on the hour-old one, so the
        // page's cutoff lies between these two ages.
        assertEquals(View.VISIBLE, row(list, 0).findViewById<View>(R.id.new_sign).visibility)
        assertEquals(View.GONE, row(list, 1).findViewById<View>(R.id.new_sign).visibility)

        // What the server does after saving an upload.
        val uploaded = File(folder, "uploaded.txt").apply { writeText("u") }
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("action_file_uploaded"))
        // The flag is kept under key_refresh_receive_page in the "data" preferences, as the check
        // below reads it.
        setRefreshFlag(app, "key_refresh_receive_page", true)
        // The reload is asynchronous, so the test polls for three entries; the new upload is the
        // newest file and must come first.
        waitUntil { paths(list).size == 3 }
        assertEquals(uploaded.absolutePath, paths(list)[0])
        // The read defaults to true, so false means the page stored false, clearing the flag after
        // reloading.
        assertFalse(app.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("key_refresh_receive_page", true))
    }

    @Test
    fun aRecreatedPageKeepsOneList() {
        Host.storage()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_item_receive
        waitUntil { SheetSteps.home(controller.get()).childFragmentManager.findFragmentByTag("f1")?.view != null }
        // A rotation: the activity is recreated and its fragments restored.
        controller.recreate()
        val home = SheetSteps.home(controller.get())
        waitUntil { home.childFragmentManager.findFragmentByTag("f1")?.view != null }
        val receive = home.childFragmentManager.findFragmentByTag("f1") as ReceiveFragment
        waitUntil { receive.childFragmentManager.fragments.isNotEmpty() }
        // Exactly one child shows that the restored page did not add a second list beside the
        // restored one.
        assertEquals(1, receive.childFragmentManager.fragments.size)
    }
}
