package com.brivanor.android.fileshare.fragment.filelist

import android.app.ActivityManager
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brivanor.android.fileshare.FileType
import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.SharedFiles
import com.brivanor.android.fileshare.activity.main.MainActivity
import com.brivanor.android.fileshare.adapter.FileListAdapter
import com.brivanor.android.fileshare.fragment.home.HomeFragment
import com.brivanor.android.fileshare.fragment.share.ShareFragment
import com.brivanor.android.fileshare.service.FileShareService
import com.google.android.material.tabs.TabLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import unnamed.getUploadFolderDirectory

import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FileListFragmentTest {
    private lateinit var root: File
    private lateinit var activity: MainActivity
    private lateinit var share: ShareFragment

    @Before
    fun setUp() {
        // The selection lives in a process-wide object.
        SharedFiles.clear()
    }

    @Test
    fun eachShareTabListsItsFiles() {
        root = Host.storage()
        for (name in listOf("a.jpg", "b.mp4", "c.mp3", "d.pdf", "e.docx", "f.apk", "g.txt")) file("Docs/$name")
        launch()
        val expected = listOf(listOf("a.jpg"), listOf("b.mp4"), listOf("c.mp3"), listOf(app().packageName),
                listOf("d.pdf"), listOf("e.docx"), listOf("f.apk"), listOf("Docs"))
        for ((position, names) in expected.withIndex()) {
            assertEquals(names, tab(position).names().filter { !it.endsWith("-cache") })
        }
        assertEquals("File Share", text(row(tab(3), 0), R.id.file_name))
        assertEquals("f.apk", text(row(tab(6), 0), R.id.file_name))
        assertEquals(app().getString(R.string.all_specials), text(tab(8).requireView(), R.id.all_file_title))
        assertEquals(listOf("Image", "Video", "Audio", "App", "PDF", "Office", "APK", "Local", "Special"),
                (0 until 9).map { tabs().getTabAt(it)!!.text.toString() })
    }

    @Test
    fun listsComeInPagesOfTheScreensSizeWithALoadingFooter() {
        root = Host.storage()
        for (i in 0 until 61) file("DCIM/p$i.jpg")
        // Phone, medium and tablet screens (short side up to 600dp, 720dp, beyond).
        for ((qualifiers, size) in listOf("w400dp-h800dp" to 36, "w700dp-h1000dp" to 48, "w800dp-h1280dp" to 60)) {
            RuntimeEnvironment.setQualifiers(qualifiers)
            launch()
            assertEquals(size, tab(0).fileListViewModel.list.value!!.size)
        }
        val images = tab(0)
        val recyclerView = images.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val states = mutableListOf<Int>()
        images.fileListViewModel.loadState.observeForever { states += it }
        states.clear()
        // The next page comes when the list rests at its end after a swipe up; then the end is shown.
        swipeToEnd(recyclerView) { images.fileListViewModel.list.value!!.size == 61 }
        swipeToEnd(recyclerView) { states.last() == FileListAdapter.LOADING_END }
        assertEquals(listOf(FileListAdapter.LOADING, FileListAdapter.LOADING_COMPLETE, FileListAdapter.LOADING,
                FileListAdapter.LOADING_END), states)
        assertEquals(View.VISIBLE, footer(recyclerView).llEnd.visibility)
    }

    @Test
    fun withoutStorageAccessTheEmptyViewTellsWhy() {
        root = Host.storage(granted = false)
        // All-files access not given: the app op stays at its default, which defers to the refused permission.
        shadowOf(app().getSystemService(AppOpsManager::class.java)).setMode("android:manage_external_storage",
                app().applicationInfo.uid, app().packageName, AppOpsManager.MODE_DEFAULT)
        file("a.jpg")
        launch()
        val images = tab(0)
        assertEquals(View.VISIBLE, images.requireView().findViewById<View>(R.id.empty_layout).visibility)
        assertEquals(app().getString(R.string.can_not_read_files_due_to_permission_lack),
                text(images.requireView(), R.id.tv_no_data))
    }

    @Test
    fun longPressSelectsAndTheTabTitleCounts() {
        root = Host.storage()
        file("a.jpg")
        file("b.jpg")
        launch()
        val images = tab(0)
        val cancelAll = images.requireView().findViewById<View>(R.id.normal_cancel_all)
        row(images, 0).performLongClick()
        row(images, 1).performLongClick()
        idle()
        assertEquals(2, SharedFiles.getShareFileSet(FileType.IMAGE).size)
        assertEquals("Image(2)", tabs().getTabAt(0)!!.text)
        assertEquals(View.VISIBLE, cancelAll.visibility)
        row(images, 0).performLongClick()
        idle()
        assertEquals("Image(1)", tabs().getTabAt(0)!!.text)
        // Unticking the box of the other one unselects it.
        row(images, 1).findViewById<CheckBox>(R.id.is_checked).performClick()
        idle()
        assertEquals("Image", tabs().getTabAt(0)!!.text)
        assertTrue(SharedFiles.getShareFileSet(FileType.IMAGE).isEmpty())
        row(images, 0).performLongClick()
        idle()
        cancelAll.performClick()
        idle()
        assertEquals("Image", tabs().getTabAt(0)!!.text)
        assertTrue(SharedFiles.getShareFileSet(FileType.IMAGE).isEmpty())
        assertEquals(View.GONE, row(images, 0).findViewById<View>(R.id.is_checked).visibility)
    }

    @Test
    fun selectionIsRefusedWhereTheAdapterRefusesIt() {
        root = Host.storage()
        file("Docs/a.jpg")
        file("a.jpg")
        File(getUploadFolderDirectory(app()), "r.txt").writeText("r")
        launch()
        // Folders.
        val local = tab(7)
        row(local, local.names().indexOf("Docs")).performLongClick()
        // Apps installed as several APKs.
        val apps = tab(3)
        apps.fileListViewModel.list.value!![0].isMultipleApks = true
        row(apps, 0).performLongClick()
        idle()
        assertEquals(app().getString(R.string.app_exportation_not_supported), ShadowToast.getTextOfLatestToast())
        // Received files.
        activity.findViewById<View>(R.id.menu_item_receive).performClick()
        idle()
        val received = (home().childFragmentManager.findFragmentByTag("f1")!!).childFragmentManager.fragments[0] as FileListFragment
        waitFor { received.fileListViewModel.allDataQueryFinished.value!! }
        row(received, 0).performLongClick()
        for (type in listOf(FileType.LOCAL_FILE, FileType.APP, FileType.RECEIVED)) {
            assertTrue(SharedFiles.getShareFileSet(type).isEmpty())
        }
        activity.findViewById<View>(R.id.menu_item_share).performClick()
        idle()
        // While sharing, nothing may be selected or unselected.
        val images = tab(0)
        row(images, 0).performLongClick()
        idle()
        sharing(true)
        row(images, 0).performLongClick()
        val box = row(images, 0).findViewById<CheckBox>(R.id.is_checked)
        box.performClick()
        images.requireView().findViewById<View>(R.id.normal_cancel_all).performClick()
        idle()
        assertTrue(box.isChecked)
        assertEquals(1, SharedFiles.getShareFileSet(FileType.IMAGE).size)
        assertEquals(app().getString(R.string.can_not_check_or_uncheck_files_while_running), ShadowToast.getTextOfLatestToast())
    }

    private fun launch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        share = home().childFragmentManager.findFragmentByTag("f0") as ShareFragment
    }

    private fun home() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
            .childFragmentManager.fragments[0] as HomeFragment

    private fun tabs() = share.requireView().findViewById<TabLayout>(R.id.tab_layout)

    /** Taps the tab and waits for its list to load. */
    private fun tab(position: Int): FileListFragment {
        tabs().getTabAt(position)!!.view.performClick()
        idle()
        val fragment = share.childFragmentManager.findFragmentByTag("f$position") as FileListFragment
        waitFor { fragment.fileListViewModel.allDataQueryFinished.value!! }
        return fragment
    }

    private fun FileListFragment.names() = fileListViewModel.list.value!!.map { File(it.absolutePath).name }

    private fun row(fragment: FileListFragment, position: Int): View {
        val recyclerView = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.scrollToPosition(position)
        idle()
        return recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun footer(recyclerView: RecyclerView) = recyclerView.findViewHolderForAdapterPosition(
            recyclerView.adapter!!.itemCount - 1) as FileListAdapter.FooterHolder

    /** Swipes the list up with a finger until the list reacts. */
    private fun swipeToEnd(recyclerView: RecyclerView, reacted: () -> Boolean) {
        val x = recyclerView.width / 2f
        for (frame in 0 until 500) {
            val y = recyclerView.height - 10f - frame % 10 * 50
            val action = if (frame % 10 == 0) MotionEvent.ACTION_DOWN else if (frame % 10 == 9) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            recyclerView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (reacted()) return
        }
        fail("the list did not react")
    }

    private fun sharing(running: Boolean) {
        val manager = app().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(manager).setServices(if (running) listOf(ActivityManager.RunningServiceInfo().apply {
            service = ComponentName(app(), FileShareService::class.java)
        }) else emptyList())
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun file(name: String) = File(root, name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(100)) }

    private fun app() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(20)
        }
        idle()
    }
}
