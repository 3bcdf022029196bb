/*
 * Holds one audio entry of a course as a mutable data class, with a default for every field so a
 * partly filled instance can be built. It also serves as a multi-type list adapter item that
 * reports a fixed view type.
 */
package com.lorlezo.lib_model.bean.course

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Numeric-looking values such as play_num and duration are kept as strings, is_coll starts at "0",
 * and speedOfProgress and is_check start at 0.
 */
data class ItemAudioDetailsBean
(
        var id: String = "",
        var title: String = "",
        var vod_high_url: String = "",
        var category_id: String = "",
        var lesson_id: String = "",
        var cate_id: String = "",
        var play_num: String = "",
        var duration: String = "",
        var download_url: String = "",
        var share_img_url: String = "",
        var thumb: String = "",
        var is_allow_unlock: String = "",
        var teacher: String = "",
        var cate_name: String = "",
        var is_chapter : String = "",
        var category_name: String = "",
        var lesson_name: String = "",
        var is_coll: String = "0",
        var vod_cate_id: String = "",
        var covermap_url: String = "http://e.hiphotos.baidu.com/image/pic/item/4610b912c8fcc3cef70d70409845d688d53f20f7.jpg",
        var speedOfProgress : Int = 0,
        var is_check : Int = 0
) : MultiItemEntity {
    // Every instance reports type 2, so a multi-item adapter maps all of them to whatever layout
    // it registers for that type.
    override fun getItemType(): Int {
        return 2
    }
}
