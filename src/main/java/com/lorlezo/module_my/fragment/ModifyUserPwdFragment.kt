/*
 * Lets the user set a new password after proving control of their phone, acting as the view side
 * of EditUserInfoContract. The get-code button asks the presenter for an image verification code,
 * which arrives in showVerifyDialog and is shown in VerifyCodeDialog. Once the dialog reports the
 * entered code, the fragment requests the SMS code and starts a countdown on the get-code button.
 * Submit checks the SMS code and a 6–16 character password before calling modifyUserPsd, and text
 * watchers keep the submit button's background in step with those same rules.
 */
package com.lorlezo.module_my.fragment

import android.text.TextUtils
import android.text.TextWatcher
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.SchoolData
import com.lorlezo.lib_model.bean.login.VerifyCodeData
import com.lorlezo.lib_model.bean.personal.WorkHour
import com.lorlezo.lib_model.dialog.VerifyCodeDialog
import com.lorlezo.lib_model.help.TimeDownHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.R
import com.lorlezo.module_my.activity.EditUserInfoActivity
import com.lorlezo.module_my.contract.EditUserInfoContract
import com.lorlezo.module_my.presenter.EditUserInfoPresenter
import com.wind.me.xskinloader.SkinManager
import kotlinx.android.synthetic.main.fragment_modify_user_pwd.*

class ModifyUserPwdFragment : BasePresenterFragment<String, EditUserInfoContract.View, EditUserInfoContract.Presenter>(),
    EditUserInfoContract.View, VerifyCodeDialog.VerifyCodeDialogListener {

    var mPresenter = EditUserInfoPresenter()
    override fun getPresenter(): IPresenter<EditUserInfoContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_modify_user_pwd
    }

    // Both stay null until initView runs, so callbacks reach them through safe calls.
    var verifyDialog: VerifyCodeDialog? = null
    var timerHelper: TimeDownHelper? = null
    override fun initView() {
        (mActivity as EditUserInfoActivity).setDefaultTitle("修改密码")
        // Masks the stored phone by keeping the first three and last four characters, so
        // "12345678901" is shown as "123****8901".
        modify_pwd_phone_info.text = "您的登录的手机号是: " + UserUtils.getUserPhone().let {
            var result = StringBuilder()
            result.append(it.substring(0, 3)).append("****")
                .append(it.substring(it.length - 4, it.length))
            result.toString()
        }
        modify_user_pwd_get_code.setOnClickListener {
            mPresenter.getVerifyCode()
        }
        verifyDialog = VerifyCodeDialog(mActivity)
        verifyDialog?.setVerifyClickListener(this)
        // The countdown is bound to the get-code button but starts only in VerifySuccess, after
        // the image code is accepted.
        timerHelper = TimeDownHelper(modify_user_pwd_get_code)
        modify_user_pwd_btn.setOnClickListener {
            // Branches are tried in order and only the first failure shows a toast; with a code
            // entered and password "abc", the third branch reports the 6–16 length rule.
            when {
                TextUtils.isEmpty(modify_user_pwd_code.text.trim().toString()) -> ToastUtils.showShort(
                    "请输入验证码"
                )
                TextUtils.isEmpty(modify_user_pwd_new_pwd.text.trim().toString()) -> ToastUtils.showShort("请输入密码")
                modify_user_pwd_new_pwd.text.trim().length < 6 || modify_user_pwd_new_pwd.text.trim().length > 16 -> ToastUtils.showShort(
                    "请输入6-16位密码"
                )
                else -> {
                    // Both field values are trimmed before sending, and the phone comes from
                    // UserUtils rather than from any input field.
                    mPresenter.modifyUserPsd(
                        modify_user_pwd_code.text.trim().toString(),
                        modify_user_pwd_new_pwd.text.trim().toString(),
                        UserUtils.getUserPhone()
                    )
                }
            }
        }
        addListener()
        modify_user_pwd_look_img.setOnClickListener {
            // showPsd true means the password is currently shown as plain text; each tap flips it,
            // swaps the eye icon and moves the cursor back to the end of the text.
            if (showPsd) {
                modify_user_pwd_new_pwd.transformationMethod = PasswordTransformationMethod()
                modify_user_pwd_new_pwd.setSelection(modify_user_pwd_new_pwd.text.length)
                SkinManager.get().setImageDrawable(modify_user_pwd_look_img, R.drawable.hide_psd_icon)
                showPsd = false
            } else {
                modify_user_pwd_new_pwd.transformationMethod = HideReturnsTransformationMethod()
                modify_user_pwd_new_pwd.setSelection(modify_user_pwd_new_pwd.text.length)
                SkinManager.get().setImageDrawable(modify_user_pwd_look_img, R.drawable.show_psd_icon)
                showPsd = true
            }
        }
    }

    // Both fields call changeBtnStatus after every edit, so the button look follows whichever
    // field changed last.
    fun addListener() {
        modify_user_pwd_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                changeBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        modify_user_pwd_new_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                changeBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    // Changes only the background drawable, not whether the button can be clicked; the rules
    // mirror the submit check, so a 5-character password shows the unclicked style.
    fun changeBtnStatus() {
        if (TextUtils.isEmpty(modify_user_pwd_new_pwd.text.trim().toString()) ||
            TextUtils.isEmpty(modify_user_pwd_code.text.trim().toString()) ||
            modify_user_pwd_new_pwd.text.trim().toString().length < 6 ||
            modify_user_pwd_new_pwd.text.trim().toString().length > 16) {
            SkinManager.get().setViewBackground(modify_user_pwd_btn, R.drawable.blue_btn_unclicked_radius_6_bg)
        } else {
            SkinManager.get().setViewBackground(modify_user_pwd_btn, R.drawable.blue_btn_clickable_radius_6_bg)
        }
    }

    override fun hideLoadDialog() {

    }

    override fun modifySuccess() {
        mActivity.onBackPressed()
    }

    override fun modifyUserIconSuccess() {

    }

    override fun setSchoolData(schoolData: SchoolData) {

    }

    /**
     * 展示验证码
     */
    override fun showVerifyDialog(verifyData: VerifyCodeData) {
        // The dialog is opened only if it is not already showing, but its data is always replaced,
        // so a refreshed image lands in the same open dialog.
        verifyDialog?.let { verifyHelper ->
            if (!verifyHelper.isShowing) {
                verifyHelper.show()
            }
            verifyHelper.setData(verifyData)
        }
    }

    // The new image arrives through showVerifyDialog, which updates the dialog already on screen.
    override fun refreshImgClick() {
        mPresenter.getVerifyCode()
    }

    // The dialog is dismissed, the SMS code is requested with the entered image code, and the
    // countdown starts; the whole step is skipped if verifyDialog is null.
    override fun VerifySuccess(verifyCode: String) {
        verifyDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            mPresenter.getMsgCode(verifyCode)
            timerHelper?.startTimer()
        }
    }

    override fun showWorkTime(workHours: ArrayList<WorkHour>) {

    }

    // This screen has no nickname field, so the contract property returns an empty string.
    override val userNickName: String get() {
        return ""
    }

    // Starts false, so the first tap on the eye icon switches the password to plain text.
    var showPsd = false
}
