package com.lorlezo.lib_model.bean.find

/**
 * Recommended course goods.
 */
data class FindRecommentData(
    val list: List<FindRecommentGoods>
)
