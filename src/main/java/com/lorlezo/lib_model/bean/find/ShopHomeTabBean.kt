/*
 * Holds a response made of a code, a message and a list of home tab entries.
 */
package com.lorlezo.lib_model.bean.find

data class ShopHomeTabBean(
    val code: String,
    val data: List<ShopHomeTabData>,
    val message: String
)
