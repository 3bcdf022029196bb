/*
 * Runs the password-login screen: the phone and password fields expose trimmed text through the
 * view contract, and the login button hands off to the presenter. Text watchers on both fields
 * keep two emptiness flags, show or hide each clear icon, and restyle the login button. One
 * onClick dispatches every tap. The typed phone number is written to shared preferences in onPause
 * and put back in onResume. On success, the presenter's callback routes by merge mode and profile
 * completeness, then closes the activity.
 */
package com.lorlezo.module_tiku.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.activity.LoginActivity
import com.lorlezo.module_tiku.contract.LoginByPsdConstract
import com.lorlezo.module_tiku.presenter.LoginByPsdPresenter
import com.wind.me.xskinloader.SkinManager
import kotlinx.android.synthetic.main.fragment_login_by_psd.*

import org.greenrobot.eventbus.EventBus

class LoginByPsdFragment : BasePresenterFragment<String, LoginByPsdConstract.View, LoginByPsdConstract.Preserent>(), LoginByPsdConstract.View, View.OnClickListener {
    /**
     * Starts false to match the PasswordTransformationMethod set in initView; onClick flips it on
     * each tap of the eye icon.
     */
    var showPsd: Boolean = false//密码是否显示
    /**
     * Both flags start true, so changeLoginBtnBg shows the inactive background until each watcher
     * has seen non-empty text.
     */
    var phoneIsEmpty = true
    var psdIsEmpty = true
    /**
     * Trims outer whitespace before returning, so "  13800 " is handed over as "13800".
     */
    override fun getPhone(): String {
        return login_by_psd_phone.text.trim().toString()
    }

    override fun getPsd(): String {
        return login_by_psd_psd.text.trim().toString()
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_login_by_psd
    }

