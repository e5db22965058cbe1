/*
 * Covers two parts of SplashActivity. The agreement text carries clickable spans that start
 * WebViewActivity with type 1 or 2, which loads the matching page from the bundled assets. With
 * the agreement accepted, the screen also asks for ad parameters over https. A failure only logs
 * an error under the fileShare tag, while an answer stores its type, unitID and inlinePPID as
 * splashAdType, splashAdKey1 and splashAdKey2.
 */
package com.brivanor.android.fileshare.activity

import android.os.Looper
import android.preference.PreferenceManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.Log
import android.webkit.WebView
import android.widget.TextView

import com.brivanor.android.fileshare.Https
import com.brivanor.android.fileshare.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SplashLinksAndAdParametersTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun agreementLinksOpenTheBundledPages() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val textView = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.user_agreement_text)
        val text = textView.text as Spanned
        for ((term, type, asset) in listOf(Triple(R.string.user_agreement, 1, "user_agreement.htm"),
                Triple(R.string.privacy_policy, 2, "privacy_policy.htm"))) {
            // The span is found under the first character of the term's text; single() fails
            // unless exactly one clickable span covers it.
            val at = text.indexOf(app.getString(term))
            text.getSpans(at, at + 1, ClickableSpan::class.java).single().onClick(textView)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("type", 0))

            // The started intent is replayed into a real WebViewActivity to see which URL it
            // loads.
            val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            assertEquals("file:///android_asset/$asset", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            // The asset has to exist and hold content, not just be named.
            assertTrue(app.assets.open(asset).use { it.readBytes() }.isNotEmpty())
        }
    }

    // config.example is this machine (src/test/hosts), where nothing serves https: the request fails.
    @Test
    fun failedAdParameterRequestOnlyLogs() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        preferences.edit().putBoolean("key_accept_user_agreement_v5", true).commit()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Polls for up to ten seconds, idling the main looper and sleeping, so work on other
        // threads and whatever it posts back both get time.
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowLog.getLogsForTag("fileShare").none { it.type == Log.ERROR } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(ShadowLog.getLogsForTag("fileShare").any { it.type == Log.ERROR && it.msg.contains("ConnectException") })
        // A failed request writes none of the three keys.
        for (key in listOf("splashAdType", "splashAdKey1", "splashAdKey2")) assertFalse(preferences.contains(key))
    }

    // The server's answer is stored for the next launch.
    @Test
    fun adParametersAreStored() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        val json = """{"parameter":{"type":2,"unitID":"unit-7","inlinePPID":"ppid-9"}}"""
        Https.serve(mapOf("/adparameter/fileshare/splash/parameter.json" to json.toByteArray())) {
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            val deadline = System.currentTimeMillis() + 10_000
            // Only splashAdKey2 is polled; all three keys are checked after the server block ends.
            while (!preferences.contains("splashAdKey2") && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }
        // type maps to splashAdType, unitID to splashAdKey1 and inlinePPID to splashAdKey2.
        assertEquals(2, preferences.getInt("splashAdType", 0))
        assertEquals("unit-7", preferences.getString("splashAdKey1", null))
        assertEquals("ppid-9", preferences.getString("splashAdKey2", null))
    }
}
