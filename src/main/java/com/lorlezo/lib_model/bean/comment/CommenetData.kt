/*
 * Mutable holder for a growable comment list and two counts stored as strings.
 */
package com.lorlezo.lib_model.bean.comment

data class CommenetData(
        var comment_num: String,
        var num: String,
        var list: MutableList<CommentListItemBean>
)
