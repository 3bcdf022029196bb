package com.lorlezo.lib_model.bean.personal

/**
 * A user the current user follows.
 */
data class MyFollowData(
    val to_user_id: String,
    val avatar: String,
    val nickname: String,
    val colleges_name: String,
    val postgraduate_name: String,
    val is_official: String
)
