package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * One banner page of a goods item: an image or a video (type).
 */
data class GoodsDetailBannerData(
    val type: String,
    val url: String,
    val video_img_url: String
) : Serializable
