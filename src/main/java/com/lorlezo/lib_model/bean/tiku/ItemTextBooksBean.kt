/*
 * Models one textbook row in an expandable list; its string fields default to empty, and
 * lectureSection holds the child rows shown when the row expands.
 */
package com.lorlezo.lib_model.bean.tiku

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class ItemTextBooksBean(
        var id: String? = "",
        var title: String? = "",
        var service_id: String? = "",
        var is_unlock: String? = "",
        var unlock_type: String? = "",
        var unlock_title_head: String? = "",
        var unlock_share_url: String? = "",
        var unlock_img: String? = "",
        var unlock_invite_num: String? = "",
        var praise_title_a: String? = "",
        var praise_title_b: String? = "",
        var invite_url: String? = "",
        var invite_num: String? = "",
        var unlock_title: String? = "",
        var unlock_head: String? = "",
        var down_time: String? = "",
        var wx_num: String? = "",
        var lectureSection: List<ItemTextBooksChildBean>? = ArrayList()) : AbstractExpandableItem<ItemTextBooksChildBean>(), MultiItemEntity, Serializable {

    /**
     * Each instance reports type 0, so all textbook rows share one view type.
     */
    override fun getItemType(): Int {
        return 0
    }

    /**
     * Level 0 places this row at the top of the expansion tree.
     */
    override fun getLevel(): Int {
        return 0
    }

    /**
     * A null lectureSection yields an empty list, so an expanded row shows no children instead of
     * failing.
     */
    override fun getSubItems(): List<ItemTextBooksChildBean> {
        return lectureSection ?: ArrayList()
    }
}
