/*
 * Loads one of two pages from the app's assets into a WebView and titles the screen to match.
 */
package com.brivanor.android.fileshare.activity

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.brivanor.android.fileshare.R

/**
 * Shows a bundled page: extra "type" 1 is the user agreement, 2 the privacy policy.
 */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val webView = findViewById<WebView>(R.id.webView)
        // A missing extra defaults to 1, and any value but 2, including unknown ones, shows the
        // user agreement.
        if (intent.getIntExtra("type", 1) == 2) {
            title = getString(R.string.privacy_policy)
            webView.loadUrl("file:///android_asset/privacy_policy.htm")
        } else {
            title = getString(R.string.user_agreement)
            webView.loadUrl("file:///android_asset/user_agreement.htm")
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
