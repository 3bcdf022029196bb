/*
 * Login screen where the user signs in with a phone number and an SMS code. Text watchers track
 * whether the phone and code fields are empty and restyle the get-code text and the login button.
 * Clicks go to the shared LoginPresenter, whose verify data is shown in VerifyCodeDialog. When the
 * dialog reports success, the fragment asks the presenter for the SMS code and starts the
 * countdown. The presenter reads input back through getPhone, getMsgVerifyCode and
 * isSelectUserAgreement, and ends in loginSuccess or toNext.
 */
package com.lorlezo.module_tiku.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.dialog.VerifyCodeDialog
import com.lorlezo.lib_model.help.TimeDownHelper
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.activity.LoginActivity
import com.lorlezo.module_tiku.contract.LoginContract
import com.lorlezo.module_tiku.presenter.LoginPresenter
import com.wind.me.xskinloader.SkinManager

import org.greenrobot.eventbus.EventBus

/**
 * The fragment is its own click listener, contract view and dialog listener, so every callback
 * below lands on this one instance.
 */
class LoginByMsgCodeFragment : BasePresenterFragment<String, LoginContract.View, LoginContract.Presenter>(), LoginContract.View, View.OnClickListener, VerifyCodeDialog.VerifyCodeDialogListener {

    /**
     * Created eagerly and returned by getPresenter, so the base class and the click handlers work
     * on the same presenter.
     */
    var mPresenter = LoginPresenter()
    override fun initLayoutId()= R.layout.fragment_login

    /**
     * LoginPresenter is used as the presenter for LoginContract.View.
     */
    override fun getPresenter(): IPresenter<LoginContract.View> = mPresenter

    /**
     * Trims surrounding whitespace and uses view!!, so it may only be called while the fragment
     * view exists.
     */
    override fun getPhone() = view!!.findViewById<EditText>(R.id.verify_code_phone).text.toString().trim()

