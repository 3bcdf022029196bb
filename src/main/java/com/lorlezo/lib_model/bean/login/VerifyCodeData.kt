package com.lorlezo.lib_model.bean.login

/**
 * Image verification code the user must solve before an SMS code is sent.
 */
data class VerifyCodeData(
    val img: String,
    val code_id: String
)
