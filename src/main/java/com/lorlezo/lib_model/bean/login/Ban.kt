package com.lorlezo.lib_model.bean.login

/**
 * Holds a comment list typed Any, so its elements carry no static type.
 */
data class Ban(
    val comment: List<Any>
)
