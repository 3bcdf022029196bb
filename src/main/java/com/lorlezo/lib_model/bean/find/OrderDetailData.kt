package com.lorlezo.lib_model.bean.find

/**
 * Full detail of one order, with its delivery addresses and payment signature.
 */
data class OrderDetailData(
    val orderid: String,
    val goods_id: String,
    val goods_name: String,
    val goods_property: String,
    val goods_price: String,
    val goods_quantity: String,
    val thumb_img: String,
    val utime: String,
    val valid_time: String?,
    val delivery_code: String?,
    val grounp_rule_str: String?,
    val coupon: String,
    val coupon_less: String,
    val fee: String,
    val order_amount: String,
    val is_evaluate: String,
    val view_type: String,
    val view_url: String,
    val pay_status: String,
    val pay_type: String,
    val courseType: String?,
    val rsa_sign: Any?,
    val agreement: AgreementBean?,
    val address: List<AddressData>?
)
