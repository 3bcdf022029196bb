/*
 * Immutable envelope like other responses, but its data field nests a MsgVerifyData.
 */
package com.lorlezo.lib_model.bean.login

data class MsgVerifyBean(
    val code: String,
    val data: MsgVerifyData,
    val message: String,
    val server_time: String
)
