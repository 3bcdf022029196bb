/*
 * Collects a phone number and an SMS code for password recovery and passes them on to the password
 * reset screen. The get-code button asks the presenter for an image verification, which is shown
 * in VerifyCodeDialog. Once that succeeds, the presenter requests the SMS code and the button
 * starts its countdown. The next button asks the presenter to check the mobile, and toNext then
 * opens ModifyUserPsdFragment through LoginActivity with the phone, the code and from_type 1. Two
 * emptiness flags, updated by text watchers, decide the next button's background.
 */
package com.lorlezo.module_tiku.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.BarUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.dialog.VerifyCodeDialog
import com.lorlezo.lib_model.help.TimeDownHelper
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.activity.LoginActivity
import com.lorlezo.module_tiku.contract.ForgetPsdConstract
import com.lorlezo.module_tiku.presenter.ForgetPsdPresenter
import com.wind.me.xskinloader.SkinManager
import kotlinx.android.synthetic.main.fragment_forgot_psd.*

/**
 *  忘记密码Fragment
 */
class ForgetPsdFragment : BasePresenterFragment<String,ForgetPsdConstract.View,ForgetPsdConstract.Presenter>(),
        View.OnClickListener,ForgetPsdConstract.View, VerifyCodeDialog.VerifyCodeDialogListener {

    override fun initLayoutId(): Int {
        return R.layout.fragment_forgot_psd
    }

    override fun initView() {
        val statusBarHeight = BarUtils.getStatusBarHeight()
        // Pushes the back button below the status bar. The cast requires its parent to be a
        // LinearLayout.
        val layoutParams = mView.findViewById<View>(R.id.forget_psd_back).layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight

        forget_psd_back.setOnClickListener(this)
        forget_psd_next.setOnClickListener(this)
        forget_psd_get_msg_code.setOnClickListener(this)

        //手机号码的输入框
        forget_psd_phone.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                phoneIsEmpty = TextUtils.isEmpty(s)
                // The get-code button text turns gray while the phone field is empty and blue once
                // it has text.
                if (phoneIsEmpty) SkinManager.get().setTextViewColor(forget_psd_get_msg_code, R.color.gray_333333)
                else SkinManager.get().setTextViewColor(forget_psd_get_msg_code, R.color.blue_3982f7)
                changeBtnBg()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        //验证码的输入框
        forget_psd_msg_verify_code.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                codeIsEmpty = TextUtils.isEmpty(s)
                changeBtnBg()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        verifyDialog = VerifyCodeDialog(mActivity)
        verifyDialog?.setVerifyClickListener(this)
        // The countdown drives the get-code button itself.
        timerHelper = TimeDownHelper(forget_psd_get_msg_code)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.forget_psd_back -> {
                mActivity.onBackPressed()
            }
            R.id.forget_psd_next -> {
                presenter.checkMobile()
            }
            R.id.forget_psd_get_msg_code -> {
                presenter.getVerifyCode()
            }
        }
    }

    var verifyDialog: VerifyCodeDialog? = null
    var phoneIsEmpty = true
    var codeIsEmpty = true
    var timerHelper:TimeDownHelper? = null
    // A property named presenter would compile to a getPresenter() method that clashes with the
    // override below, so its getter is renamed.
    @get:JvmName("presenterRef")
    var presenter = ForgetPsdPresenter()
    override fun getPresenter(): com.lorlezo.lib_model.base.interfaces.IPresenter<ForgetPsdConstract.View> = presenter

    override fun getPhone(): String {
        return forget_psd_phone.text.toString().trim()
    }
    override fun getMsgCode(): String {
        return forget_psd_msg_verify_code.text.toString().trim()
    }

    // Only the look changes here. The next button stays clickable, and onClick does not read these
    // flags.
    fun changeBtnBg(){
        if (phoneIsEmpty || codeIsEmpty) {
            SkinManager.get().setViewBackground(forget_psd_next, R.drawable.blue_btn_unclicked_radius_6_bg)
        } else {
            SkinManager.get().setViewBackground(forget_psd_next, R.drawable.blue_btn_clickable_radius_6_bg)
        }
    }

    override fun showVerifyDialog(verifyData: VerifyCodeData) {
        verifyDialog?.apply {
            // The same dialog is reused, so a repeat request only updates its data instead of
            // opening a second copy.
            if (!isShowing) show()
            setData(verifyData)
        }
    }

    override fun refreshImgClick() {
        // Refreshing the image uses the same presenter call as the get-code button.
        presenter.getVerifyCode()
    }
    /**
     * 验证码验证成功
     */
    override fun VerifySuccess(verifyCode: String) {
        // The countdown starts right after the SMS request is sent, without waiting for its
        // result.
        verifyDialog?.apply {
            if (isShowing) dismiss()
            presenter.getMsgVerifyCode(verifyCode)
            timerHelper?.startTimer()
        }
    }

    override fun toNext() {
        // Phone and code are read from the fields at this moment, already trimmed by getPhone and
        // getMsgCode.
        val modifyUserPsdFragment = ModifyUserPsdFragment()
        val bundle = Bundle()
        bundle.putString("mobile", getPhone())
        bundle.putString("code", getMsgCode())
        bundle.putInt("from_type", 1)
        modifyUserPsdFragment.arguments = bundle
        (mActivity as LoginActivity).skipToFragment(this,modifyUserPsdFragment)
    }
}
