package com.lorlezo.lib_model.bean.login

/**
 * 功能描述: 注册
 */
data class RegisterResponseBean(
        val code: String,
        val data: RegisterResponseData,
        val message: String,
        val server_time: String
)
