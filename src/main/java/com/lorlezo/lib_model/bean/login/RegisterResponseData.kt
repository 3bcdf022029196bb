package com.lorlezo.lib_model.bean.login

/**
 * Result of registering: the new user's id.
 */
data class RegisterResponseData(
    val user_id: String
)
