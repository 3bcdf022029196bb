/*
 * Describes one home tab entry, with every field, is_home included, typed as String.
 */
package com.lorlezo.lib_model.bean.find

data class ShopHomeTabData(
    val ad_title: String,
    val cate_id: String,
    val cate_name: String,
    val is_home: String
)
