package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * A score row for one question type: its counts and score, the questions and answers in it, and
 * its breakdown by parent chapter (twoList).
 */
data class TiKuScoreTypeItemBean @JvmOverloads constructor(
        var question_id: String?,
        var question_type: String?,
        var title: String?,
        var score: Double = 0.0,
        var wrong: Int = 0,
        var right: Int = 0,
        var number: Int = 0
) : Serializable {
    var questionBeanList: MutableList<QuestionBean>? = null
    var userAnswerBeanList: MutableList<UserAnswerBean>? = null
    var twoList: MutableList<TiKuScoreSubjectItemBean>? = null
}
