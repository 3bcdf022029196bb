/*
 * Plain data holder of ids, names, type and time fields, all kept as nullable strings.
 */
package com.lorlezo.lib_model.bean.course

/**
 * Every field defaults to an empty string, so it can be built with no arguments.
 */
data class LastPlayBean(
    var app_id: String? = "",
    var app_type: String? = "",
    var broad_id: String? = "",
    var cate_id: String? = "",
    var cate_title: String? = "",
    var category_id: String? = "",
    var lesson_id: String? = "",
    var media_id: String? = "",
    var media_type: String? = "",
    var user_id: String? = "",
    var ctime: String? = "",
    var update_time: String? = "",
    var media_name: String? = "",
    var is_chapter: String? = "",
    var large_cate_id: String? = ""
)
