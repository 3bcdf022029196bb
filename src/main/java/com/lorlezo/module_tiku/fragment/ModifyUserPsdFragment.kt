/*
 * Lets a user set a new password after phone verification inside LoginActivity, acting as the view
 * of ModifyUserPsdContract. initView reads the mobile, code and from_type arguments, adapts the
 * title and tells the activity which flow it serves, then wires the back arrow, a show/hide toggle
 * and a submit button. Submit checks the trimmed password length before calling the presenter with
 * only phone and code; the password and flow type are exposed separately through getPsd and
 * getType. toNext either completes the login or, in the reset flow, swaps to LoginByPsdFragment.
 */
package com.lorlezo.module_tiku.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.activity.LoginActivity
import com.lorlezo.module_tiku.contract.ModifyUserPsdContract
import com.lorlezo.module_tiku.presenter.ModifyUserPsdPresenter
import com.wind.me.xskinloader.SkinManager

import org.greenrobot.eventbus.EventBus

class ModifyUserPsdFragment : BasePresenterFragment<String, ModifyUserPsdContract.View, ModifyUserPsdContract.Presenter>(), ModifyUserPsdContract.View {

    /**
     * The property's default JVM getter would be getPresenter(), which clashes with the overridden
     * getPresenter() below, so the getter is renamed.
     */
    @get:JvmName("presenterRef")
    var presenter = ModifyUserPsdPresenter()
    /**
     * Hands the same presenter instance to the base class, so the base class and the submit click
     * use one object.
     */
    override fun getPresenter(): com.lorlezo.lib_model.base.interfaces.IPresenter<ModifyUserPsdContract.View> = presenter

    /**
     * 手机号码
     */
    var phone = ""
    /**
     * 验证码
     */
    var code = ""
    /**
     * 0: 登录流程，1: 重设密码
     */
    var fromType = 0
    /**
     * 是否显示密码
     */
    var showPsd = false

    override fun initLayoutId(): Int {
        return R.layout.fragment_modify_user_psd
    }

    override fun initView() {
        // Without arguments the defaults stay: empty phone and code, and fromType 0, the login
        // flow.
        arguments?.let {
            phone = it.getString("mobile").toString()
            code = it.getString("code").toString()
            fromType = it.getInt("from_type")
        }
        // A fromType other than 0 or 1 takes neither branch, so the title stays unchanged and
        // setFrom is never called.
        if (fromType == 1) {
            view!!.findViewById<TextView>(R.id.verify_code_title).text = "重设密码"
            (mActivity as LoginActivity).setFrom(false)
            view!!.findViewById<TextView>(R.id.verify_code_title_hint).visibility = View.GONE
        } else if (fromType == 0) {
            (mActivity as LoginActivity).setFrom(true)
        }
        // In the login flow, backing out runs the same completion steps as toNext, so the login
        // still finishes without a new password; in the reset flow it defers to the activity's
        // back handling.
        view!!.findViewById<ImageView>(R.id.verify_code_back_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (fromType == 0) {
                    // When merged, the tiku is switched and "login_success" is posted without the
                    // profile-completeness check; otherwise the user info for the current tiku
                    // type is loaded first.
                    if (Util.getIsMerger()) {
                        TiKuHelper.changeUserTiKu()
                        EventBus.getDefault().post("login_success")
                    } else {
                        UserUtils.changeNowUserInfo(TiKuHelper.getTiKuType())
                        if (TiKuHelper.getIsNeedCompleteUserInfo(TiKuHelper.getTiKuType())) {
                            ARouter.getInstance().build("/tiku/PerfectUserInfoActivity").navigation()
                        } else {
                            TiKuHelper.changeUserTiKu()
                            EventBus.getDefault().post("login_success")
                        }
                    }
                    // Runs after any routing started above, so PerfectUserInfoActivity is launched
                    // before this activity closes.
                    mActivity.finish()
                } else {
                    (mActivity as LoginActivity).onBackPressed()
                }
            }
        })

        view!!.findViewById<ImageView>(R.id.user_add_psd_look_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // showPsd holds the current visibility; each tap flips it and swaps the matching
                // icon.
                if (showPsd) {
                    view!!.findViewById<EditText>(R.id.user_add_psd_et).transformationMethod = PasswordTransformationMethod()
                    // Puts the cursor back at the end of the text after the transformation
                    // changes.
                    view!!.findViewById<EditText>(R.id.user_add_psd_et).setSelection(view!!.findViewById<EditText>(R.id.user_add_psd_et).text.length)
                    SkinManager.get().setImageDrawable(view!!.findViewById<ImageView>(R.id.user_add_psd_look_img), R.drawable.hide_psd_icon)
                    showPsd = false
                } else {
                    // HideReturnsTransformationMethod shows the characters as plain text.
                    view!!.findViewById<EditText>(R.id.user_add_psd_et).transformationMethod = HideReturnsTransformationMethod()
                    view!!.findViewById<EditText>(R.id.user_add_psd_et).setSelection(view!!.findViewById<EditText>(R.id.user_add_psd_et).text.length)
                    SkinManager.get().setImageDrawable(view!!.findViewById<ImageView>(R.id.user_add_psd_look_img), R.drawable.show_psd_icon)
                    showPsd = true
                }
            }
        })
        view!!.findViewById<TextView>(R.id.user_add_psd_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks run on trimmed text, so "  abc123  " counts as 6 characters and passes.
                if (TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.user_add_psd_et).text.trim().toString())) {
                    ToastUtils.showShort("请输入密码")
                } else if (view!!.findViewById<EditText>(R.id.user_add_psd_et).text.trim().toString().length in 6..16) {
                    presenter.modifyUserPsd(phone, code)
                } else {
                    ToastUtils.showShort("请输入6-16位密码")
                }
            }
        })
        view!!.findViewById<EditText>(R.id.user_add_psd_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only restyles the button; the length here is untrimmed, and the click handler
                // validates independently.
                if (TextUtils.isEmpty(s) || s!!.length < 6 || s.length > 16) {
                    SkinManager.get().setViewBackground(view!!.findViewById<TextView>(R.id.user_add_psd_btn), R.drawable.blue_btn_unclicked_radius_6_bg)
                } else {
                    SkinManager.get().setViewBackground(view!!.findViewById<TextView>(R.id.user_add_psd_btn), R.drawable.blue_btn_clickable_radius_6_bg)
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * Returns the same trimmed text that the submit check validated.
     */
    override fun getPsd(): String = view!!.findViewById<EditText>(R.id.user_add_psd_et).text.trim().toString()

    /**
     * Completion step: fromType 0 finishes the login path, fromType 1 returns to password login;
     * any other value does nothing.
     */
    override fun toNext() {
        if (fromType == 0) {
            if (Util.getIsMerger()) {
                TiKuHelper.changeUserTiKu()
                EventBus.getDefault().post("login_success")
            } else {
                UserUtils.changeNowUserInfo(TiKuHelper.getTiKuType())
                if (TiKuHelper.getIsNeedCompleteUserInfo(TiKuHelper.getTiKuType())) {
                    ARouter.getInstance().build("/tiku/PerfectUserInfoActivity").navigation()
                } else {
                    TiKuHelper.changeUserTiKu()
                    EventBus.getDefault().post("login_success")
                }
            }
            mActivity.finish()
        } else if (fromType == 1) {
            (mActivity as LoginActivity).skipToFragment(this, LoginByPsdFragment())
        }
    }

    /**
     * Exposes the flow type read from the from_type argument.
     */
    override fun getType(): Int = fromType
}
