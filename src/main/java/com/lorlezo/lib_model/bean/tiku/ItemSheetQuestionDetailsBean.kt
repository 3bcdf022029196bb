package com.lorlezo.lib_model.bean.tiku

/**
 * One question of an answer sheet or mock exam with its options, answers, explanations and counts.
 * The health bank fills exam_topic_id, items, stu_answer and right_answer; the others fill
 * question_id, option, user_answer and answer.
 */
data class ItemSheetQuestionDetailsBean(
        var question_id: String? = "",
        var exam_topic_id: String? = "",
        var s_num: String? = "",
        var topic_no: String? = "",
        var aTitle: String? = "",
        var title_img: String? = "",
        var type: String? = "",
        var question_type: String? = "",
        var answer: String? = "",
        var right_answer: String? = "",
        var user_answer: String? = "",
        var stu_answer: String? = "",
        var blanks_answer: String? = "",
        var score: String = "",
        var is_right: String? = "",
        var chapter_id: String? = "",
        var chapter_parent_id: String? = "",
        var chapter_parent_title: String = "",
        var chapter_title: String? = "",
        var number: String? = "",
        var cate_id: String? = "",
        var materials_id: String? = "",
        var aMaterialsTitle: String? = "",
        var media_id: String? = "",
        var media_img: String? = "",
        var comment_count: String? = "",
        var collect_count: String? = "",
        var right_count: String? = "",
        var wrong_count: String? = "",
        var user_right_count: String? = "",
        var user_wrong_count: String? = "",
        var is_coll: String? = "",
        var is_note: String? = "",
        var is_comment: String? = "",
        var source: String? = "",
        var aSyllabus: String? = "",
        var aRecovery: String? = "",
        var aRestoren: String? = "",
        var aExplainn: String? = "",
        var aA1: String? = "",
        var aA2: String? = "",
        var explainn: String? = "",
        var recovery_img_url: List<String>? = null,
        var restore_img_url: List<String>? = null,
        var explainn_img_url: List<String>? = null,
        var option: MutableList<SheetQuestionOptionBean>? = null,
        var items: MutableList<SheetQuestionOptionBean>? = null,
        // Set on the client once the question has been answered.
        var isAnswered: Boolean = false
)