    override fun initView() {
        // Pushes the title bar below the status bar; the cast requires its parent to be a
        // LinearLayout.
        mView.findViewById<View>(R.id.rl_title_bar).layoutParams.let {
            (it as LinearLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight()
        }
        login_by_psd_psd.transformationMethod = PasswordTransformationMethod()
        initListener()
    }

    /**
     * Renames the property's JVM getter so it does not clash with the getPresenter() override
     * below.
     */
    @get:JvmName("presenterRef")
    var presenter = LoginByPsdPresenter()
    override fun getPresenter(): com.lorlezo.lib_model.base.interfaces.IPresenter<LoginByPsdConstract.View> = presenter

    private fun initListener() {
        login_by_msg_code.setOnClickListener(this)
        login_by_psd_look_img.setOnClickListener(this)
        login_by_psd_clear_img.setOnClickListener(this)
        login_by_psd_back.setOnClickListener(this)
        login_by_psd_loginbtn.setOnClickListener(this)
        login_by_psd_forgot_psd.setOnClickListener(this)
        login_by_psd_phone_clear_img.setOnClickListener(this)
        // After each edit, updates phoneIsEmpty, shows the clear icon only when there is text, and
        // recomputes the button background.
        login_by_psd_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                phoneIsEmpty = TextUtils.isEmpty(s)
                if (phoneIsEmpty) {
                    login_by_psd_phone_clear_img.visibility = View.INVISIBLE
                } else {
                    login_by_psd_phone_clear_img.visibility = View.VISIBLE
                }
                changeLoginBtnBg()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Does the same for the password field through psdIsEmpty, so both flags stay current for
        // changeLoginBtnBg.
        login_by_psd_psd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                psdIsEmpty = TextUtils.isEmpty(s)
                if (psdIsEmpty) {
                    login_by_psd_clear_img.visibility = View.INVISIBLE
                } else {
                    login_by_psd_clear_img.visibility = View.VISIBLE
                }
                changeLoginBtnBg()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * Changes only the background through the skin manager. The click listener stays attached, so
     * taps still reach loginByPsd when a field is empty.
     */
    private fun changeLoginBtnBg() {
        if (phoneIsEmpty || psdIsEmpty) {
            SkinManager.get().setViewBackground(login_by_psd_loginbtn, R.drawable.blue_btn_unclicked_radius_6_bg)
        } else {
            SkinManager.get().setViewBackground(login_by_psd_loginbtn, R.drawable.blue_btn_clickable_radius_6_bg)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.login_by_psd_clear_img -> login_by_psd_psd.setText("")
            // Swaps between masked and plain display and moves the cursor to the end of the text.
            // The icon and showPsd are kept in step.
            R.id.login_by_psd_look_img -> {
                if (showPsd) {
                    login_by_psd_psd.transformationMethod = PasswordTransformationMethod()
                    login_by_psd_psd.setSelection(login_by_psd_psd.text.length)
                    SkinManager.get().setImageDrawable(login_by_psd_look_img, R.drawable.hide_psd_icon)
                    showPsd = false
                } else {
                    login_by_psd_psd.transformationMethod = HideReturnsTransformationMethod()
                    login_by_psd_psd.setSelection(login_by_psd_psd.text.length)
                    SkinManager.get().setImageDrawable(login_by_psd_look_img, R.drawable.show_psd_icon)
                    showPsd = true
                }
            }
            R.id.login_by_psd_back -> {
                mActivity.finish()
            }
            // Leaves through the activity's back handling, unlike login_by_psd_back, which
            // finishes the activity.
            R.id.login_by_msg_code -> {
                mActivity.onBackPressed()
            }
            R.id.login_by_psd_loginbtn -> {
                presenter.loginByPsd()
            }
            // The cast requires the host activity to be a LoginActivity.
            R.id.login_by_psd_forgot_psd -> {//忘记密码
                (mActivity as LoginActivity).skipToFragment(this@LoginByPsdFragment, ForgetPsdFragment())
            }
            R.id.login_by_psd_phone_clear_img -> {
                login_by_psd_phone.setText("")
            }
        }
    }


    /**
     * In merge mode, this switches the user's question bank and posts "login_success". Otherwise,
     * it refreshes user info for the current bank type, then either opens PerfectUserInfoActivity
     * or switches the bank and posts the event. Every path hides the dialog and finishes the
     * activity.
     */
    override fun loginSuccess() {
        if (Util.getIsMerger()) {
            TiKuHelper.changeUserTiKu()
            EventBus.getDefault().post("login_success")
            hideDialog()
        } else {
            UserUtils.changeNowUserInfoForEvent(TiKuHelper.getTiKuType(), false)
            if (TiKuHelper.getIsNeedCompleteUserInfo(TiKuHelper.getTiKuType())) {
                ARouter.getInstance().build("/tiku/PerfectUserInfoActivity").navigation()
            } else {
                TiKuHelper.changeUserTiKu()
                EventBus.getDefault().post("login_success")
            }
            hideDialog()
        }
        mActivity.finish()
    }

    override fun onResume() {
        LogUtils.i("dev_user", "2_onResume")
        // The stored value defaults to "", so the field is filled only when onPause has saved a
        // number before.
        val phoneNum = SharedPreferencesUtil.getInstance().getValue("SP_TEMP_PHONE_NUM_FOR_LOGIN_INPUT", "") as String
        if (phoneNum != "") {
            // Setting the text fires the phone watcher, which refreshes the clear icon and button
            // background.
            login_by_psd_phone?.let {
                it.setText(phoneNum)
            }
        }
        super.onResume()
    }

    override fun onPause() {
        LogUtils.i("dev_user", "2_onPause")
        // Saves whatever is typed, including an empty string, so a cleared field clears the saved
        // value too.
        if (login_by_psd_phone != null) {
            SharedPreferencesUtil.getInstance().putValue("SP_TEMP_PHONE_NUM_FOR_LOGIN_INPUT", login_by_psd_phone.text.toString())
        }
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.i("dev_user", "onHiddenChanged-->" + hidden)
    }


}
