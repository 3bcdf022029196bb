package com.lorlezo.lib_model.bean.tiku

/**
 * One wrong daily-practice answer reported to the wrong-question list.
 */
data class DailyPracticeUserWrongAnswerBean(
        var question_id: String = "",
        var answer: String = "",
        var wrong_count: String = ""
)
