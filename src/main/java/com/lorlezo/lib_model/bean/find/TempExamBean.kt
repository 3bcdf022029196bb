package com.lorlezo.lib_model.bean.find

/**
 * The user's answer to one mock-exam question, kept until the paper is submitted.
 */
data class TempExamBean(
    val answer: String,
    val question_id: String,
    val is_right: String,
    val chapter_id: String,
    val right_num: String,
    val wrong_num: String,
    val exam_id: String
)
