package com.lorlezo.lib_model.bean.find

/**
 * Shop home page: its category tabs.
 */
data class ShopHomeData(
    val category_list: List<ShopHomeTabData>
)
