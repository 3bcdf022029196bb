/*
 * Immutable holder of a code, message, server time and a list of MyFollowData entries.
 */
package com.lorlezo.lib_model.bean.personal

data class MyFollowBean(val code: String,
                        val data: List<MyFollowData>,
                        val message: String,
                        val server_time: String)
