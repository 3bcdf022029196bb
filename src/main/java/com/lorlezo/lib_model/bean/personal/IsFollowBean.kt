/*
 * Immutable holder of a code, message, server time and an IsFollowData payload.
 */
package com.lorlezo.lib_model.bean.personal

data class IsFollowBean(val code: String,
                        val data: IsFollowData,
                        val message: String,
                        val server_time: String)
