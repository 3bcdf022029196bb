/*
 * A Presenter fetches banner and grid data for a View that shows banner Strings and a grid of Data
 * items. The View also takes FlycoTabLayout CustomTabEntity tabs.
 */
package com.lorlezo.module_tiku.contract

import com.flyco.tablayout.listener.CustomTabEntity
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.Data

interface TiKuHomePageContract {
    interface View : IBaseView {
        fun showBannerList(list: ArrayList<String>)
        fun showGirdList(list: ArrayList<Data>)
        /**
         * No Presenter call here supplies the tab data.
         */
        fun setTabData(list: ArrayList<CustomTabEntity>)
    }

    interface Presenter : IPresenter<View> {
        fun getBannerData()
        fun getGridData()
    }
}
