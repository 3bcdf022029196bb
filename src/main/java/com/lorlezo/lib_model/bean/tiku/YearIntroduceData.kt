package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * The introduction of a year paper: title, description (lines joined by "&"), time allowed in
 * seconds, and the score of each question type.
 */
data class YearIntroduceData(
        var test_title: String? = "",
        var test_paper: String? = "",
        var duration: String? = "",
        var question_type: List<QuestionTypeBean>? = null
) : Serializable
