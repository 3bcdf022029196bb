/*
 * Immutable record of code, data, message and server_time, all non-null strings.
 */
package com.lorlezo.lib_model.bean.login

data class ModifyUserPsdBean(
    val code: String,
    val data: String,
    val message: String,
    val server_time: String
)
