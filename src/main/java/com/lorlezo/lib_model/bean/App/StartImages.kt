/*
 * Groups eight string fields that all default to empty, so a no-argument instance is possible.
 */
package com.lorlezo.lib_model.bean.App

import java.io.Serializable

/**
 * Implementing Serializable lets instances go through Java object serialization.
 */
data class StartImages(
    var img_url: String = "",
    var start_url: String = "",
    var web_img: String = "",
    var web_url: String = "",
    var web_type: String = "",
    var right_web_img: String = "",
    var right_web_url: String = "",
    var right_web_type: String = ""
) : Serializable
