package com.lorlezo.lib_model.bean.tiku

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * A lecture section of the textbook list (child row of ItemTextBooksBean), opened as a web page
 * at url. Comment lectures send lecture_id / lecture_title instead of id / title.
 */
data class ItemTextBooksChildBean(
        var id: String? = "",
        var title: String? = "",
        var lecture_id: String? = "",
        var lecture_title: String? = "",
        var url: String? = "",
        var is_collection: String? = "",
        var is_comment: String? = "",
        var commentCount: String? = ""
) : MultiItemEntity, Serializable {

    override fun getItemType(): Int {
        return 1
    }
}
