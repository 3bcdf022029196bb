package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * A paper answer kept locally until it is uploaded: the question, the answer given, whether it was
 * right, and the user's right/wrong counts at that moment.
 */
data class SheetUserAnswerCacheBean(
        var question_id: String? = "",
        var chapter_id: String? = "",
        var sheet_id: String? = "",
        var answer: String? = "",
        @get:JvmName("getIs_right") @set:JvmName("setIs_right")
        var is_right: String? = "",
        var right_num: String? = "",
        var wrong_num: String? = ""
) : Serializable
