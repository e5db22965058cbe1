/*
 * Launches MainActivity and checks that it lands on the home destination with a HomeFragment
 * inside the nav host. It then checks that each drawer menu entry navigates to its own
 * destination. Every menu action is followed by idling the main looper, so the navigation has been
 * carried out before the current destination is compared.
 */
package com.brivanor.android.fileshare.activity.main

import android.os.Looper
import android.view.Gravity

import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController

import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.fragment.home.HomeFragment
import com.google.android.material.navigation.NavigationView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun opensHomeAndTheDrawerOpensEachPage() {
        Host.storage()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the posted fragment work, so the nav host has attached its first destination.
        shadowOf(Looper.getMainLooper()).idle()
        val navController = activity.findNavController(R.id.nav_host_fragment_content_main)
        assertEquals(R.id.home_fragment, navController.currentDestination!!.id)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
        assertTrue(host.childFragmentManager.fragments[0] is HomeFragment)

        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        val navView = activity.findViewById<NavigationView>(R.id.nav_view)
        // Home comes last, so the loop also checks returning home from another page.
        for (id in listOf(R.id.setting_fragment, R.id.help_fragment, R.id.user_agreement_fragment,
                R.id.privacy_policy_fragment, R.id.about_fragment, R.id.home_fragment)) {
            drawer.openDrawer(Gravity.START)
            // Runs the same handler as tapping the menu item, without touching the view.
            navView.menu.performIdentifierAction(id, 0)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(id, navController.currentDestination!!.id)
        }
    }
}
