/*
 * Holds one response: status code, message, server time and the about-page data.
 */
package com.lorlezo.lib_model.bean.personal

data class AboutBean(
    val code: String,
    val data: AboutData,
    val message: String,
    val server_time: String
)
