/*
 * Describes one chapter by its ids, its number, its title and its type, all kept as strings.
 */
package com.lorlezo.lib_model.bean.personal

data class Chapter(
    val cate_id: String,
    val chapter_id: String,
    val chapter_num: String,
    val title: String,
    val type: String
)
