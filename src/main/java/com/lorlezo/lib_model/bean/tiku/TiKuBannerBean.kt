package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * One banner of the question-bank home; and_img_url is the image for Android.
 */
data class TiKuBannerBean(
        var and_img_url: String? = ""
) : Serializable
