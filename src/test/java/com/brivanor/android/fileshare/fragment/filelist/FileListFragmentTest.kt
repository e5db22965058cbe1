/*
 * Tests the Share screen's nine tabs (Image, Video, Audio, App, PDF, Office, APK, Local, Special),
 * each a FileListFragment. The tests cover listing, paging, the empty view without storage access,
 * selection, opening files and switching the Local tab between internal storage and an SD card.
 * Each test creates files under Host.storage(), then launches MainActivity. Opening a tab through
 * tab() taps it and waits for its view model's query to finish, after which the test reads the
 * view model's list or the bound rows. Selections are kept in the process-wide SharedFiles, so
 * they are cleared before each test. The top-level helpers at the end, such as launchMain,
 * waitUntil and setSharing, are also imported by the other test files.
 */
package com.brivanor.android.fileshare.fragment.filelist

import android.app.ActivityManager
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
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
import com.brivanor.android.fileshare.activity.AudioViewActivity
import com.brivanor.android.fileshare.activity.PdfViewActivity
import com.brivanor.android.fileshare.activity.PhotoViewActivity
import com.brivanor.android.fileshare.activity.VideoViewActivity
import com.brivanor.android.fileshare.activity.main.MainActivity
import com.brivanor.android.fileshare.adapter.FileListAdapter
import com.brivanor.android.fileshare.fragment.home.HomeFragment
import com.brivanor.android.fileshare.fragment.share.ShareFragment
import com.brivanor.android.fileshare.service.FileShareService
import com.google.android.material.tabs.TabLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

import com.brivanor.android.fileshare.utils.getUploadFolderDirectory

