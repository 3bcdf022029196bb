package com.lorlezo.lib_model.bean.find

/**
 * The user's record for one mock exam: attempt count and last score.
 */
data class FindExamUserInfoData(
    val cache_user_num: String,
    val score: String?
)
