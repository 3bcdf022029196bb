package com.lorlezo.lib_model.bean.find

/**
 * A created order, with the payment signature to start paying.
 */
data class AddOrderData(
    val orderid: String,
    val ctime: String,
    val pay_type: String,
    val service_type: String,
    val type: String,
    val is_test_order: String,
    val goods_quantity: String,
    val goods_id: String,
    val goods_name: String,
    val order_amount: String,
    val discount: String,
    val goods_info: Any?,
    val valid_time: String,
    val valid_date: String,
    val is_charge: String,
    val fee: String,
    val addr_id: String,
    val courseType: String?,
    val rsa_sign: Any?,
    val agreement: AgreementBean?
)
