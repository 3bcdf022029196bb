package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * The user's last result on a year paper: score, the submitted answers (a JSON list of
 * UserAnswerBean) and how many candidates have answered the paper.
 */
data class YearAnswerInfoBean(
        var answer_number: String? = "",
        var score: String? = "",
        var answer: String? = ""
) : Serializable
