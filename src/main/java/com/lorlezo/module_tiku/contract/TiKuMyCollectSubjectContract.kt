/*
 * Contract for a subject tab screen whose presenter exposes one call, getTab. The view receives
 * tab entries through setTabData and has one add...Fragment method per section, six in all.
 */
package com.lorlezo.module_tiku.contract

import com.flyco.tablayout.listener.CustomTabEntity
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface TiKuMyCollectSubjectContract {
    interface View : IBaseView {
        /**
         * Kotlin's ArrayList aliases java.util.ArrayList, so the spelled-out type accepts either.
         */
        fun setTabData(mTabEntities: java.util.ArrayList<CustomTabEntity>)
        fun addEssentialFragment()
        fun addSubjectMatterFragment()
        fun addRandomSubjectFragment()
        fun addYearTrueSubjectFragment()
        fun addDailyPracticeFragment()
        fun addHealthYearFragment()
    }
    interface Presenter : IPresenter<View> {
        fun getTab()
    }
}
