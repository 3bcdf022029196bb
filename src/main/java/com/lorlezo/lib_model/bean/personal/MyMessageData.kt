package com.lorlezo.lib_model.bean.personal

/**
 * One message to the user (a reply, comment or like on a post/question/experience).
 */
data class MyMessageData(
    val t_id: String,
    val t_type: String,
    val type: String,
    val comment_id: String,
    val parent_id: String,
    val from_user_id: String,
    val avatar: String,
    val nickname: String,
    val ctime: String,
    val title: String,
    val content: String
)
