package com.lorlezo.lib_model.bean.Forum

/**
 * A teacher's question-and-answer counts: questions asked and questions answered, as strings.
 */
data class TeacherInfoBean(
    val content_count: String?,
    val answer_content_count: String?
)
