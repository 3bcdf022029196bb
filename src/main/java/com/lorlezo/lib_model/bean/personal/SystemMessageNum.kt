/*
 * Holds a message count kept as a string, defaulting to "0" when absent.
 */
package com.lorlezo.lib_model.bean.personal

data class SystemMessageNum(
        val num: String = "0",
)
