package com.lorlezo.lib_model.bean.comment

/**
 * @Description:评论列表 data集合
 */
data class VideoCommentData(
     var num:String,
     var list: MutableList<CommentListItemBean>
)
