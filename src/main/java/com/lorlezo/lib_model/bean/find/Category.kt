package com.lorlezo.lib_model.bean.find

/**
 * A category tab: id and name.
 */
data class Category(
    val id: String,
    val name: String
)
