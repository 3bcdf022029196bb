package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * Group-buy price for a quantity range [min, max].
 */
data class GrounpRule(
    val min: String?,
    val max: String?,
    val price: String?
) : Serializable
