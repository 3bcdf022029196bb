package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * Delivery fee rule for a quantity range [min, max]; province_id lists the provinces it covers.
 */
data class FeeRuleData(
    val min: String?,
    val max: String?,
    val is_delivery_price: String?,
    val province_id: List<String>
) : Serializable
