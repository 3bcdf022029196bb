/*
 * Holds bg_img, ctime, ctime_txt and id, all as non-null strings.
 */
package com.lorlezo.lib_model.bean.personal

data class TimeDownData(
    val bg_img: String,
    val ctime: String,
    val ctime_txt: String,
    val id: String
)
