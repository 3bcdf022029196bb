/*
 * Live detail screen that supplies a LiveDetailsPresenter to its base class and inflates the live
 * details layout.
 */
package com.lorlezo.module_my.fragment

import android.annotation.SuppressLint
import com.jaeger.library.StatusBarUtil
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.module_course.R
import com.lorlezo.module_course.contract.LiveDetailsContract
import com.lorlezo.module_my.presenter.LiveDetailsPresenter

/**
 * 描述：直播详情
 */
class LiveDetailsFragment : BasePresenterFragment<String, LiveDetailsContract.View, LiveDetailsContract.Presenter>(), LiveDetailsContract.View {


    /**
     * The same instance is returned every time getPresenter is called.
     */
    var mPresenter = LiveDetailsPresenter()

    override fun getPresenter(): IPresenter<LiveDetailsContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_live_details
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        // Runs after the base setup and switches the host activity's status bar to light mode.
        StatusBarUtil.setLightMode(mActivity)

    }
}
