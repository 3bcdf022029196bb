package com.lorlezo.lib_model.bean.comment

/**
 * The user's comments on Q&A posts: total count and one page of them.
 */
data class MyAnswerQuestionCommentData(
    val count: String,
    val list: List<CommentListItemBean>
)
