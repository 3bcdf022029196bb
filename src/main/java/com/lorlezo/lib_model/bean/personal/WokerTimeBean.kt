/*
 * Wraps one WokerTimeData payload alongside code, message and time strings.
 */
package com.lorlezo.lib_model.bean.personal

data class WokerTimeBean(
    val code: String,
    val `data`: WokerTimeData,
    val message: String,
    val time: String
)
