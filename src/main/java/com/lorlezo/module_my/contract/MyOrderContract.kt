/*
 * Three argument-free list loads pair with setOrderData and separate refresh and load-more
 * signals; checkCouponIsUse and pushOrder both take an OrderData item.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.find.OrderData
import org.json.JSONException

interface MyOrderContract {
    interface View : IView {
        fun setOrderData(orderLis: ArrayList<OrderData>)
        fun loadMoreSuccess()
        fun refreshSuccess()
        @Throws(JSONException::class)
        fun orderIsOk(item: OrderData)
    }
    interface Presenter : IPresenter<View> {
        fun getOrderList()
        fun loadMore()
        fun refreshData()
        fun checkCouponIsUse(orderId: String, item: OrderData)
        fun pushOrder(item: OrderData)
    }
}
