package com.lorlezo.lib_model.bean.tiku

/**
 * Resume point in the test-centre (essentials) bank, stored as JSON in the doing record.
 */
data class EssentialDoingBean(
        var cateId: String?,
        var chapterId: String?,
        var sectionId: String?,
        var pointId: String?
)
