package com.lorlezo.lib_model.bean.login

/**
 * One school in a province.
 */
data class Child(
    val id: String,
    val name: String,
    val type: String
)
