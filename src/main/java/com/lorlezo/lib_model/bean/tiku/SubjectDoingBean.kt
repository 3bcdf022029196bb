package com.lorlezo.lib_model.bean.tiku

/**
 * Resume point in chapter practice: parent chapter, chapter and question on screen. Stored as JSON
 * and read back as a UserAnswerBean, so the keys match its fields.
 */
data class SubjectDoingBean(
        var chapter_parent_id: String?,
        var chapter_id: String?,
        var question_id: String?
)
