/*
 * Runs a phone-verification flow: check the number, fetch a verification code, request an SMS
 * code, then check the code the user typed and either register the number or move on. Each server
 * call runs on the IO scheduler and reports back on the main thread, showing errors as toasts. The
 * SMS response is kept in msgVerifyData and later compared with the user's input, so
 * getMsgVerifyCode must succeed before checkMobile can pass.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.login.MsgVerifyData
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.lib_model.util.UUID10Utils
import com.lorlezo.module_tiku.contract.ForgetPsdConstract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.regex.Matcher
import java.util.regex.Pattern

class ForgetPsdPresenter : BasePresenter<ForgetPsdConstract.View>(), ForgetPsdConstract.Presenter {
    /**
     * Stays null until an SMS request succeeds; checkMobile reads both its data code and its
     * register_status.
     */
    var msgVerifyData: MsgVerifyData? = null
    var mainModel: MainModel = AllModelSingleton.getMainModel()
    var userModel: UserModel = AllModelSingleton.getUserModel()

    override fun refresh() {

    }

    @SuppressLint("CheckResult")
    override fun getVerifyCode() {
        if (verifyPhone()) {
            // The device identifier is sent as its MD5 hash. On success the returned data is
            // asserted non-null and passed to the view's dialog.
            mainModel.getVerifyCode(Md5Util.MD5Encode(UUID10Utils.getMacAddress()))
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

    /**
     * Returns false for a null or empty number. Otherwise the whole string must be 11 digits,
     * starting with 1 and then a digit from 3 to 9, so 13812345678 passes and 12812345678 fails.
     */
    fun verifyPhone(): Boolean {
        if (TextUtils.isEmpty(mView.getPhone())) {
            return false
        } else {
            val verifyRegex =
                "^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9])|(14[0-9])|(16[0-9])|(19[0-9]))\\d{8}$"
            val p = Pattern.compile(verifyRegex)
            val m: Matcher = p.matcher(mView.getPhone()!!)
            return m.matches()
        }
    }


    @SuppressLint("CheckResult")
    override fun getMsgVerifyCode(verifyCode: String) {
        val phone = mView.getPhone()
        if (verifyPhone()) {
            // Sends the literal "2", the phone, its description, the given code and the hashed
            // identifier. Only a successful response replaces msgVerifyData; a failure keeps any
            // earlier one.
            mainModel.getMsgVerifyCode(
                "2",
                phone,
                MobileUtils.getMobileDesc(mView.getPhone()),
                verifyCode,
                Md5Util.MD5Encode(UUID10Utils.getMacAddress())
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    msgVerifyData = it
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        }
    }

    @SuppressLint("CheckResult")
    override fun checkMobile() {
        if (verifyPhone()) {
            val msgCode = mView.getMsgCode()
            if (TextUtils.isEmpty(msgCode)) {
                ToastUtils.showShort("请输入验证码")
            } else {
                // If no SMS response has arrived yet, msgVerifyData?.data is null, so any
                // non-empty input is reported as incorrect.
                if (msgCode != msgVerifyData?.data) {
                    ToastUtils.showShort("验证码不正确")
                } else {
                    if (msgVerifyData?.register_status == "2") {
                        //未注册
                        if (msgVerifyData?.data != null) {
                            val s = MobileUtils.getSystemDevice()
                            // When no system device value is available, the method ends silently,
                            // with no toast and no navigation.
                            if (s != null) {
                                val mobileDesc = MobileUtils.getMobileDesc(
                                    mView.getPhone()
                                )
                                // Registration uses the verified SMS code and the raw device
                                // identifier rather than its hash, and it moves to the next step
                                // only on success.
                                mainModel.register(
                                    "",
                                    "",
                                    mobileDesc,
                                    "",
                                    s,
                                    "保密",
                                    "10000",
                                    msgVerifyData?.data!!,
                                    UUID10Utils.getMacAddress()
                                ).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        mView.toNext()
                                    }, {
                                        ToastUtils.showShort(WebManager.setThrowable(it))
                                    })
                            }

                        }
                    } else {
                        // Any other register status skips registration and goes straight to the
                        // next step.
                        mView.toNext()
                    }
                }
            }
        } else {
            ToastUtils.showShort("请输入正确的手机号")
        }
    }

}
