/*
 * Groups a profile-form View and its Presenter in a class rather than an interface. The nested
 * interfaces do not depend on an instance of that class.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.SchoolData
import com.lorlezo.lib_model.bean.personal.WokerTimeData

class PerfectUserInfoContract {
    interface View : IBaseView {
        fun setSchoolData(schoolList: SchoolData)
        fun showTiKuChangeLayout()
        fun showTiKuTypeText(text: String)
        /**
         * editUserInfo takes no arguments, and the values it could submit are reachable through
         * these String getters, including two separate school ids.
         */
        fun getSchool1Id(): String
        fun getSchool2Id(): String
        fun getSchool(): String
        fun getTime(): String
        fun getMajor(): String
        fun getCurrentSelectTiku():String
        fun getXueli():String
        fun getWorkDay():String
        /**
         * WokerTimeData is nullable here, so the view has to handle an absent value.
         */
        fun setZYYSWorkTime(it: WokerTimeData?)
        fun loginSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getSchoolData()
        fun tiKuChangeClick()
        fun editUserInfo()
    }
}
