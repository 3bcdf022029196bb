package com.lorlezo.lib_model.bean.comment

/**
 * One reply under a course comment.
 */
data class CourseReplyCommentItemData(
    val comment_id: String,
    val user_id: String,
    val to_user_id: String,
    val parent_id: String,
    val avatar: String,
    val nickname: String,
    val content: String,
    val ctime: String,
    val img_url: String,
    val digg_count: String,
    val is_digg: String
)
