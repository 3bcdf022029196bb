package com.lorlezo.lib_model.bean.find

/**
 * A question to add to or remove from the favourites of an exam.
 */
data class TempExamCollBean(
    val question_id: String,
    val exam_id: String
)
