/*
 * Holds one response: status code, message, server time and one CustomerData payload.
 */
package com.lorlezo.lib_model.bean.personal

data class CustomerBean(
    val code: String,
    val `data`: CustomerData,
    val message: String,
    val server_time: String
)
