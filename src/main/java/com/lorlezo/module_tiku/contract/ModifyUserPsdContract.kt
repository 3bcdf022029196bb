/*
 * modifyUserPsd receives phone and code as arguments. The password and an Int type are exposed by
 * View getters, and toNext is the View's follow-up call.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView

interface ModifyUserPsdContract {
    interface View : IView{
        fun getPsd():String
        fun getType():Int
        fun toNext()
    }
    interface Presenter : IPresenter<View>{
        fun modifyUserPsd(phone:String,code:String)
    }
}
