/*
 * Pairs a view with a presenter. The view supplies the phone number and message code, shows a
 * verification dialog from VerifyCodeData and moves on through toNext. The presenter checks the
 * mobile, fetches a verify code and requests a message code.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.login.VerifyCodeData

interface ForgetPsdConstract {
    interface View : IView {
        fun showVerifyDialog(verifyData: VerifyCodeData)
        fun getMsgCode(): String
        fun getPhone(): String
        fun toNext()
    }

    interface Presenter : IPresenter<View> {
        fun checkMobile()
        fun getVerifyCode()
        /**
         * The verifyCode value is passed in as a string.
         */
        fun getMsgVerifyCode(verifyCode: String)
    }
}
