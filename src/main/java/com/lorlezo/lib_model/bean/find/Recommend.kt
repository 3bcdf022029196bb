package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * A goods item recommended on a goods detail page.
 */
data class Recommend(
    val goods_id: String,
    val goods_name: String,
    val thumb_url: String,
    val price_range: String,
    val price_discount_range: String,
    val sale: String
) : Serializable
