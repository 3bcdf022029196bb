/*
 * Response envelope holding a code, message, server time and a list of system messages.
 */
package com.lorlezo.lib_model.bean.personal

import java.util.ArrayList

data class SystemMessageBean(
    val code: String,
    val data: ArrayList<SystemMessageData>,
    val message: String,
    val server_time: String
)
