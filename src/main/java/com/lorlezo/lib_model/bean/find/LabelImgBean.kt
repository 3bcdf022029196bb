package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * A service label with its icon.
 */
data class LabelImgBean(
    val label: String,
    val img: String
) : Serializable
