/*
 * Opens the About page and checks that it shows an icon, the app_name string and the versionName
 * the package manager reports for the running package.
 */
package com.brivanor.android.fileshare.fragment.about

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.findNavController

import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.activity.main.MainActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutFragmentTest {

    @Test
    fun showsIconNameAndVersionOfThePackage() {
        Host.storage()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findNavController(R.id.nav_host_fragment_content_main).navigate(R.id.about_fragment)
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
                .childFragmentManager.primaryNavigationFragment!!.requireView()
        // Only checks that some icon is set, not which one.
        assertNotNull(view.findViewById<ImageView>(R.id.app_icon).drawable)
        assertEquals(activity.getString(R.string.app_name), view.findViewById<TextView>(R.id.app_name).text.toString())
        // Read from the package, so the check follows whatever version the build declares.
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName!!
        assertEquals(version, view.findViewById<TextView>(R.id.app_version).text.toString())
    }
}
