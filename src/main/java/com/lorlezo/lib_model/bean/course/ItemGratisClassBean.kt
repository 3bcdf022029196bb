/*
 * Holds one record's values as mutable text fields with no logic of its own; each flag, count, id
 * and time is a String, so callers parse or compare them themselves.
 */
package com.lorlezo.lib_model.bean.course

/**
 * Every property is nullable but defaults to an empty string, so the no-argument constructor
 * works, an omitted field reads as empty and an explicit null stays null; equals, hashCode, copy
 * and toString use all of them.
 */
data class ItemGratisClassBean (
    var app_type: String? = "",
    var free_num: String? = "",
    var id: String? = "",
    var img_url: String? = "",
    var is_chapter: String? = "",
    var is_course: String? = "",
    var service_id: String? = "",
    var teacher: String? = "",
    var end_time: String? = "",
    var is_expire: String? = "",
    var is_top: String? = "",
    var title: String? = "",
    var is_pay: String? = "",
    var type: String? = "",
    var sort: String? = "",
    var top_time: String? = "",
    var class_hour_make: String? = "",
    var class_hour: String? = "",
    var hour: String? = "",
    var cate_id: String? = "",
    var category_id: String? = "",
    var lesson_id: String? = "",
    var rooms_id: String? = "",
    var is_on_air: String? = "",
    var started: String? = "",
    var ended: String? = "",
    var live_star_time: String? = "",
    var live_end_time: String? = "",
    var live_is_make: String? = "",
    var chat_id: String? = "",
    var is_red_dot: String? = ""
)
