/*
 * Holds one reply record as a Kotlin data class, so equality, hashing, copy and toString cover
 * every constructor field. Most values are kept as strings, including fields such as digg_count
 * and is_del; only isShowContentType, showLoadMoreItem and is_show_img are typed otherwise.
 */
package com.lorlezo.lib_model.bean.comment

/**
 * The last seven parameters have defaults, so callers may omit them. topic_id and experience_id
 * are read-only, while every other field can be reassigned after construction.
 */
data class Replay(var address: String, var avatar: String, var coll_num: String, var comment_id: String
                  , var content: String, var ctime: String, var digg_count: String, var f_id: String, var floor: String
                  , var img_url: String, var is_coll: String, var is_del: String, var is_digg: String
                  , var is_official: String, var is_oppos: String, var is_readed: String, var location: String
                  , var nickname: String, var oppos_num: String, var parent_id: String, var publish_time: String
                  , var question_id: String, var reply_num: String, var to_user_id: String, var user_id: String, var postgraduate_name: String, var isShowContentType: Int, var showLoadMoreItem: Int, var username: String, var sheet_id: String, var lecture_id: String = "", var point_id: String = "",var is_show_img: Boolean = false, val topic_id: String = "", val experience_id: String = "", var circle_id:String="", var faq_content_id:String = "")
