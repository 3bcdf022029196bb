/*
 * Minimal contract: the presenter's getData and the view's showData, which takes a nullable
 * YearItemBean list.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.YearItemBean

interface TiKuMyNotesYearContract {
    interface View: IBaseView {
        fun showData(list: ArrayList<YearItemBean>?)
    }
    interface Presenter:IPresenter<View> {
        fun getData()
    }
}
