package com.lorlezo.lib_model.bean.find

/**
 * The current user's rank and score in an exam.
 */
data class UserRankData(
    val rank: String,
    val score: String
)