    var timerHelper: TimeDownHelper? = null
    override fun initView() {
        // Pushes the title bar below the status bar by setting its top margin to the status bar
        // height; the cast requires a RelativeLayout parent.
        val rl = getMView().findViewById<View>(R.id.verify_code_title_layout)
        val layoutParms = rl.layoutParams as RelativeLayout.LayoutParams
        layoutParms.topMargin = BarUtils.getStatusBarHeight()
        view!!.findViewById<ImageView>(R.id.verify_code_close_img).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.verify_code_get_code).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.verify_code_back_img).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.verify_code_login_btn).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.verify_code_psd_login).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.login_user_agreement_tv).setOnClickListener(this)
        addEdittextListener()
        // The dialog gets this fragment as listener, so its success and refresh events come back
        // to VerifySuccess and refreshImgClick.
        verifyDialog = VerifyCodeDialog(mActivity)
        verifyDialog?.setVerifyClickListener(this)
        // The countdown is drawn on the same get-code TextView that starts the request.
        timerHelper = TimeDownHelper(view!!.findViewById<TextView>(R.id.verify_code_get_code))
    }

    /**
     * Both start true because the fields start empty; only the text watchers change them.
     */
    var phoneIsEmpty = true
    var msgCodeIsEmpty = true

    private fun addEdittextListener() {
        view!!.findViewById<EditText>(R.id.verify_code_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // An empty phone hides the clear icon and greys the get-code text; this changes
                // only styling, and the click handler still fires.
                if (TextUtils.isEmpty(text)) {
                    view!!.findViewById<ImageView>(R.id.verify_code_close_img).visibility = View.INVISIBLE
                    SkinManager.get().setTextViewColor(view!!.findViewById(R.id.verify_code_get_code), R.color.gray_cccccc)
                    phoneIsEmpty = true
                } else {
                    phoneIsEmpty = false
                    view!!.findViewById<ImageView>(R.id.verify_code_close_img).visibility = View.VISIBLE
                    SkinManager.get().setTextViewColor(view!!.findViewById(R.id.verify_code_get_code), R.color.blue_3982f7)
                }
                changeBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        view!!.findViewById<EditText>(R.id.verify_code_msg_verify_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // Empty means no characters at all, so a code of only spaces counts as filled here
                // even though getMsgVerifyCode trims it.
                msgCodeIsEmpty = TextUtils.isEmpty(text)
                changeBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Only the hint wording follows the checkbox; isSelectUserAgreement reads the checked
        // state directly when it is needed.
        view!!.findViewById<CheckBox>(R.id.verify_code_check_box).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                view!!.findViewById<TextView>(R.id.login_user_agreement_hint).text = "我已同意"
            } else {
                view!!.findViewById<TextView>(R.id.login_user_agreement_hint).text = "请同意"
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Clearing the text triggers the phone watcher, which hides this icon again.
            R.id.verify_code_close_img -> view!!.findViewById<EditText>(R.id.verify_code_phone).setText("")
            R.id.verify_code_get_code -> {
                if (checkVerifyCodeTime()) {
                    mPresenter.getVerifyCode()
                }else{
                    ToastUtils.showShort("一小时内最多获取五次")
                }
            }
            R.id.verify_code_back_img -> mActivity.finish()
            R.id.verify_code_login_btn -> mPresenter.toLogin()
            // Swaps to password login through the host activity; the cast requires the host to be
            // LoginActivity.
            R.id.verify_code_psd_login -> (mActivity as LoginActivity).skipToFragment(this, LoginByPsdFragment())
            // Opens the web view route with the agreement title and URL passed as extras.
            R.id.login_user_agreement_tv -> ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title","用户协议及隐私政策").withString("web_view_url", Constants.userAgreementUrl).navigation()
        }
    }

    // The stored send time is only read; requesting a code is always allowed.
    private fun checkVerifyCodeTime():Boolean{
        SharedPreferencesUtil.getInstance().getValue("send_verity_code_time", "") as String
        return true
    }


    fun changeBtnStatus() {
        // Sets the login button background only; the click handler calls toLogin whatever these
        // flags are.
        if (!phoneIsEmpty && !msgCodeIsEmpty) {
            SkinManager.get().setViewBackground(view!!.findViewById<TextView>(R.id.verify_code_login_btn), R.drawable.blue_btn_clickable_radius_6_bg)
        } else {
            SkinManager.get().setViewBackground(view!!.findViewById<TextView>(R.id.verify_code_login_btn), R.drawable.blue_btn_unclicked_radius_6_bg)
        }
    }

    var verifyDialog: VerifyCodeDialog? = null

    override fun showVerifyDialog(verifyData: VerifyCodeData) {
        // Shows the dialog only if hidden, then always sets the data, so a refresh updates a
        // dialog that is already open.
        verifyDialog?.run {
            if (!verifyDialog!!.isShowing) verifyDialog!!.show()
            verifyDialog!!.setData(verifyData)
        }
    }

    /**
     * Makes the same presenter request as the get-code click.
     */
    override fun refreshImgClick() {
        mPresenter.getVerifyCode()
    }

    /**
     * Dismisses the dialog, sends the SMS request with the entered code and phone, then starts the
     * countdown without waiting for the request result.
     */
    override fun VerifySuccess(verifyCode: String) {
        verifyDialog?.run {
            if (verifyDialog!!.isShowing) verifyDialog!!.dismiss()
            mPresenter.getMsgVerifyCode(verifyCode, getPhone())
            timerHelper?.startTimer()
        }
    }

    override fun getMsgVerifyCode() = view!!.findViewById<EditText>(R.id.verify_code_msg_verify_code).text.toString().trim()

    override fun isSelectUserAgreement(): Boolean {
        return view!!.findViewById<CheckBox>(R.id.verify_code_check_box).isChecked
    }

    /**
     * Cancels the countdown before the view, and the TextView it updates, are torn down.
     */
    override fun onDestroyView() {
        timerHelper?.cancle()
        super.onDestroyView()
    }

    /**
     * Hands the phone and SMS code to the next screen under the keys "mobile" and "code".
     */
    override fun toNext() {
        val fragment = ModifyUserPsdFragment()
        val args = Bundle()
        args.putString("mobile", getPhone())
        args.putString("code", view!!.findViewById<EditText>(R.id.verify_code_msg_verify_code).text.toString().trim())
        fragment.arguments = args
        (mActivity as LoginActivity).skipToFragment(this, fragment)
    }

    /**
     * Hides the loading dialog, asks the presenter to change the question type, broadcasts the
     * "login_success" string on EventBus, and then closes the login activity.
     */
    override fun loginSuccess() {
        hideDialog()
        mPresenter.changeQuestionType()
        EventBus.getDefault().post("login_success")
        mActivity.finish()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtils.i("devlog", "setUserVisibleHint-->$isVisibleToUser")
    }

    /**
     * On hide the typed phone is saved under a shared preference key; on show it is restored, so
     * the number survives switching screens.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden){
            if (view!!.findViewById<EditText>(R.id.verify_code_phone)!=null){
                SharedPreferencesUtil.getInstance().putValue("SP_TEMP_PHONE_NUM_FOR_LOGIN_INPUT", view!!.findViewById<EditText>(R.id.verify_code_phone).text.toString())
            }
        }else{
            val phone = SharedPreferencesUtil.getInstance().getValue("SP_TEMP_PHONE_NUM_FOR_LOGIN_INPUT", "") as String
            // An empty stored value leaves the field as it is instead of clearing it.
            if (phone!=""){
                view!!.findViewById<EditText>(R.id.verify_code_phone)?.setText(phone)
            }
        }
    }


    /**
     * Logging only; behaviour is the base fragment's.
     */
    override fun onResume() {
        LogUtils.i("devlog", "1_onResume")
        super.onResume()
    }

    override fun onPause() {
        LogUtils.i("devlog", "1_onPause")
        super.onPause()
    }
}
