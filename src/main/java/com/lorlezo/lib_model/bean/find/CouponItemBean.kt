package com.lorlezo.lib_model.bean.find

/**
 *
 * @Description:优惠券实体Bean
 */
data class CouponItemBean(
    var id: String? = "",
    var coupon_tpl_id: String? = "",
    var start_time: String? = "",
    var end_time: String? = "",
    var use_status: String? = "",
    var title: String? = "",
    var type: String? = "",
    var is_superimposed: String? = "",
    var full: String? = "",
    var less: String? = "",
    var discount: String? = "",
    var explanation: String? = "",
    var explanation_simple: String? = "",
    var is_use: String? = "",//判断优惠卷是否可用
    var msg: String? = "",
    var goods_id: MutableList<String?>? = mutableListOf(),
    var goods: MutableList<CouponGoods?>? = mutableListOf(),
    var isOpen: Boolean = false
)
