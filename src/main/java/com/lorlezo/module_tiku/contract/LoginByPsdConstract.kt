/*
 * loginByPsd takes no arguments. Phone and password are exposed by the View getters, and
 * loginSuccess is the View's completion callback.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface LoginByPsdConstract {
    interface View : IBaseView{
        fun getPhone(): String
        fun getPsd(): String
        fun loginSuccess()
    }
    interface Preserent : IPresenter<View>{
        fun loginByPsd()
    }
}
