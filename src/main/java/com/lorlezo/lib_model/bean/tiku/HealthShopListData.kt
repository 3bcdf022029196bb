package com.lorlezo.lib_model.bean.tiku

/**
 * Goods list of the health shop (payload of goods/goods/healthShopListInfo): the goods that
 * HealthShopListDialog offers, each with its id, title and price.
 */
data class HealthShopListData(
        var list: List<HealthShopGoods>? = ArrayList()
)

/** One goods of the health shop's list. */
data class HealthShopGoods(
        var goods_id: String? = "",
        var title: String? = "",
        var price: String? = ""
)
