/*
 * Wraps one TimeDownData payload alongside code, message and server_time strings.
 */
package com.lorlezo.lib_model.bean.personal

data class TimeDownBean(
    val code: String,
    val `data`: TimeDownData,
    val message: String,
    val server_time: String
)
