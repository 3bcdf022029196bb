package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * One user review of a goods item.
 */
data class CommentItem(
    val avatar: String,
    val nickname: String,
    val content: String
) : Serializable
