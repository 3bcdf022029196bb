package com.lorlezo.lib_model.bean.tiku

/**
 * A daily-practice question: number and title, type ("0" single, "1" multiple choice), options
 * (items), the right answer and the student's saved answer (stu_answer), explanations (a1, a2,
 * recovery, syllabus) and the user's favourite / note / comment flags.
 */
data class DailyPracticeQuestionListData(
        var exam_topic_id: String = "",
        var topic_no: String = "",
        var title: String = "",
        var type: String = "",
        var right_answer: String = "",
        var stu_answer: String = "",
        var answer: String? = "",
        var right_answer_percent: String? = "",
        var comment_num: String? = "",
        var difficult: String = "",
        var media_id: String = "",
        var media_img_url: String? = "",
        var syllabus: String? = "",
        var a1: String = "",
        var a2: String? = "",
        var recovery: String? = "",
        var cate_id: String? = "",
        var cate_name: String? = "",
        var chaptet_title: String? = "",
        var is_coll: String? = "",
        var is_note: String? = "",
        var is_comment: String? = "",
        var items: MutableList<DailyPracticeQuestionOptionItem>? = null
)
