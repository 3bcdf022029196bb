/*
 * Reads two string extras from its launching intent. The activity uses "title" for the bar, and
 * the hosted IntroductionPage reads "url" from the same intent and loads it into a WebView with
 * JavaScript enabled. The page takes no arguments of its own, so the extras must be set on the
 * intent that starts this route.
 */
package com.lorlezo.module_my.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_model.base.fragment.BaseFragment;
import com.lorlezo.module_my.R;

import org.jetbrains.annotations.NotNull;

/**
 * Explanation pages (功能介绍, 评论说明): extras "title" for the bar and "url" for the page.
 */
@Route(path = "/my/FunctionIntroductionActivity")
public class FunctionIntroductionActivity extends BaseFragmentActivity {

    private IntroductionPage fragment = new IntroductionPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle(getIntent().getStringExtra("title"));
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }

    /** A web view loading the "url" extra of the host activity. */
    public static class IntroductionPage extends BaseFragment {

        @Override
        public int initLayoutId() {
            return R.layout.fragment_function_introduction;
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        protected void initView() {
            WebView webView = requireView().findViewById(R.id.function_introduction_web);
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this view instead of handing it
            // to an external browser.
            webView.setWebViewClient(new WebViewClient());
            String url = getMActivity().getIntent().getStringExtra("url");
            // Without a url extra the view stays blank instead of failing.
            if (url != null) {
                webView.loadUrl(url);
            }
        }
    }
}
