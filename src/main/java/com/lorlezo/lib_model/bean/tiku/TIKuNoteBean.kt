package com.lorlezo.lib_model.bean.tiku

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A note row of the note lists, from the server or built from a local note. type is the note
 * kind ("1"/"2" question, "3"/"4" test point, "5"/"6" daily practice; even ones are notes on a
 * comment); the multi-type adapters use it as the row type. question_info is the noted question
 * when the server sends it.
 */
class TIKuNoteBean(
        itemType: Int = 1,
        var id: String? = "",
        var question_id: String? = "",
        var content: String? = "",
        var type: String? = "",
        var comment_id: String? = "",
        var ctime: String? = "",
        var comment_content: String? = "",
        var comment_img: String? = ""
) : MultiItemEntity {
    var vod_id: String? = ""
    var sheet_id: String? = ""
    var title: String? = ""
    var answer: String? = ""
    var new_title_img: String? = ""
    var question_info: ItemSheetQuestionDetailsBean? = null

    /** The noted question is unfolded under the row (not from the server). */
    var isShowQuestion: Boolean = false

    private var itemType: Int = itemType

    override fun getItemType(): Int = itemType

    fun setItemType(itemType: Int) {
        this.itemType = itemType
    }
}
