package com.lorlezo.lib_model.bean.find

/**
 * One row of an exam ranking.
 */
data class RankItemData(
    val nickname: String,
    val avatar: String,
    val score: String,
    val rank: String
)
