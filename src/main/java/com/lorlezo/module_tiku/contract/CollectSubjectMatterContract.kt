/*
 * Pairs a presenter whose getData takes a like string with a view that receives a read-only list
 * of SubjectItemBean through showData.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.SubjectItemBean

interface CollectSubjectMatterContract {

    interface View : IBaseView {
        fun showData(list : List<SubjectItemBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(like:String)
    }

}