import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.CountDownLatch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@RunWith(RobolectricTestRunner::class)
class FileListFragmentTest {
    /**
     * Set by each test before file() is called, since file() builds paths under it.
     */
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
        // One file per kind in Docs. g.txt fits none of the typed tabs, and Local shows only the
        // Docs folder at the root.
        root = Host.storage()
        for (name in listOf("a.jpg", "b.mp4", "c.mp3", "d.pdf", "e.docx", "f.apk", "g.txt")) file("Docs/$name")
        launch()
        // Expected names for tabs 0 to 7. The App tab lists the host app's own package, and the
        // Special tab (8) is checked by its title instead.
        val expected = listOf(listOf("a.jpg"), listOf("b.mp4"), listOf("c.mp3"), listOf(hostApp().packageName),
                listOf("d.pdf"), listOf("e.docx"), listOf("f.apk"), listOf("Docs"))
        for ((position, names) in expected.withIndex()) {
            // Entries ending in -cache are ignored so that only the created files are compared.
            assertEquals(names, share.tab(position).names().filter { !it.endsWith("-cache") })
        }
        // The App row shows the app's label, not its package name.
        assertEquals("File Share", text(share.tab(3).row(0), R.id.file_name))
        assertEquals("f.apk", text(share.tab(6).row(0), R.id.file_name))
        assertEquals(hostApp().getString(R.string.all_specials), text(share.tab(8).requireView(), R.id.all_file_title))
        assertEquals(listOf("Image", "Video", "Audio", "App", "PDF", "Office", "APK", "Local", "Special"),
                (0 until 9).map { tabs().getTabAt(it)!!.text.toString() })
    }

    @Test
    fun listsComeInPagesOfTheScreensSizeWithALoadingFooter() {
        root = Host.storage()
        // 61 images are more than the largest page (60), so each screen size leaves at least one
        // more page to load.
        for (i in 0 until 61) file("DCIM/p$i.jpg")
        // Phone, medium and tablet screens (short side up to 600dp, 720dp, beyond).
        for ((qualifiers, size) in listOf("w400dp-h800dp" to 36, "w700dp-h1000dp" to 48, "w800dp-h1280dp" to 60)) {
            // Qualifiers are set before launch, so the new activity is created with that screen.
            RuntimeEnvironment.setQualifiers(qualifiers)
            launch()
            assertEquals(size, share.tab(0).fileListViewModel.list.value!!.size)
        }
        val images = share.tab(0)
        val recyclerView = images.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val states = mutableListOf<Int>()
        images.fileListViewModel.loadState.observeForever { states += it }
        // Drops any value delivered right when the observer was added, so only the swipes' states
        // are recorded.
        states.clear()
        // The next page comes when the list rests at its end after a swipe up; then the end is shown.
        swipeToEnd(recyclerView) { images.fileListViewModel.list.value!!.size == 61 }
        swipeToEnd(recyclerView) { states.last() == FileListAdapter.LOADING_END }
        // Each load reports LOADING first. The one that added an item then reports
        // LOADING_COMPLETE, and the empty one reports LOADING_END.
        assertEquals(listOf(FileListAdapter.LOADING, FileListAdapter.LOADING_COMPLETE, FileListAdapter.LOADING,
                FileListAdapter.LOADING_END), states)
        assertEquals(View.VISIBLE, footer(recyclerView).llEnd.visibility)
    }

    @Test
    fun withoutStorageAccessTheEmptyViewTellsWhy() {
        // Storage permission is set up as refused.
        root = Host.storage(granted = false)
        // All-files access not given: the app op stays at its default, which defers to the refused permission.
        shadowOf(hostApp().getSystemService(AppOpsManager::class.java)).setMode("android:manage_external_storage",
                hostApp().applicationInfo.uid, hostApp().packageName, AppOpsManager.MODE_DEFAULT)
        file("a.jpg")
        launch()
        val images = share.tab(0)
        // The empty view shows even though a.jpg exists, and its text names the missing permission
        // as the reason.
        assertEquals(View.VISIBLE, images.requireView().findViewById<View>(R.id.empty_layout).visibility)
        assertEquals(hostApp().getString(R.string.can_not_read_files_due_to_permission_lack),
                text(images.requireView(), R.id.tv_no_data))
    }

    @Test
    fun longPressSelectsAndTheTabTitleCounts() {
        root = Host.storage()
        file("a.jpg")
        file("b.jpg")
        launch()
        val images = share.tab(0)
        val cancelAll = images.requireView().findViewById<View>(R.id.normal_cancel_all)
        images.row(0).performLongClick()
        images.row(1).performLongClick()
        idleMain()
        assertEquals(2, SharedFiles.getShareFileSet(FileType.IMAGE).size)
        // The tab title adds the number of selected files in brackets and drops the brackets when
        // none are selected.
        assertEquals("Image(2)", tabs().getTabAt(0)!!.text)
        assertEquals(View.VISIBLE, cancelAll.visibility)
        // A long press on a selected row unselects it, taking the count from 2 to 1.
        images.row(0).performLongClick()
        idleMain()
        assertEquals("Image(1)", tabs().getTabAt(0)!!.text)
        // Unticking the box of the other one unselects it.
        images.row(1).findViewById<CheckBox>(R.id.is_checked).performClick()
        idleMain()
        assertEquals("Image", tabs().getTabAt(0)!!.text)
        assertTrue(SharedFiles.getShareFileSet(FileType.IMAGE).isEmpty())
        // A long press selects the unticked one again.
        images.row(1).performLongClick()
        idleMain()
        assertEquals("Image(1)", tabs().getTabAt(0)!!.text)
        // Cancel-all clears the selection and hides the rows' checkboxes.
        cancelAll.performClick()
        idleMain()
        assertEquals("Image", tabs().getTabAt(0)!!.text)
        assertTrue(SharedFiles.getShareFileSet(FileType.IMAGE).isEmpty())
        assertEquals(View.GONE, images.row(1).findViewById<View>(R.id.is_checked).visibility)
    }

    @Test
    fun selectionIsRefusedWhereTheAdapterRefusesIt() {
        root = Host.storage()
        file("Docs/a.jpg")
        file("a.jpg")
        // A file in the upload folder appears in the received list.
        File(getUploadFolderDirectory(hostApp()), "r.txt").writeText("r")
        launch()
        // Folders.
        val local = share.tab(7)
        // A long press on a folder selects nothing.
        local.row(local.names().indexOf("Docs")).performLongClick()
        // Apps installed as several APKs.
        val apps = share.tab(3)
        // Sets the flag directly on the first listed app, as if it were split into several APKs.
        // The long press is then refused with a toast.
        apps.fileListViewModel.list.value!![0].isMultipleApks = true
        apps.row(0).performLongClick()
        idleMain()
        assertEquals(hostApp().getString(R.string.app_exportation_not_supported), ShadowToast.getTextOfLatestToast())
        // Received files.
        activity.findViewById<View>(R.id.menu_item_receive).performClick()
        idleMain()
        // The received page is tag f1 in the home fragment's child manager, and its list fragment
        // is that page's first child.
        val received = (activity.homeFragment().childFragmentManager.findFragmentByTag("f1")!!).childFragmentManager.fragments[0] as FileListFragment
        waitUntil { received.fileListViewModel.allDataQueryFinished.value!! }
        received.row(0).performLongClick()
        // Folders, split apps and received files all stayed unselected.
        for (type in listOf(FileType.LOCAL_FILE, FileType.APP, FileType.RECEIVED)) {
            assertTrue(SharedFiles.getShareFileSet(type).isEmpty())
        }
        activity.findViewById<View>(R.id.menu_item_share).performClick()
        idleMain()
        // While sharing, nothing may be selected or unselected.
        val images = share.tab(0)
        // One image is selected while not sharing. Once sharing is running, a long press, a
        // checkbox tap and cancel-all all leave that selection unchanged.
        images.row(0).performLongClick()
        idleMain()
        setSharing(true)
        images.row(0).performLongClick()
        val box = images.row(0).findViewById<CheckBox>(R.id.is_checked)
        box.performClick()
        images.requireView().findViewById<View>(R.id.normal_cancel_all).performClick()
        idleMain()
        assertTrue(box.isChecked)
        assertEquals(1, SharedFiles.getShareFileSet(FileType.IMAGE).size)
        assertEquals(hostApp().getString(R.string.can_not_check_or_uncheck_files_while_running), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tapEntersAFolderAndOpensEachFileItsWay() {
        root = Host.storage()
        for (name in listOf("a.jpg", "b.pdf", "c.mp4", "d.mp3", "e.apk", "f.docx", "g.txt")) file("Docs/$name")
        // An outside app that views Word documents.
        val word = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        // Registers an outside activity that takes ACTION_VIEW for Word documents, so resolving
        // the .docx intent finds a viewer.
        val viewer = ComponentName("com.example.office", "com.example.office.ViewActivity")
        shadowOf(hostApp().packageManager).addActivityIfNotPresent(viewer)
        shadowOf(hostApp().packageManager).addIntentFilterForActivity(viewer,
                IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType(word) })
        launch()
        val local = share.tab(7)
        local.row(local.names().indexOf("Docs")).performClick()
        // All seven files are listed once the Docs folder has loaded.
        waitUntil { local.names().size == 7 }
        assertEquals("/Docs", text(local.requireView(), R.id.path_name))
        // Taps the named row and returns the activity started by that tap, or null if none.
        // nextStartedActivity removes what it returns, so each call only sees its own start.
        fun open(name: String): Intent? {
            local.row(local.names().indexOf(name)).performClick()
            idleMain()
            return shadowOf(activity).nextStartedActivity
        }
        // Images, PDFs, videos and audio open in the app's own viewers, which get the absolute
        // file path in the path extra.
        for ((name, viewerClass) in listOf("a.jpg" to PhotoViewActivity::class.java, "b.pdf" to PdfViewActivity::class.java,
                "c.mp4" to VideoViewActivity::class.java, "d.mp3" to AudioViewActivity::class.java)) {
            val intent = open(name)!!
            assertEquals(viewerClass.name, intent.component!!.className)
            assertEquals(File(root, "Docs/$name").absolutePath, intent.getStringExtra("path"))
        }
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, open("e.apk")!!.action)
        val document = open("f.docx")!!
        assertEquals(word, document.type)
        // The outside viewer gets read permission for the document's uri.
        assertTrue(document.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Before any app handles text/plain, tapping the text file starts nothing and shows a
        // toast instead.
        assertNull(open("g.txt"))
        assertEquals(hostApp().getString(R.string.no_app_to_open_file), ShadowToast.getTextOfLatestToast())
        // Once an outside app views text, the text file goes to it.
        val textViewer = ComponentName("com.example.text", "com.example.text.ViewActivity")
        shadowOf(hostApp().packageManager).addActivityIfNotPresent(textViewer)
        shadowOf(hostApp().packageManager).addIntentFilterForActivity(textViewer,
                IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })
        // Now the start is a wrapper intent, and the text/plain view intent travels inside it as
        // EXTRA_INTENT.
        assertEquals("text/plain", open("g.txt")!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
    }

    @Test
    fun aVideoThumbnailDoneAfterItsScreenClosedIsDropped() {
        root = Host.storage()
        file("Movies/v.mp4")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleMain()
        share = controller.get().shareFragment()
        // A slow device: the thumbnail is done only after the screen has closed.
        val slow = CountDownLatch(1)
        // Dispatchers.Default has as many threads as there are processors, and at least two.
        // Blocking that many coroutines on the latch holds back any other work sent to it until
        // the latch is released.
        repeat(maxOf(2, Runtime.getRuntime().availableProcessors())) { CoroutineScope(Dispatchers.Default).launch { slow.await() } }
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Records exceptions that escape on any thread instead of letting them end the run.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // Binding the video row starts its thumbnail while the Default threads are blocked.
            share.tab(1).row(0)
            controller.pause().stop().destroy()
            slow.countDown()
            // The sleeps let the released work finish on its threads, and the idle delivers
            // anything it posted to the main thread of the destroyed screen.
            Thread.sleep(500)
            idleMain()
            Thread.sleep(100)
        } finally {
            // Counting down again does nothing if it already reached zero. It frees the blocked
            // threads when the try block throws before its own countDown.
            slow.countDown()
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // Compared with an empty list, so any recorded crash shows up in the failure message.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    @Config(shadows = [SdCardContext::class])
    fun localTabSwitchesBetweenInternalStorageAndTheSdCard() {
        root = Host.storage()
        file("Docs/a.txt")
        // A temporary folder stands for the card and is marked mounted, so the storage menu offers
        // it.
        val sdCard = Files.createTempDirectory("sdcard1").toFile()
        File(sdCard, "Music").mkdirs()
        ShadowEnvironment.setExternalStorageState(sdCard, Environment.MEDIA_MOUNTED)
        SdCardContext.root = sdCard
        launch()
        val local = share.tab(7)
        val view = local.requireView()
        local.row(local.names().indexOf("Docs")).performClick()
        waitUntil { local.names() == listOf("a.txt") }
        assertEquals("/Docs", text(view, R.id.path_name))
        view.findViewById<View>(R.id.storage_name).performClick()
        view.findViewById<View>(R.id.storage_option_sdcard).performClick()
        waitUntil { local.names().contains("Music") }
        // At the card's root, the path line is empty.
        assertEquals(listOf("SD card", ""), listOf(text(view, R.id.storage_name), text(view, R.id.path_name)))
        // Once the card is gone, the menu offers internal storage only.
        SdCardContext.root = null
        view.findViewById<View>(R.id.storage_name).performClick()
        assertEquals(View.GONE, view.findViewById<View>(R.id.storage_option_sdcard).visibility)
        view.findViewById<View>(R.id.storage_option_internal).performClick()
        waitUntil { local.names().contains("Docs") }
        assertEquals(listOf("Internal storage", ""), listOf(text(view, R.id.storage_name), text(view, R.id.path_name)))
    }

    /** A device with a removable card: its app folder comes second, as the host lists it. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    class SdCardContext : ShadowContextImpl() {
        /**
         * Appends the card's app folder after the host's own entries. When root is null, the
         * host's array comes back unchanged.
         */
        @Implementation
        override fun getExternalFilesDirs(type: String?): Array<File> =
                super.getExternalFilesDirs(type) + listOfNotNull(root?.let { File(it, "Android/data/${hostApp().packageName}/files") })

        companion object {
            // Kept in the companion so the test can set and clear it while the shadow instance is
            // created by Robolectric.
            var root: File? = null
        }
    }

    private fun launch() {
        activity = launchMain()
        share = activity.shareFragment()
    }

    private fun tabs() = share.requireView().findViewById<TabLayout>(R.id.tab_layout)

    /**
     * The footer is the adapter's last position.
     */
    private fun footer(recyclerView: RecyclerView) = recyclerView.findViewHolderForAdapterPosition(
            recyclerView.adapter!!.itemCount - 1) as FileListAdapter.FooterHolder

    /** Swipes the list up with a finger until the list reacts. */
    private fun swipeToEnd(recyclerView: RecyclerView, reacted: () -> Boolean) {
        val x = recyclerView.width / 2f
        for (frame in 0 until 500) {
            // Each gesture is ten frames. It goes down 10 px above the bottom, moves up 50 px per
            // frame and lifts at 460 px above the bottom on frame 9. 500 frames give up to 50
            // gestures.
            val y = recyclerView.height - 10f - frame % 10 * 50
            val action = if (frame % 10 == 0) MotionEvent.ACTION_DOWN else if (frame % 10 == 9) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            recyclerView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
            // Each event is followed by 16 ms of main-looper time, about one frame, so scrolling
            // and its callbacks can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (reacted()) return
        }
        fail("the list did not react")
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Writes 100 zero bytes, so every file is non-empty, and creates the parent folders first.
     */
    private fun file(name: String) = File(root, name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(100)) }
}

