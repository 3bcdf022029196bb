/*
 * Validates the phone and password held by the view, signs in through UserModel and stores the
 * session locally. loginByPsd checks the fields in a fixed order and stops with a toast at the
 * first failure. Otherwise it shows a wait dialog and sends the request on an IO thread, with the
 * password and the device MAC address MD5-hashed. On success it normalises the returned app_type
 * and app_id, writes login state and user info to shared preferences, and tells the view before
 * closing the dialog. On error it closes the dialog and shows the message in a toast.
 */
package com.lorlezo.module_tiku.presenter

import android.text.TextUtils

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.login.NewLoginSuccessBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.lib_model.util.Util
import com.lorlezo.module_tiku.contract.LoginByPsdConstract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginByPsdPresenter : BasePresenter<LoginByPsdConstract.View>(), LoginByPsdConstract.Preserent {

    override fun refresh() {
    }

    val userModel: UserModel = AllModelSingleton.getUserModel()

    override fun loginByPsd() {
        // Checks run in order: empty phone, then phone format, then empty password. Only the first
        // problem is reported.
        if (TextUtils.isEmpty(mView.getPhone())) {
            ToastUtils.showShort("请输入手机号")
        } else if (!verifyPhone()) {
            ToastUtils.showShort("请输入正确的手机号码")
        } else if (TextUtils.isEmpty(mView.getPsd())) {
            ToastUtils.showShort("请输入密码")
        } else {
            mView.showWaitDialog("正在登录...")
            // The subscription is registered through addDispose. The phone is sent twice: once as
            // MobileUtils.getMobileDesc's result and once raw as the last argument.
            addDispose(userModel.loginByPsdNew(MobileUtils.getMobileDesc(mView.getPhone()), Md5Util.MD5Encode(mView.getPsd()), Md5Util.MD5Encode(UUID10Utils.getMacAddress()), mView.getPhone())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result: NewLoginSuccessBean ->
                        if (result.app_type.isNullOrEmpty()) {
                            // A null or empty app_type is stored as "", so the later putValue
                            // always gets a non-null value.
                            result.app_type = "";
                        } else {
                            // When not merged, an app_type missing from Util.getDetailsTiKuList()
                            // is replaced by the current TiKu type. app_id is always recomputed
                            // from the current type, whatever app_type the server returned.
                            if (!Util.getIsMerger()) {
                                val app_type = result.app_type
                                if (app_type != null && !Util.getDetailsTiKuList().contains(app_type)) {
                                    result.app_type = TiKuHelper.getTiKuType()
                                }
                                result.app_id = TiKuHelper.getAppId(TiKuHelper.getTiKuType())
                            }
                        }
                        // These values are written before loginSuccess, so whatever the view does
                        // next already sees the logged-in state.
                        SharedPreferencesUtil.getInstance().putValue("user_local_phone", mView.getPhone())
                        SharedPreferencesUtil.getInstance().putValue("is_login", true)
                        SharedPreferencesUtil.getInstance().putValue("is_new_user", result.is_new_user)
                        SharedPreferencesUtil.getInstance().putValue("app_id", result.app_id)
                        SharedPreferencesUtil.getInstance().putValue("last_app_type", result.app_type)
                        // The user info goes through SPUtils, not SharedPreferencesUtil, and is
                        // stored as Gson JSON of result.list.
                        SPUtils.getInstance().put("user_info", Gson().toJson(result.list))
                        mView.loginSuccess()
                        mView.hideDialog()
                    }) { throwable: Throwable ->
                        throwable.printStackTrace()
                        mView.hideDialog()
                        ToastUtils.showShort(WebManager.setThrowable(throwable))
                    })
        }
    }

    fun verifyPhone(): Boolean {
        return if (TextUtils.isEmpty(mView.getPhone())) {
            false
        } else {
            // Only the trimmed length is checked. "13800000000" and " 13800000000 " both pass,
            // while "1380000000" (10 digits) fails. Characters are not checked to be digits.
            mView.getPhone().trim().length == 11
        }
    }
}
