/*
 * Contract for a notes subject screen. The view accepts either a SubjectItemBean list through
 * showData or a YearItemBean list through showYearData, and the presenter has three fetch calls.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.SubjectItemBean
import com.lorlezo.lib_model.bean.tiku.YearItemBean

interface TiKuMyNotesSubjectContract {
    interface View: IBaseView {
        /**
         * Both list parameters are nullable, so the view must handle null as well as empty lists.
         */
        fun showData(list: ArrayList<SubjectItemBean>?)
        fun showYearData(it: ArrayList<YearItemBean>?)
    }
    interface Presenter: IPresenter<View> {
        fun getChapterData()
        fun getYearUnitData()
        fun getChapterDisorderData()
    }
}
