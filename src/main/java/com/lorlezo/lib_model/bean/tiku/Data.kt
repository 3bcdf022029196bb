package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * One icon of the home header grid: its title and image.
 */
data class Data(
        var title: String? = "",
        var img_urls: String? = ""
) : Serializable
