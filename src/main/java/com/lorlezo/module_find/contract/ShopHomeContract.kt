/*
 * Shop home contract: the presenter loads banners, category tabs and per-category lists, and the
 * view shows banners and tabs, signals refresh completion or shows an empty state.
 */
package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.find.ShopHomeTabData
import com.lorlezo.lib_model.bean.tiku.BannerData

interface ShopHomeContract {
    interface Presenter : IPresenter<View> {
        fun getData()
        fun getBannerData()
        /**
         * The only presenter call here that needs an argument, a category id.
         */
        fun getShopListData(category_id: String)
        fun getShopTabData()
    }

    interface View : IView {
        fun showBannerData(bannerData: ArrayList<BannerData>)
        fun showTabData(tabListData: ArrayList<ShopHomeTabData>)
        fun refreshSuccess()
        fun showEmptyView()
    }


}
