/*
 * Declares the order-confirmation contract between a screen and its presenter. The presenter loads
 * the default address, delivery prices and coupon lists, then creates and pushes the order.
 * Results come back through View callbacks that fill in the address, show coupons, update the
 * delivery total or start Alipay, WeChat or UnionPay payment. The View also exposes getters such
 * as addressIsOk, getPayType and getSelectGoodsInfo that return screen state as Boolean or String
 * values.
 */
package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.AddOrderData
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.tencent.mm.opensdk.modelpay.PayReq

interface ConfirmOrderContract {
    interface View : IBaseView {
        fun setAddressInfo(addressInfo: AddressData, isAddNew: Boolean)
        fun startAliPay(payInfo: String)
        fun startWechatPay(request: PayReq)
        fun addressIsOk(): Boolean
        fun wechatPayIsOk(): Boolean
        fun showCouponPop(useList: List<CouponItemBean>, unUseList: List<CouponItemBean>)
        fun showCouponList(list: List<CouponItemBean>)
        fun calculateTotalDeliveryPrice(price: String)
        /**
         * This overload also carries first_weight and additional_price, all as strings.
         */
        fun calculateTotalDeliveryPrice(price: String, first_weight: String, additional_price: String)
        fun getPayType(): String
        fun getSelectGoodsInfo(): String
        fun startUnionPay(tn: String, model: String)
    }

    /**
     * addOrder takes every amount as a String, and only coupon_receive_id may be null;
     * ConfirmOrderPayClickConsumer passes null there when no coupon is selected.
     */
    interface Preseneter : IPresenter<View> {
        /**
         * 添加订单
         */
        fun addOrder(
            goodsInfo: GoodsDetailData,
            addr_id: String,
            fee: String,
            goods_quantity: String,
            order_amount: String,
            user_code: String,
            code_discount: String,
            code_user_id: String,
            goods_rebate_mony: String,
            offline_coupons: String,
            address: List<AddressData>,
            coupon_receive_id: String?
        )

        fun getDeliveryPrice(goods_id: String, address: List<AddressData>, goods_info: ArrayList<GoodsOneItemData>)
        fun getDefaultAddress()
        /**
         * This overload returns the list directly, while the money and goodsId overload returns
         * nothing.
         */
        fun getCouponList(): List<CouponItemBean>
        fun getCouponList(money: String, goodsId: String)
        fun getCouponUnList(money: String, goodsId: String)
        fun pushOrder(addOrderData: AddOrderData)
        /**
         * Takes province and city ids directly, where getDeliveryPrice takes address and goods
         * lists.
         */
        fun getDeliveryWithAddress(goods_id: String, province_id: String, city_id: String)

        fun getOrderID(): String
    }
}
