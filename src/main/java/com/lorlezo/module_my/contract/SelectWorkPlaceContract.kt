/*
 * The presenter adds nothing to IPresenter; the view supplies a keyword and a city id through
 * getters and receives HospitalData lists through showData.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.HospitalData

interface SelectWorkPlaceContract {
    interface View : IBaseView {
        fun showData(mList: ArrayList<HospitalData>)
        fun getKeyWords(): String
        fun getCityId(): String
    }

    interface Presenter : IPresenter<View> {
    }
}
