/*
 * Groups a mutable list of GoodsTwoItemData under an id and name.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class GoodsThreeItemData(
        val id: String,
        val name: String,
        val two_list: MutableList<GoodsTwoItemData>
): Serializable
