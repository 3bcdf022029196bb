package com.lorlezo.module_course.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_course.R
import com.lorlezo.module_course.contract.CourseBuyVideoListWebContract
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Catalogue tab of the purchase page when the course has a web catalogue (course_catalogue). The
 * page asks to play an unlocked video through the "android" bridge (playVideo(aliyunId)); the
 * player's state (0 stopped, 1 playing, 2 paused) goes back to the page's receivePlayState.
 */
class CourseBuyVideoListWebFragment : BasePresenterFragment<String, CourseBuyVideoListWebContract.View, CourseBuyVideoListWebContract.Presenter>(),
    CourseBuyVideoListWebContract.View {

    companion object {
        fun getInstance(url: String): CourseBuyVideoListWebFragment {
            val fragment = CourseBuyVideoListWebFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }
    }

    /** The page comes from its address; there is nothing else to load. */
    private val mPresenter = object : BasePresenter<CourseBuyVideoListWebContract.View>(), CourseBuyVideoListWebContract.Presenter {}

    private var webView: WebView? = null

    override fun getPresenter(): IPresenter<CourseBuyVideoListWebContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_course_buy_video_list_web

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initView() {
        super.initView()
        webView = mView.findViewById(R.id.web_view)
        webView?.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
            addJavascriptInterface(PlayBridge(), "android")
            loadUrl(arguments?.getString("url") ?: "")
        }
    }

    /** Calls from the page; they arrive off the main thread. */
    inner class PlayBridge {
        @JavascriptInterface
        fun playVideo(aliyunId: String) {
            Handler(Looper.getMainLooper()).post {
                (parentFragment as? CourseBuyFragment)?.playUnlockedVideoH5(aliyunId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventEnum) {
        if (event == EventEnum.COURSE_BUY_VIDEO_LIST_WEB_RECIVE_PLAY_STATE) {
            webView?.evaluateJavascript("javascript:receivePlayState(${event.value})", null)
        }
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
