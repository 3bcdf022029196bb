/*
 * The feedback screen has a back arrow and a throttled submit button. FeedBackPresenter reads the
 * text through getFeedBackContent and reports back through sendSuccess, which shows the message
 * and leaves the screen.
 */
package com.lorlezo.module_my.fragment

import android.view.View
import android.widget.LinearLayout

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.module_my.R
import com.lorlezo.module_my.contract.FeedBackContract
import com.lorlezo.module_my.presenter.FeedBackPresenter

import kotlinx.android.synthetic.main.fragment_feed_back.*

import java.util.concurrent.TimeUnit

/**
 * @Description 意见反馈界面
 */

class FeedBackFragment : BasePresenterFragment<String, FeedBackContract.View, FeedBackContract.Presenter>(), FeedBackContract.View {

    var mPresenter: FeedBackPresenter = FeedBackPresenter()

    override fun getPresenter(): IPresenter<FeedBackContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_feed_back
    }

    override fun initView() {
        val rl_title = mView.findViewById<View>(R.id.rl_title)
        (rl_title.layoutParams as LinearLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        feed_back_title_img.setOnClickListener {
            mActivity.onBackPressed()
        }
        // Only the first tap in each 500 ms window reaches send. The subscription goes to
        // addDispose so the base fragment can dispose it.
        val disposable = RxView.clicks(feed_back_submit).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.send()
        }
        addDispose(disposable)
    }

    override fun sendSuccess(message: String) {
        ToastUtils.showShort(message)
        mActivity.onBackPressed()
    }

    override fun getFeedBackContent(): String {
        // Trimming removes leading and trailing whitespace, so input made only of spaces yields an
        // empty string.
        return feed_back_content.text.trim().toString()
    }
}
