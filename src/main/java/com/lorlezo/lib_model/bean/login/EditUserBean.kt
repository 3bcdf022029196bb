package com.lorlezo.lib_model.bean.login

/**
 * Wraps an EditUserData payload with code, message and server_time, all kept as strings.
 */
data class EditUserBean(
    val code: String,
    val data: EditUserData,
    val message: String,
    val server_time: String
)
