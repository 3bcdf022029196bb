package com.lorlezo.lib_model.bean.course

import java.io.Serializable

/**
 * A scheduled live lesson. started is its start time (Unix seconds); is_unlock, is_make (booked)
 * and is_on_air ("1" live now) are flags sent as strings.
 */
data class ItemCourseLiveDate(
    var cate_id: String? = "",
    var category_id: String? = "",
    var lesson_id: String? = "",
    var chat_id: String? = "",
    var rooms_id: String? = "",
    var service_id: String? = "",
    var title: String? = "",
    var is_chapter: String? = "",
    var started: String? = "",
    var is_unlock: String? = "",
    var unlock_type: String? = "",
    var is_make: String? = "",
    var is_on_air: String? = ""
) : Serializable
