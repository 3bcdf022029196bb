package com.lorlezo.lib_model.bean.comment

/**
 * Hot comments and newest comments of one target.
 */
data class HotAndNewComment(
    val hot_list: List<CommentListItemBean>,
    val new_list: List<CommentListItemBean>
)
