package com.lorlezo.lib_model.bean.find

/**
 * One question of a mock exam paper.
 */
data class FindExamDetailData(
    val question_id: String,
    val exam_topic_id: String,
    val score: String
)
