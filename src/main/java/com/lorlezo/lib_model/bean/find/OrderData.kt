package com.lorlezo.lib_model.bean.find

/**
 * One order in the user's order list; rsa_sign holds the payment signature JSON.
 */
data class OrderData(
    val orderid: String,
    val img_url: String,
    val goods_id: String,
    val goods_name: String,
    val goods_price: String,
    val goods_quantity: String,
    val goods_property: String,
    val valid_time: String,
    val order_amount: String,
    val fee: String,
    val is_evaluate: String,
    val view_type: String,
    val view_url: String,
    val pay_status: String,
    val pay_type: String,
    val utime_str: String,
    val courseType: String?,
    val rsa_sign: Any?
)
