/*
 * Shop list contract for one category, with refresh and load-more paging, a list callback and a
 * flag that shows or hides bottom info.
 */
package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.find.ShopHomeListData

interface ShopSonContract {
    interface Presenter : IPresenter<View> {
        fun getShopList()
        fun refreshData()
        fun loadMoreData()
        fun getShopListData()
    }

    interface View : IView {
        /**
         * The presenter methods take no arguments, so the category comes from this view getter.
         */
        fun getCategoryID(): String
        fun showShopList(shopList: MutableList<ShopHomeListData>)
        fun refreshSuccess()
        fun loadMoreSuccess()
        fun setBottomInfo(isShow: Boolean)
    }
}
