/*
 * Serializable data holder of a StartImages list plus plain string and string-list fields.
 */
package com.lorlezo.lib_model.bean.App

import java.io.Serializable
import java.util.ArrayList

/**
 * Only start_imgs has a default; every other parameter must be supplied.
 */
data class AppStartDataBean(
    var start_imgs: ArrayList<StartImages> = ArrayList(),
    var exam_year_share_img: String,
    var exam_share_img: String,
    var rand_share_img: String,
    var exam_share_txt: ArrayList<String>,
    var sheet_share_txt: ArrayList<String>,
    var my_share_array: ArrayList<String>,
    var share_array: ArrayList<String>,
    var my_share_url: String,
    var is_faq: String,
    var faq_title: String
) : Serializable
