package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * One entry icon of the question-bank home: its title and image. Cached as JSON.
 */
data class TiKuIconBean(
        var title: String? = "",
        var img_urls: String? = ""
) : Serializable
