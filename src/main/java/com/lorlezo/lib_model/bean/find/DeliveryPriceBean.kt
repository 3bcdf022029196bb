package com.lorlezo.lib_model.bean.find

/**
 * Delivery fee for the chosen addresses.
 */
data class DeliveryPriceBean(
    val fee: String
)
