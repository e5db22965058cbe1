/*
 * Drives the settings screen of the real MainActivity under Robolectric and checks that what is
 * entered there reaches the readers the rest of the app uses, getServicePort and
 * isPlayAudioVideoOnRepeat. openSettings must run first in each test, because it prepares storage
 * through Host and fills settings, which tap and enterPort then use. Every UI step ends by idling
 * the main looper, so fragment transactions, dialogs and preference writes finish before the
 * asserts.
 */
package com.brivanor.android.fileshare.fragment.setting

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.findNavController

import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.activity.main.MainActivity
import com.brivanor.android.fileshare.utils.getServicePort
import com.brivanor.android.fileshare.utils.isPlayAudioVideoOnRepeat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {

    private lateinit var settings: SettingFragment

    private fun openSettings(): MainActivity {
        Host.storage()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findNavController(R.id.nav_host_fragment_content_main).navigate(R.id.setting_fragment)
        // Navigation commits the fragment asynchronously, so the looper is idled before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The nav host's first child fragment is the destination just navigated to, here the
        // settings page.
        settings = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
                .childFragmentManager.fragments[0] as SettingFragment
        return activity
    }

    // Taps the row at this position of the settings list.
    private fun tap(position: Int) {
        settings.listView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun enterPort(port: String) {
        // Row 1 opens the port preference; its edit dialog is a DialogFragment added under the
        // preference library's fixed tag.
        tap(1)
        val dialog = (settings.parentFragmentManager.findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")
                as DialogFragment).dialog as AlertDialog
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText(port)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun portAndRepeatSettingsReachTheirReaders() {
        val activity = openSettings()
        assertEquals("8080", getServicePort(activity))
        enterPort("9090")
        assertEquals("9090", getServicePort(activity))
        // An accepted port shows no toast.
        assertNull(ShadowToast.getLatestToast())

        assertFalse(activity.isPlayAudioVideoOnRepeat())
        // Row 2 is the repeat switch, so one tap turns it from off to on.
        tap(2)
        assertTrue(activity.isPlayAudioVideoOnRepeat())
    }

    @Test
    fun portOutside1024To65535IsRefusedAndTheOldValueKept() {
        val activity = openSettings()
        // Both ends of the range are accepted, and 65535 is left stored so the refusals below can
        // show it is kept.
        enterPort("1024")
        enterPort("65535")
        assertEquals("65535", getServicePort(activity))
        for (port in listOf("1023", "65536", "port")) {
            // The last toast is cleared so each refused value has to raise its own.
            ShadowToast.reset()
            enterPort(port)
            assertEquals(activity.getString(R.string.port_range_toast), ShadowToast.getTextOfLatestToast())
            assertEquals("65535", getServicePort(activity))
        }
    }
}
