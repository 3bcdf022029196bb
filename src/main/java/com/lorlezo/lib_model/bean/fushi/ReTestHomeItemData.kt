/*
 * Holds four non-null strings for one item: introduction, status, title and image, compared by
 * value.
 */
package com.lorlezo.lib_model.bean.fushi

data class ReTestHomeItemData(
    val introduction: String,
    val status: String,
    val title: String,
    val img: String
)
