/*
 * Holds one course video record as a mutable Kotlin data class, with no behaviour beyond the
 * generated equals, hashCode, toString, copy and componentN functions. Nearly every value,
 * including counts and flags, is kept as a nullable String, so readers must parse and null-check
 * before use.
 */
package com.lorlezo.lib_model.bean.course

/**
 * Every parameter has a default, so on the JVM a no-argument constructor also exists. Count fields
 * default to "0", is_coll to "1" and is_chapter to "0". is_horse, horse, chat_id and play_type are
 * non-null Strings, and speedOfProgress is the only Int. All properties are var and all feed
 * equals and hashCode, so changing one alters the hash of an instance already stored in a hash set
 * or map.
 */
data class ItemCollectVideo(var id: String? = "",
                            var title: String? = "",
                            var description: String? = "",
                            var thumb: String? = "",
                            var vod_high_url: String? = "",
                            var vod_middle_url: String? = "",
                            var vod_normal_url: String? = "",
                            var web_url: String? = "",
                            var teacher: String? = "",
                            var is_lasted: String? = "",
                            var play_num: String? = "0",
                            var duration: String? = "0",
                            var download_url: String? = "",
                            var lecture_url: String? = "",
                            var lecture_service_id: String? = "",
                            var aliyun_id: String? = "",
                            var is_lecture: String? = "",
                            var coll_num: String? = "0",
                            var comment_count: String? = "0",
                            var img_url: String? = "",
                            var ad_high_url: String? = "",
                            var ad_web_url: String? = "",
                            var cate_id: String? = "",
                            var cate_name: String? = "",
                            var category_id: String? = "",
                            var category_name: String? = "",
                            var lesson_id: String? = "",
                            var lesson_name: String? = "",
                            var content: String? = "",
                            var new_ad_img_url: String? = "",
                            var and_ad_url: String? = "",
                            var new_ad_type: String? = "",
                            var lecture_img: String? = "",
                            var new_ad_url: String? = "",
                            var is_ad: String? = "",
                            var pos: String? = "",
                            var is_coll: String? = "1"
    , var speedOfProgress: Int? = 0,var is_chapter: String? = "0"
    ,var is_horse: String="",
                            var horse: String="",
                            var chat_id: String="",
                            var play_type: String="",
                            var big_class: String? = "",
                            var b_cate_id: String? = "")
