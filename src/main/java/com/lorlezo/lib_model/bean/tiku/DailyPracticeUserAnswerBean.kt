package com.lorlezo.lib_model.bean.tiku

/**
 * One submitted daily-practice answer: the question, the chosen letters ("A,C") and "1"/"0" for right.
 */
data class DailyPracticeUserAnswerBean(
        var question_id: String = "",
        var answer: String = "",
        var is_right: String = ""
)
