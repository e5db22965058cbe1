/*
 * Checks how MainActivity handles the back key in a Robolectric run. One test covers the order of
 * priorities: an open drawer closes first, then the Local tab climbs one folder level per press,
 * then at the root a first press only shows the exit hint and a second press finishes. The other
 * test runs with the share service reported as running: back first closes the QR popup, then opens
 * a quit question without finishing. Every press goes through back(), and the list helpers
 * (launchMain, shareFragment, tab, row, names, waitUntil) come from FileListFragmentTest.kt.
 */
package com.brivanor.android.fileshare.activity.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.fragment.filelist.homeFragment
import com.brivanor.android.fileshare.fragment.filelist.idleMain
import com.brivanor.android.fileshare.fragment.filelist.launchMain
import com.brivanor.android.fileshare.fragment.filelist.names
import com.brivanor.android.fileshare.fragment.filelist.row
import com.brivanor.android.fileshare.fragment.filelist.setSharing
import com.brivanor.android.fileshare.fragment.filelist.shareFragment
import com.brivanor.android.fileshare.fragment.filelist.tab
import com.brivanor.android.fileshare.fragment.filelist.waitUntil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityBackTest {

    /**
     * A full press sends both the down and the up event. Idling the main looper afterwards lets
     * work the press posted, such as fragment or list changes, run before the test reads the
     * state.
     */
    private fun MainActivity.back() {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idleMain()
    }

    @Test
    fun backClosesTheDrawerGoesUpToTheRootThenExitsOnTheSecondPress() {
        val root = Host.storage()
        File(root, "A/B").mkdirs()
        val activity = launchMain()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Opened without animation, so the drawer is fully open before the first press.
        drawer.openDrawer(GravityCompat.START, false)
        activity.back()
        // The drawer slides closed as the screen's frames are drawn.
        val decor = activity.window.decorView
        // Each waitUntil pass draws one frame of the whole window into this bitmap. That lets the
        // drawer's closing slide advance until it reports closed.
        val screen = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
        waitUntil { decor.draw(screen); !drawer.isDrawerOpen(GravityCompat.START) }
        assertFalse(activity.isFinishing)

        // Position 7 is the Local tab. With A/B on storage, the root lists A, A lists B, and B is
        // an empty level 2.
        val local = activity.shareFragment().tab(7)
        local.row(local.names().indexOf("A")).performClick()
        waitUntil { local.names() == listOf("B") }
        local.row(0).performClick()
        // directoryLevel counts from 0 at the storage root, so root, A and B are levels 0, 1 and
        // 2.
        waitUntil { local.fileListViewModel.directoryLevel == 2 }
        activity.back()
        waitUntil { local.names() == listOf("B") }
        activity.back()
        waitUntil { local.names().contains("A") }
        assertEquals(0, local.fileListViewModel.directoryLevel)

        // At level 0 with the drawer closed, the first press only shows the exit_tips toast. The
        // activity must still be running afterwards.
        activity.back()
        assertEquals(activity.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun whileSharingBackClosesTheQrCodeThenAsksWhetherToQuit() {
        Host.storage()
        // Makes the activity manager report FileShareService as running before launch, so the home
        // screen starts in its sharing state.
        setSharing(true)
        val activity = launchMain()
        activity.findViewById<View>(R.id.onStateTitle).performClick()
        // The popup field is only set once the state title has been tapped, hence the non-null
        // assertion.
        val popup = activity.homeFragment().qrPopupWindow!!
        assertTrue(popup.isShowing)
        activity.back()
        assertFalse(popup.isShowing)
        // With the popup gone, the next press asks through a dialog instead of finishing straight
        // away.
        activity.back()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.quit_query_text), dialog.findViewById<TextView>(android.R.id.message).text)
        assertFalse(activity.isFinishing)
    }
}
