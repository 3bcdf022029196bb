/*
 * Supports a phone-and-code login. The View supplies the phone, the typed code and the agreement
 * checkbox state, shows a dialog from VerifyCodeData, and is told of loginSuccess or toNext.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.VerifyCodeData

interface LoginContract {
    interface View : IBaseView {
        fun getPhone(): String
        fun getMsgVerifyCode(): String
        fun isSelectUserAgreement(): Boolean
        fun showVerifyDialog(verifyData: VerifyCodeData)
        fun loginSuccess()
        fun toNext()
    }

    interface Presenter : IPresenter<View> {
        fun getVerifyCode()
        fun toLogin()
        /**
         * Unlike the no-argument getVerifyCode, this takes the code and the phone explicitly.
         */
        fun getMsgVerifyCode(verifyCode: String,phone: String)
        fun changeQuestionType()
    }
}
