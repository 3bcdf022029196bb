/*
 * Holds one comment record as a flat set of read-only text values, with no logic of its own.
 */
package com.lorlezo.lib_model.bean.comment

/**
 * Each of the 33 properties is a non-null String with no default, so every constructor call must
 * pass all of them. Flags and counts such as is_digg or reply_num are text and must be parsed
 * before any numeric use. The generated equals, hashCode and copy cover every property.
 */
data class QuestionBankCommentInfo constructor(
    val address: String,
    val avatar: String,
    val coll_num: String,
    val comment_id: String,
    val content: String,
    val ctime: String,
    val digg_count: String,
    val f_id: String,
    val img_url: String,
    val is_coll: String,
    val is_del: String,
    val is_digg: String,
    val is_official: String,
    val is_oppos: String,
    val is_readed: String,
    val location: String,
    val nickname: String,
    val oppos_num: String,
    val parent_id: String,
    val postgraduate_name: String,
    val publish_time: String,
    val question_id: String,
    val sheet_id: String,
    val media_id: String,
    val reply_num: String,
    val to_user_id: String,
    val user_id: String,
    val point_id: String,
    val topic_id: String,
    val faq_content_id: String,
    val circle_id: String,
    val experience_id: String,
    val lecture_id: String
)
