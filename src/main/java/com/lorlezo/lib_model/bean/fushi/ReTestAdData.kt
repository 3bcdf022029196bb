package com.lorlezo.lib_model.bean.fushi

/**
 * The ad shown on the retest pages: image and link.
 */
data class ReTestAdData(
    val title: String,
    val img: String,
    val url: String
)
