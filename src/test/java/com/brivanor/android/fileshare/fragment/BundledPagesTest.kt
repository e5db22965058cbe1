/*
 * Opens the help, user agreement and privacy policy pages in turn through the nav controller. For
 * each page, it checks that the page's WebView last loaded the matching HTML file from the
 * android_asset folder, and that this asset exists with some content.
 */
package com.brivanor.android.fileshare.fragment

import android.os.Looper
import android.webkit.WebView

import androidx.navigation.findNavController

import com.brivanor.android.fileshare.Host
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.activity.main.MainActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BundledPagesTest {

    @Test
    fun helpAgreementAndPolicyPagesShowTheirAssets() {
        Host.storage()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.findNavController(R.id.nav_host_fragment_content_main)
        for ((page, asset) in listOf(R.id.help_fragment to "instruction_cn.htm",
                R.id.user_agreement_fragment to "user_agreement.htm", R.id.privacy_policy_fragment to "privacy_policy.htm")) {
            // Navigates directly, not through the drawer, and idles so the new fragment's view
            // exists.
            navController.navigate(page)
            shadowOf(Looper.getMainLooper()).idle()
            // The nav host's primary navigation fragment is the one for the current destination.
            val view = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
                    .childFragmentManager.primaryNavigationFragment!!.requireView()
            // lastLoadedUrl is recorded by Robolectric's WebView shadow; no page is rendered.
            assertEquals("file:///android_asset/$asset", shadowOf(view.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
            assertTrue(activity.assets.open(asset).use { it.readBytes() }.isNotEmpty())
        }
    }
}
