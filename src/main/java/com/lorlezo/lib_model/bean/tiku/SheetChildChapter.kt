/*
 * Leaf chapter under a SheetChapter, tied to it by parent_id, with the same string counts;
 * Serializable so Java serialization can write it.
 */
package com.lorlezo.lib_model.bean.tiku

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

data class SheetChildChapter(
    var chapter_id: String,//章节id
    var parent_id: String,//父章节id
    var chapter_title: String,
    var question_num: String,
    var right_num: String,
    var wrong_num: String
) : Serializable, MultiItemEntity {
    /**
     * Type 1 marks child rows apart from the parent type 0.
     */
    override fun getItemType(): Int {
        return 1
    }
}
