package com.lorlezo.lib_model.bean.find

/**
 * A wrongly answered question sent back to the server.
 */
data class ExamWrongAnswerBean(
    var question_id: String? = null,
    var answer: String? = null,
    var wrong_count: String? = null
)
