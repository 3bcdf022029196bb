/*
 * Immutable payload pairing one CourseReplyCommentInfo with a read-only list of reply items.
 */
package com.lorlezo.lib_model.bean.comment

data class CourseReplyCommentData(
    val info: CourseReplyCommentInfo,
    val list: List<CourseReplyCommentItemData>
)
