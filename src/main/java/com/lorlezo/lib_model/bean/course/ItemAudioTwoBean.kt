package com.lorlezo.lib_model.bean.course

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * A chapter (or lesson) of an audio catalogue: an expandable row whose children are its audios.
 */
data class ItemAudioTwoBean(
    var id: String = "",
    var name: String = "",
    var cate_id: String = "",
    var category_id: String = "",
    var vod_count: String = "",
    var vod_list: ArrayList<ItemAudioDetailsBean> = arrayListOf()
) : AbstractExpandableItem<ItemAudioDetailsBean>(), MultiItemEntity, Serializable {

    override fun getSubItems(): MutableList<ItemAudioDetailsBean> = vod_list

    override fun getLevel(): Int = 1

    // Row type 1 is the lesson header of the audio catalogue adapters.
    override fun getItemType(): Int = 1
}
