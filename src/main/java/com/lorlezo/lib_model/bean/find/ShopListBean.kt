/*
 * Wraps a shop list response, putting a code and a message around one ShopListData.
 */
package com.lorlezo.lib_model.bean.find

data class ShopListBean(
    val code: String,
    val data: ShopListData,
    val message: String
)
