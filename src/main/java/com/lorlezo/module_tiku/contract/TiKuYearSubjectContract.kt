/*
 * Declares a year list contract: getYearList feeds showChapter with YearBean items, the view has
 * its own loading animation show and hide, and addPraiseShare acts on a single year.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.YearBean

interface TiKuYearSubjectContract {

    interface View : IBaseView {
        fun showChapter(list: List<YearBean>)
        fun showLoadingSelfAnim()
        fun hideLoadingSelfAnim()
    }

    interface Presenter : IPresenter<View> {
        fun getYearList()
        fun addPraiseShare(bean: YearBean)
    }
}
