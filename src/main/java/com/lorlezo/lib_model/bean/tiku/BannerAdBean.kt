package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * The banner ad shown at the top of the question-bank home: a title, its image and the link it opens.
 */
data class BannerAdBean(
        var title: String? = "",
        var img_url: String? = "",
        var url: String? = ""
) : Serializable
