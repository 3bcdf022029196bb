/*
 * Pairs a question category's info with its top-level chapters.
 */
package com.lorlezo.lib_model.bean.tiku

data class SheetChapterData(//问题类别，章节
    var cate_info: SheetQuestionCateInfo,
    var chapter_list: List<SheetChapter>
)
