package com.lorlezo.lib_model.bean.tiku

/**
 * One option of a daily-practice question: its letter, its text, and whether the user has it
 * selected (client side only).
 */
data class DailyPracticeQuestionOptionItem(
        var item_no: String = "",
        var content: String? = "",
        var itemSelect: Boolean = false
)
