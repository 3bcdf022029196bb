package com.lorlezo.lib_model.bean.course

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * A chapter of a three-level audio catalogue: an expandable row whose children are its lessons.
 */
data class ItemAudioThreeBean(
    var id: String = "",
    var name: String = "",
    var category_id: String = "",
    var vod_count: String = "",
    var lesson_list: ArrayList<ItemAudioTwoBean> = arrayListOf()
) : AbstractExpandableItem<ItemAudioTwoBean>(), MultiItemEntity, Serializable {

    override fun getSubItems(): MutableList<ItemAudioTwoBean> = lesson_list

    override fun getLevel(): Int = 0

    // Row type 0 is the chapter header of the audio catalogue adapters.
    override fun getItemType(): Int = 0
}
