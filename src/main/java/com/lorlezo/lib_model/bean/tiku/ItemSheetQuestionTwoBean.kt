package com.lorlezo.lib_model.bean.tiku

/**
 * A chapter row of a two-level answer sheet: its title, question count and how many of them are
 * still unanswered (no_num), both as numeric strings.
 */
data class ItemSheetQuestionTwoBean(
        var chapter_parent_title: String? = "",
        var question_num: String = "",
        var no_num: String = ""
)
