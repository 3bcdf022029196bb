package com.lorlezo.lib_model.bean.find

/**
 * A recommended (free) course goods item.
 */
data class FindRecommentGoods(
    val goods_id: String,
    val goods_name: String,
    val thumb_url: String,
    val free_num: String,
    val media_id: String,
    val is_chapter: String
)
