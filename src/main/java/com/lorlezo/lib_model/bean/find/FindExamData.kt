package com.lorlezo.lib_model.bean.find

/**
 * One mock exam in the exam list, with its unlock and share settings.
 */
data class FindExamData(
    val exam_id: String,
    val is_unlock: String,
    val service_id: String,
    val share_type: String,
    val share_img: String,
    val wx_number: String,
    val down_time: String,
    val explain: String,
    val date_start: String,
    val date_end: String,
    val share_desc: String,
    val share_url: String
)
