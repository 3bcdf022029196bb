/*
 * Carries a single sign string and no other field.
 */
package com.lorlezo.lib_model.bean.find

data class SignData(
    val sign: String
)
