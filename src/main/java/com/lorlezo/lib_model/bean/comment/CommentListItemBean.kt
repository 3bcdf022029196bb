/*
 * Holds one comment record as a data class, together with its replies and its attached question,
 * lecture and point objects. Every parameter has a default, so an instance can be built with no
 * arguments.
 */
package com.lorlezo.lib_model.bean.comment

import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean

/**
 * Fields such as digg_count and is_digg are Strings that default to empty; only isShowType and
 * isShowContentType are Ints, defaulting to 0. colleges_name, is_author, point_id, point_info,
 * experience_id and url are val, so changing them needs copy. Each instance gets its own empty
 * replay list, and lecture_into and point_info default to null.
 */
data class CommentListItemBean(
        var avatar:String = "",
        var coll_num:String = "",
        var comment_id:String = "",
        var content:String = "",
        var ctime:String = "",
        var digg_count:String = "",
        var f_id:String = "",
        var img_url:String = "",
        var is_coll:String = "",
        var is_del:String = "",
        var is_digg:String = "",
        var is_official:String = "",
        var is_oppos:String = "",
        var is_readed:String = "",
        var location:String = "",
        var nickname:String = "",
        var oppos_num:String = "",
        var publish_time:String = "",
        var question_id:String = "",
        var replay : MutableList<Replay> = mutableListOf(),
        var reply_num:String = "",
        var to_user_id:String = "",
        var user_id:String = "",
        var postgraduate_name:String = "",
        val colleges_name:String = "",
        var media_id:String = "",
        var isShowType : Int = 0,
        var isShowContentType : Int = 0,
        var parent_id:String = "",
        var lecture_id: String = "",
        var sheet_id: String = "",
        var username: String = "",
        var address: String = "",
        var question_info: ItemSheetQuestionDetailsBean = ItemSheetQuestionDetailsBean(),
        var lecture_into: ItemTextBooksChildBean? = null,
        val is_author:String = "",
        val point_id:String = "",
        val point_info: PointInfo? = null,//知识点对象
        var topic_id: String = "",
        val experience_id:String = "",
        val url:String = "",
        var circle_id: String = "",
        var faq_content_id: String = ""
)
