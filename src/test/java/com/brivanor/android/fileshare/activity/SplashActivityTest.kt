/*
 * Runs SplashActivity's user agreement flow, kept in the default preferences under
 * key_accept_user_agreement_v5. On a first run the agreement dialog shows, and accept works only
 * with the box ticked. Accepting saves the flag and closes the dialog; once the main looper has
 * had three seconds, it starts PermissionActivity with nextActivityId 1 and finishes. With the
 * flag already set, no dialog shows.
 */
package com.brivanor.android.fileshare.activity

import android.os.Looper
import android.preference.PreferenceManager
import android.widget.Button
import android.widget.CheckBox

import org.robolectric.RuntimeEnvironment

import com.brivanor.android.fileshare.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun firstRunShowsAgreementAndAcceptNeedsTheBoxTicked() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        // Unticked, accept only toasts: the dialog stays and the activity keeps running.
        dialog.findViewById<Button>(R.id.btn_accept).performClick()
        assertEquals(app.getString(R.string.tick_user_agreement_checkbox), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun acceptWithTheBoxTickedSavesItAndOpensPermissionActivityAfterNoAd() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<CheckBox>(R.id.checkbox_accept_all).isChecked = true
        dialog.findViewById<Button>(R.id.btn_accept).performClick()

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_accept_user_agreement_v5", false))
        assertFalse(dialog.isShowing)
        // The start of the next screen waits on the main looper; three seconds are allowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("nextActivityId", 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun laterLaunchSkipsTheDialog() {
        // commit writes at once, so the flag is in place when the activity is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_accept_user_agreement_v5", true).commit()
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val activity = controller.get()
        // The latest dialog may be null, or a dialog that is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing)
        // Back from another screen (an ad's page) before the jump: the splash is not run again.
        controller.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(PermissionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A second nextStartedActivity returns null, so the stop and restart did not start the
        // next screen again.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
