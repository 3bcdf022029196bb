/*
 * Immutable response wrapper: a string code and message around one CourseReplyCommentData payload.
 */
package com.lorlezo.lib_model.bean.comment

data class CourseReplyCommentBean(
    val code: String,
    val data: CourseReplyCommentData,
    val message: String
)
