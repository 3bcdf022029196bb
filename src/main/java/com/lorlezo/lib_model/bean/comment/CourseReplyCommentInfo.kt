package com.lorlezo.lib_model.bean.comment

/**
 * The course comment being replied to.
 */
data class CourseReplyCommentInfo(
    val comment_id: String,
    val user_id: String,
    val avatar: String,
    val nickname: String,
    val content: String,
    val ctime: String,
    val img_url: String,
    val digg_count: String,
    val is_digg: String,
    val reply_num: String
)
