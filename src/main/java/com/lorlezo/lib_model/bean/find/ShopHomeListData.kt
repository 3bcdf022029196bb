package com.lorlezo.lib_model.bean.find

/**
 * A goods item in a shop category list.
 */
data class ShopHomeListData(
    val goods_id: String,
    val goods_name: String,
    val thumb_url: String,
    val price_range: String,
    val price_discount_range: String,
    val sale: String
)
