/*
 * Shows a news article in a WebView. onCreate fills the title bar from the intent, routes the back
 * arrow through the same back handling as the system key, mirrors load progress in a bar and loads
 * the given URL. Back first walks the page history, and onDestroy releases the WebView.
 */
package com.lorlezo.module_tiku.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseActivity;
import com.lorlezo.module_tiku.R;

/**
 * A news article: extras "web_view_title" (bar title) and "web_view_url" (page to load).
 */
@Route(path = "/module_tiku/NewsDetailActivity")
public class NewsDetailActivity extends BaseActivity {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String title = getIntent().getStringExtra("web_view_title");
        ((TextView) findViewById(R.id.tv_title_bar_title)).setText(title != null ? title : "");
        // The arrow calls onBackPressed, so it also steps back through visited pages before it
        // closes the screen.
        findViewById(R.id.tv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final ProgressBar progressBar = findViewById(R.id.web_view_progress);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again for any lower value, so
                // 40 shows it at 40 and 100 hides it.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        String url = getIntent().getStringExtra("web_view_url");
        // With no web_view_url extra nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history before leaving the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown. It is assigned in onCreate,
        // so it is set by the time this runs.
        webView.destroy();
        super.onDestroy();
    }
}
