package com.lorlezo.lib_model.bean.personal

/**
 * A subject with its exam-point chapters.
 */
data class ExamPointChapterListData(
    val title: String,
    val cate_num: String,
    val chapter_list: List<Chapter>
)
