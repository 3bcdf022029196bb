/*
 * Contract for a notes tab screen built like TiKuMyCollectSubjectContract. Tabs arrive as plain
 * String titles instead of tab-entry objects, and the view has five add...Fragment methods,
 * without a health-year one.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface TiKuMyNotesContract {
    interface View : IBaseView {
        fun setTabData(mTabEntities: ArrayList<String>)
        fun addEssentialFragment()
        fun addSubjectMatterFragment()
        fun addRandomSubjectFragment()
        fun addYearTrueSubjectFragment()
        fun addDailyPracticeFragment()
    }
    interface Presenter : IPresenter<View> {
        fun getTab()
    }
}
