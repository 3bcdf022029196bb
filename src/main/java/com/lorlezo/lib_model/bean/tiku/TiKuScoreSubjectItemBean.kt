package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * A score row for one parent chapter: its counts and score, the questions and answers in it, and
 * its breakdown by question type (twoList).
 */
data class TiKuScoreSubjectItemBean(
        var chapter_id: String?,
        var chapter_parent_id: String?,
        var title: String?,
        var score: Double = 0.0,
        var wrong: Int = 0,
        var right: Int = 0,
        var number: Int = 0
) : Serializable {
    var questionBeanList: MutableList<QuestionBean>? = null
    var userAnswerBeanList: MutableList<UserAnswerBean>? = null
    var twoList: MutableList<TiKuScoreTypeItemBean>? = null

    constructor(bean: QuestionBean, title: String?) : this(bean.chapter_parent_id, bean.chapter_parent_id, title)

    constructor(bean: QuestionBean, title: String?, score: Double, wrong: Int, right: Int, number: Int) :
            this(bean.chapter_parent_id, bean.chapter_parent_id, title, score, wrong, right, number)
}
