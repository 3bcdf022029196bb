package com.lorlezo.lib_model.bean.find

/**
 * An exam ranking list.
 */
data class RankData(
    val list: List<RankItemData>
)
