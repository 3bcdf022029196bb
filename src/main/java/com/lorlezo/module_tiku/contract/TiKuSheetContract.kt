/*
 * Pairs a sheet list view with its presenter: the parameterless getData loads sheets, the view
 * gets them through showData, and refreshSuccess marks a finished refresh.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetBean

import java.util.ArrayList

interface TiKuSheetContract {

    interface View : IBaseView {
        fun showData(list:ArrayList<TiKuQuestionSheetBean>)
        fun refreshSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getData( )
    }
}
