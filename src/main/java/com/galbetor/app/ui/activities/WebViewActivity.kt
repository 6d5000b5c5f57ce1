/*
 * Shows a full-screen WebView that loads the URL passed as web_url_bundle. Without that extra, the
 * !! throws during onCreate.
 */
package com.galbetor.app.ui.activities

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra("web_url_bundle")!!) })
    }
}
