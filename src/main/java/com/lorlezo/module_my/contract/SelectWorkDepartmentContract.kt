/*
 * The presenter adds nothing to IPresenter; the view adds only showData, which takes a
 * WorkDepartmentData list.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.WorkDepartmentData

interface SelectWorkDepartmentContract {
    interface View : IBaseView {
        fun showData(mList: ArrayList<WorkDepartmentData>)

    }

    interface Presenter : IPresenter<View> {
    }
}
