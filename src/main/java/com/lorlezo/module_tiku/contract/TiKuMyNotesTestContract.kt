/*
 * Minimal contract: the presenter's getData and the view's showData, whose SubjectItemBean list is
 * nullable and must be handled when null.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.SubjectItemBean

interface TiKuMyNotesTestContract {
    interface View: IBaseView {
        fun showData(list: ArrayList<SubjectItemBean>?)
    }
    interface Presenter:IPresenter<View> {
        fun getData()
    }
}
