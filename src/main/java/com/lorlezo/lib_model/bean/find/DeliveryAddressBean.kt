package com.lorlezo.lib_model.bean.find

/**
 * Address id and item quantity sent with an order to price delivery.
 */
data class DeliveryAddressBean(
    var addr_id: String = "",
    var quantity: String = ""
)
