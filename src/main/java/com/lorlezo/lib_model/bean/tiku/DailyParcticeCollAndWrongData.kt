package com.lorlezo.lib_model.bean.tiku

/**
 * One daily-practice paper in the collected or wrong list: its exam id, name and the questions
 * the card screen opens.
 */
data class DailyParcticeCollAndWrongData(
        var exam_id: String? = "",
        var name: String? = "",
        var question_list: List<DailyPracticeQuestionListData> = ArrayList()
)
