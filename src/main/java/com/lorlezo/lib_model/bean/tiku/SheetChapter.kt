/*
 * Parent chapter row in an expandable list: its child rows come from chapter_list, and its
 * question, right and wrong counts are kept as strings.
 */
package com.lorlezo.lib_model.bean.tiku

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class SheetChapter(//问题类别章节
    var chapter_parent_id: String,//章节id
    var chapter_parent_title: String,
    var question_num: String,//答题数量
    var right_num: String,//正确的
    var wrong_num: String,//错误的
    var chapter_list: ArrayList<SheetChildChapter>
) : AbstractExpandableItem<SheetChildChapter>(), MultiItemEntity {
    /**
     * Returns chapter_list itself rather than a copy, so the child rows shown on expand are
     * exactly that list's entries.
     */
    override fun getSubItems(): List<SheetChildChapter> {
        return chapter_list
    }

    /**
     * Type 0 marks parent rows; SheetChildChapter returns 1.
     */
    override fun getItemType(): Int {
        return 0
    }

    override fun getLevel(): Int {
        return 0
    }
}
