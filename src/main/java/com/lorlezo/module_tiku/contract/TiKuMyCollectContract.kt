/*
 * Contract for a tabbed collection screen: the presenter builds the tabs in getTab and hands them
 * to setTabData. updateData has a matching updateDataView on the view side.
 */
package com.lorlezo.module_tiku.contract

import com.flyco.tablayout.listener.CustomTabEntity
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface TiKuMyCollectContract {
    interface View : IBaseView {
        /**
         * java.util.ArrayList is the same type Kotlin's ArrayList aliases, so either can be
         * passed.
         */
        fun setTabData(mTabEntities: java.util.ArrayList<CustomTabEntity>)
        fun updateDataView()
    }
    interface Presenter : IPresenter<View> {
        fun getTab()
        fun updateData()
    }
}
