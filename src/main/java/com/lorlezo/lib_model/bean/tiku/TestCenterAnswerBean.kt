package com.lorlezo.lib_model.bean.tiku

/**
 * One answer given in the test-centre bank, collected and sent as a JSON array.
 */
data class TestCenterAnswerBean(
        var cate_id: String? = "",
        var chapter_id: String? = "",
        var section_id: String? = "",
        var point_id: String? = "",
        @get:JvmName("getIs_right") @set:JvmName("setIs_right")
        var is_right: String? = "",
        var right_count: String? = "",
        var wrong_count: String? = ""
)
