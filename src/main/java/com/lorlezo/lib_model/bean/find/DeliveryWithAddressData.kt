package com.lorlezo.lib_model.bean.find

/**
 * Delivery price rule for one province/city.
 */
data class DeliveryWithAddressData(
    val price: String,
    val first_weight: String,
    val additional_price: String
)
