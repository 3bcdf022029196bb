package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * Second spec level of a goods item, holding its purchasable options.
 */
data class GoodsTwoItemData(
    val id: String,
    val name: String,
    val three_list: List<GoodsOneItemData>
) : Serializable
