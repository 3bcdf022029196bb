/*
 * Holds one response whose comment count comes back in data as a String, not a number.
 */
package com.lorlezo.lib_model.bean.personal

data class CommentCountBean(
    val code: String,
    val `data`: String,
    val message: String,
    val server_time: String
)
