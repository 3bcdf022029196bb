package com.lorlezo.lorlezo.activity

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.util.NotificationUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lorlezo.R
import com.lorlezo.lorlezo.contract.BeKnockedDownContract

import kotlinx.android.synthetic.main.activity_be_knocked_down.*

/**
 * Dialog-style notice shown when the account was logged in on another device: the local session
 * is ended, and the user may log in again. The "message" extra is the text to show.
 */
@Route(path = "/app/BeKnockedDownActivity")
class BeKnockedDownActivity : BasePresenterActivity<String?, BeKnockedDownContract.View, BeKnockedDownContract.Presenter>(), BeKnockedDownContract.View {

    // The contract has no calls: the presenter only holds the view.
    private val mPresenter = object : BasePresenter<BeKnockedDownContract.View>(), BeKnockedDownContract.Presenter {}

    override fun getPresenter(): IPresenter<BeKnockedDownContract.View> {
        return mPresenter
    }

    override fun initLayout(): Int {
        return R.layout.activity_be_knocked_down
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFinishOnTouchOutside(false)
        val message = intent.getStringExtra("message")
        if (!message.isNullOrEmpty()) {
            tv_knocked_down_message.text = message
        }
        NotificationUtils.instance?.cancelBeKnockedDownNotification()
        // The session is no longer valid on this device.
        UserUtils.logOut()
        tv_knocked_down_confirm.setOnClickListener { finish() }
        tv_knocked_down_relogin.setOnClickListener {
            ARouter.getInstance().build("/tiku/LoginActivity").navigation()
            finish()
        }
    }
}
