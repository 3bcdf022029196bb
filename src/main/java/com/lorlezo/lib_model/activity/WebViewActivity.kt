/*
 * Shows one web page in a WebView with JavaScript and DOM storage turned on and a progress bar
 * that hides at 100. Back navigation walks the page history first, and the title bar's back button
 * goes through the same path.
 */
package com.lorlezo.lib_model.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.R

/**
 * Shows a web page: extras "web_view_title" (bar title) and "web_view_url" (page to load).
 */
@Route(path = "/module_model/WebViewActivity")
class WebViewActivity : AppCompatActivity() {

    /**
     * Set in onCreate and used later by onBackPressed and onDestroy.
     */
    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<TextView>(R.id.tv_title_bar_title).text = intent.getStringExtra("web_view_title") ?: ""
        findViewById<View>(R.id.tv_title_bar_back).setOnClickListener { onBackPressed() }
        val progressBar = findViewById<ProgressBar>(R.id.web_view_progress)
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
                progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
        // Without a "web_view_url" extra nothing loads, and the page stays blank.
        intent.getStringExtra("web_view_url")?.let { webView.loadUrl(it) }
    }

    override fun onBackPressed() {
        // Steps back through the page history before leaving the screen.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released together
        // with the screen.
        webView.destroy()
        super.onDestroy()
    }
}
