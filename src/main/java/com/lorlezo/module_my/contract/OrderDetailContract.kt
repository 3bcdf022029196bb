/*
 * getOrderDetail takes an order id, and the view receives OrderDetailData through
 * setOrderDetailData. checkCouponIsUse takes the id and the detail item, and the view has
 * orderIsOk and startPay for that item.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.find.OrderDetailData
import org.json.JSONException

interface OrderDetailContract {
    interface View : IView {
        fun setOrderDetailData(orderData: OrderDetailData)
        @Throws(JSONException::class)
        fun startPay(item: OrderDetailData)

        fun orderIsOk(item: OrderDetailData)
    }

    interface Presenter : IPresenter<View> {
        fun getOrderDetail(order_id: String)
        fun checkCouponIsUse(orderId: String, item: OrderDetailData)
    }
}
