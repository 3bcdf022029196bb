/*
 * Pairs a list of Category with a list of Goods in a single payload.
 */
package com.lorlezo.lib_model.bean.find

data class ShopListData(
    val category_list: List<Category>,
    val goods_list: List<Goods>
)