internal fun hostApp() = RuntimeEnvironment.getApplication()

/**
 * Runs main-looper tasks due within the next 100 ms of the looper's clock, including delayed ones.
 */
internal fun idleMain() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

/** Waits for background work (the lists load on Dispatchers.IO) while the main looper runs. */
internal fun waitUntil(condition: () -> Boolean) {
    // Fails with "timed out" after 10 s of wall time. Between checks, it idles the main looper and
    // sleeps 20 ms so background threads can progress.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        idleMain()
        Thread.sleep(20)
    }
    // One more idle, so work posted by the step that met the condition has run before the caller
    // continues.
    idleMain()
}

/** The share service counts as running (true) or stopped, as the host's activity manager tells it. */
internal fun setSharing(running: Boolean) {
    val manager = hostApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Robolectric's activity manager then lists FileShareService among the running services, or
    // lists nothing.
    shadowOf(manager).setServices(if (running) listOf(ActivityManager.RunningServiceInfo().apply {
        service = ComponentName(hostApp(), FileShareService::class.java)
    }) else emptyList())
}

/**
 * Builds and fully starts MainActivity, then idles so its first fragments exist.
 */
internal fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idleMain() }

/**
 * The home screen is the first child of the nav host fragment.
 */
internal fun MainActivity.homeFragment() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
        .childFragmentManager.fragments[0] as HomeFragment

/**
 * The share page is the pager page tagged f0. tab() finds the share tabs by the same
 * f-plus-position tags.
 */
internal fun MainActivity.shareFragment() = homeFragment().childFragmentManager.findFragmentByTag("f0") as ShareFragment

/** Taps the tab and waits for its list to load. */
internal fun ShareFragment.tab(position: Int): FileListFragment {
    // Taps the tab's own view, as a user would, then idles so the page fragment is created.
    requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(position)!!.view.performClick()
    idleMain()
    val fragment = childFragmentManager.findFragmentByTag("f$position") as FileListFragment
    // Waits until the tab's query has finished. The list then holds its first page, not every
    // file.
    waitUntil { fragment.fileListViewModel.allDataQueryFinished.value!! }
    return fragment
}

/**
 * Keeps only the last path segment of each listed entry.
 */
internal fun FileListFragment.names() = fileListViewModel.list.value!!.map { File(it.absolutePath).name }

internal fun FileListFragment.row(position: Int): View {
    val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
    // Scrolling first makes the row bound even when it starts off screen; otherwise
    // findViewHolderForAdapterPosition returns null.
    recyclerView.scrollToPosition(position)
    idleMain()
    return recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
}
