/*
 * Immutable holder of a code, message and a plain String data payload.
 */
package com.lorlezo.lib_model.bean.personal

data class ModifyUserIconBean(val code: String,
                              val data: String,
                              val message: String)
