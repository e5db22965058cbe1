/*
 * Covers the home screen's bottom navigation and its options menu under Robolectric. home calls
 * Host.storage(), starts MainActivity, keeps it in activity for the menu helpers, and returns the
 * HomeFragment inside the nav host. One test maps each navigation item to a pager page and a
 * fragment type. One follows the downloaded-files item through PermissionActivity. The last drives
 * QRScanActivity by posting a decode result into its scanner view and checks what the main
 * activity does with the returned text.
 */
package com.brivanor.android.fileshare.fragment.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.activity.DownloadFileListActivity
import com.brivanor.android.fileshare.activity.PermissionActivity
import com.brivanor.android.fileshare.activity.QRScanActivity
import com.brivanor.android.fileshare.activity.fileexchange.FileExchangeActivity
import com.brivanor.android.fileshare.activity.main.MainActivity
import com.brivanor.android.fileshare.fragment.receive.ReceiveFragment
import com.brivanor.android.fileshare.fragment.share.ShareFragment
import com.brivanor.android.fileshare.fragment.textexchange.TextExchangeFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomePagesAndMenuTest {

    /**
     * Set only by home(), so each test must call home() before touching it.
     */
    private lateinit var activity: MainActivity

    private fun home(): HomeFragment {
        Host.storage()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling lets the fragment transactions finish before the HomeFragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
                .childFragmentManager.fragments[0] as HomeFragment
    }

    @Test
    fun bottomNavigationSwitchesThePages() {
        val home = home()
        val navigation = home.requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Each triple is a menu item, the pager index it must show and the fragment class on that
        // page; for example menu_item_receive must show page 1, tagged "f1", holding a
        // ReceiveFragment. Share comes last, so the pager also returns to page 0.
        for ((item, page, type) in listOf(Triple(R.id.menu_item_receive, 1, ReceiveFragment::class.java),
                Triple(R.id.menu_item_text, 2, TextExchangeFragment::class.java),
                Triple(R.id.menu_item_share, 0, ShareFragment::class.java))) {
            navigation.selectedItemId = item
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(page, home.viewPager.currentItem)
            val shown = home.childFragmentManager.findFragmentByTag("f$page")!!
            // isResumed shows the page is the active one, not only created.
            assertTrue(type.isInstance(shown) && shown.isResumed)
        }
    }

    @Test
    fun downloadedFilesOpensThroughPermissionActivity() {
        home()
        shadowOf(activity).clickMenuItem(R.id.menu_item_downloaded_files)
        val permission = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, permission.component!!.className)
        // The menu item starts PermissionActivity with nextActivityId 2, and building
        // PermissionActivity from that intent must start DownloadFileListActivity.
        assertEquals(2, permission.getIntExtra("nextActivityId", 0))
        val next = shadowOf(Robolectric.buildActivity(PermissionActivity::class.java, permission).setup().get()).nextStartedActivity
        assertEquals(DownloadFileListActivity::class.java.name, next.component!!.className)
        // Setting up the download list from the forwarded intent checks that it starts without
        // throwing.
        Robolectric.buildActivity(DownloadFileListActivity::class.java, next).setup()
    }

    @Test
    fun scannedAddressOpensThePageOtherTextIsToldCancelIsTold() {
        home()
        // With the camera granted, the scan item starts the scanner for a result instead of asking
        // for permission first.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // Clicks the scan item and returns the intent started for a result, asserting it targets
        // QRScanActivity; the same intent later carries the scanner's result back.
        fun scan(): Intent {
            shadowOf(activity).clickMenuItem(R.id.menu_item_scan)
            return shadowOf(activity).nextStartedActivityForResult.intent.also {
                assertEquals(QRScanActivity::class.java.name, it.component!!.className)
            }
        }

        // What the decoder thread hands the scanner view when it has read a code.
        fun scanned(text: String) {
            val scan = scan()
            // Clearing the started activities means the later nextStartedActivity check sees only
            // what the scan result caused.
            shadowOf(activity).clearNextStartedActivities()
            val scanner = Robolectric.buildActivity(QRScanActivity::class.java, scan).setup().get()
            val view = scanner.findViewById<DecoratedBarcodeView>(R.id.scanner_view).barcodeView
            // resultHandler is private to BarcodeView, so reflection fetches it; the message
            // carries a BarcodeResult wrapping a QR_CODE Result with the given text.
            val handler = BarcodeView::class.java.getDeclaredField("resultHandler").apply { isAccessible = true }.get(view) as Handler
            handler.obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                    BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget()
            shadowOf(Looper.getMainLooper()).idle()
            // A successful read finishes the scanner; its result code and intent are then handed
            // to the main activity as the result for the scan intent.
            assertTrue(scanner.isFinishing)
            shadowOf(activity).receiveResult(scan, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // An http address must open FileExchangeActivity with the scanned text as its url extra.
        scanned("http://192.168.43.1:8080")
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(FileExchangeActivity::class.java.name, page.component!!.className)
        assertEquals("http://192.168.43.1:8080", page.getStringExtra("url"))

        // Text that is not an address is shown as a toast, and nothing is started.
        scanned("hello")
        assertEquals("hello", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // A cancelled scan, even with an empty result intent, shows the cancelled string.
        shadowOf(activity).receiveResult(scan(), Activity.RESULT_CANCELED, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.cancelled), ShadowToast.getTextOfLatestToast())
    }
}
