/*
 * The view adds only showData for WorkCityData lists, and the presenter adds nothing to
 * IPresenter.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.WorkCityData

interface SelectWorkPlaceProvinceContract {
    interface View : IBaseView {
        fun showData(mList: ArrayList<WorkCityData>)

    }

    interface Presenter : IPresenter<View> {
    }
}
