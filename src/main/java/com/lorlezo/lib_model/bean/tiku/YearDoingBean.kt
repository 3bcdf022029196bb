package com.lorlezo.lib_model.bean.tiku

/**
 * Resume point in the past-years bank: the year and the question on screen. Stored as JSON and
 * read back as a UserAnswerBean, so the keys match its fields.
 */
data class YearDoingBean(
        var year: String?,
        var question_id: String?
)
