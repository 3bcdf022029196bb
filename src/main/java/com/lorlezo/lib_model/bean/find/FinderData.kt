package com.lorlezo.lib_model.bean.find

/**
 * Entries of the discover page.
 */
data class FinderData(
    val list: List<FindRecommentGoods>
)
