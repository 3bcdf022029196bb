package com.lorlezo.lib_model.bean.find

/**
 * Whether the user already bought the chosen goods option.
 */
data class ShopAlreadyButData(
    val is_buy: String?,
    val goods_message: String?
)
