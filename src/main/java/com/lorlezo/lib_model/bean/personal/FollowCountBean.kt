package com.lorlezo.lib_model.bean.personal

/**
 * Follow/fan counts of a user, as the whole response.
 */
data class FollowCountBean(
    val code: String,
    val message: String,
    val data: String?
)
