package com.lorlezo.lib_model.bean.tiku

/**
 * The short form of a UserAnswerBean sent with a past-year paper: question, answer given and right flag.
 */
data class SimpleUserAnswerBean(
        var question_id: String?,
        var user_answer: String?,
        var is_right: String?
) {
    constructor(bean: UserAnswerBean) : this(bean.question_id, bean.user_answer, bean.is_right)
}
