/*
 * Runs a text-message login flow. getVerifyCode fetches data for the verify dialog, and
 * getMsgVerifyCode requests the text code and keeps the reply in msgVerifyData. toLogin checks the
 * phone, the entered code against that kept reply, and the agreement box before calling the login
 * API. On success it adjusts app_type and app_id, stores the login state in preferences, then
 * sends the view to password setup or to success. Every request runs on the IO scheduler and
 * reports on the main thread. getMsgVerifyCode must succeed before toLogin can pass its code
 * check.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import android.text.TextUtils

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.login.MsgVerifyData
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.Util
import com.lorlezo.module_tiku.contract.LoginContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

    /**
     * Fetched once from the shared singleton when the presenter is built.
     */
    val userModel: UserModel = AllModelSingleton.getUserModel()
    /**
     * Stays null until getMsgVerifyCode succeeds; while it is null, any non-empty entered code
     * differs from null, so toLogin stops with the wrong-code toast.
     */
    var msgVerifyData: MsgVerifyData? = null
    /**
     * Only the login subscription is kept, so a repeated toLogin cancels the previous call and
     * dropView can dispose it.
     */
    private var loginDisposable: Disposable? = null

    override fun refresh() {
    }

    @SuppressLint("CheckResult")
    override fun getVerifyCode() {
        // Checks the phone held by the view; the device identifier sent is the MD5 of
        // UUID10Utils.getMacAddress().
        if (verifyPhone()) {
            userModel.getVerifyCode(
                Md5Util.MD5Encode(UUID10Utils.getMacAddress())
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showVerifyDialog(it.data!!)
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        } else {
            ToastUtils.showShort("请输入正确的手机号")
        }
    }

    override fun toLogin() {
        // The checks run in order, and the first one that fails shows its toast and returns, so no
        // request is sent.
        if (!verifyPhone()) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }
        if (TextUtils.isEmpty(mView.getMsgVerifyCode())) {
            ToastUtils.showShort("请输入验证码")
            return
        }
        // The entered text must equal the code string returned by getMsgVerifyCode; for example,
        // entering "1234" passes only when msgVerifyData.data is "1234".
        if (mView.getMsgVerifyCode() != msgVerifyData?.data) {
            ToastUtils.showShort("验证码不正确")
            return
        }
        if (!mView.isSelectUserAgreement()) {
            ToastUtils.showShort("请同意用户协议")
            return
        }
        mView.showWaitDialog("正在登录...")
        // Cancels any login still in flight, so only the newest response reaches the view.
        loginDisposable?.dispose()
        loginDisposable = userModel.loginByMsgCodeNew(
            MobileUtils.StaticParams.getMobileDesc(mView.getPhone()),
            mView.getMsgVerifyCode(),
            Md5Util.MD5Encode(UUID10Utils.getMacAddress()),
            mView.getPhone()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.hideDialog()
                // A null app_type becomes "". Otherwise, when the build is not merged, a type
                // missing from the details list is replaced with the current TiKuHelper type. In
                // that branch app_id is always reset from the current type, even when app_type was
                // kept.
                if (it.app_type.isNullOrEmpty()) {
                    it.app_type = ""
                } else if (!Util.getIsMerger()) {
                    if (it.app_type!! !in Util.getDetailsTiKuList()) {
                        it.app_type = TiKuHelper.getTiKuType()
                    }
                    it.app_id = TiKuHelper.getAppId(TiKuHelper.getTiKuType())
                }
                // These writes follow the app_type adjustment, so last_app_type and last_app_id
                // store the adjusted values.
                SharedPreferencesUtil.getInstance().putValue("user_local_phone", mView.getPhone())
                SharedPreferencesUtil.getInstance().putValue("is_login",true)
                SharedPreferencesUtil.getInstance().putValue("is_new_user",it.is_new_user)
                SharedPreferencesUtil.getInstance().putValue("last_app_id",it.app_id)
                SharedPreferencesUtil.getInstance().putValue("last_app_type", it.app_type)
                // The user list is stored as Gson JSON through SPUtils, not through
                // SharedPreferencesUtil.
                SPUtils.getInstance().put("user_info", Gson().toJson(it.list))
                // Any value other than "1", null included, takes the password-setup path.
                if (it.is_have_password != "1") {//新用户登录-需要设置密码
                    LogUtils.e("huanghai", "新用户登录-需要设置密码")
                    mView.toNext()
                } else {//用户已经设置密码-但是验证码登录
                    mView.loginSuccess()
                }
            }, {
                // On failure the wait dialog is closed and the message from
                // WebManager.setThrowable is shown.
                it.printStackTrace()
                mView.hideDialog()
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
    }

    override fun changeQuestionType() {
        TiKuHelper.changeUserTiKu()

    }

    @SuppressLint("CheckResult")
    override fun getMsgVerifyCode(verifyCode: String, phone: String) {
        // Validates the phone passed in rather than the view's; an invalid number returns silently
        // with no toast.
        if (verifyPhone(phone)) {
            userModel.getMsgVerifyCode(
                "2", MobileUtils.StaticParams.getMobileDesc(phone), verifyCode,
                Md5Util.MD5Encode(UUID10Utils.getMacAddress()), phone

            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Saved for toLogin's comparison; a later successful call replaces it.
                    msgVerifyData = it
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        }


    }

    /**
     * A phone is valid when it is non-empty and exactly 11 characters after trimming. "
     * 13800000000 " passes, "1380000000" fails, and digits are not checked.
     */
    fun verifyPhone(phone: String): Boolean {
        return when {
            TextUtils.isEmpty(phone) -> false
            phone.trim().length != 11 -> false
            else -> true
        }
    }

    /**
     * Applies the same rule to the view's phone, which is read again for each check.
     */
    fun verifyPhone(): Boolean {
        return when {
            TextUtils.isEmpty(mView.getPhone()) -> false
            mView.getPhone()!!.trim().length != 11 -> false
            else -> true
        }
    }

    /**
     * Disposes only the login request; the verify-code subscriptions are not held here.
     */
    override fun dropView() {
        loginDisposable?.dispose()
        loginDisposable = null
    }
}
