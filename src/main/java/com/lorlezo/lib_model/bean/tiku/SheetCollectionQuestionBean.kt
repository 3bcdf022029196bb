package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * A paper question's collect state kept locally until it is uploaded; isCollect is "1" or "0".
 */
data class SheetCollectionQuestionBean(
        var question_id: String? = "",
        var sheet_id: String? = "",
        @get:JvmName("getIsCollect") @set:JvmName("setIsCollect")
        var isCollect: String? = ""
) : Serializable
