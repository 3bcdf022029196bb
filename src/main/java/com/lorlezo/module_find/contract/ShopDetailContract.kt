/*
 * Goods detail contract: the presenter loads details by goods id and checks purchase status, and
 * the view receives a GoodsDetailData or the purchase result.
 */
package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.GoodsDetailData

interface ShopDetailContract {
    interface Presenter : IPresenter<View> {
        /**
         * isShop is an Int flag, not a Boolean.
         */
        fun getGoodsDetail(goodsID: String, isShop: Int)

        /**
         * Its result arrives through showAlreadyButResult, with is_buy as a String.
         */
        fun alreadyBuy(goods_id: String, property_id: String)
    }

    interface View : IBaseView {
        fun updateGoodsInfo(goodsDetailData: GoodsDetailData)
        fun showAlreadyButResult(is_buy: String, content: String)
    }
}
