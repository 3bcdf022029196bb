/*
 * Pairs a data string with a register_status string, both immutable and non-null.
 */
package com.lorlezo.lib_model.bean.login

data class MsgVerifyData(
    val data: String,
    val register_status: String
)
