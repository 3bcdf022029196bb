package com.lorlezo.lib_model.bean.comment

import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean

/**
 * 描述: 点评列表 Item
 **/
data class QuestionBankCommentItem(
    val address: String,
    val avatar: String,
    var coll_num: String,
    val comment_id: String,//id
    val content: String,//发布内容
    val ctime: String,//时间
    var digg_count: String,
    val f_id: String,
    val img_url: String,//图片链接
    var is_coll: String,//是否收藏
    val is_del: String,
    var is_digg: String,//当前请求用户是否点赞
    val is_official: String,//是否是官方
    var is_oppos: String,//是否踩
    val is_readed: String,
    val location: String,
    val nickname: String,//昵称
    val oppos_num: String,
    val parent_id: String,//父id
    val postgraduate_name: String,//名称
    val publish_time: String,//时间
    val question_id: String,//问题id
    val sheet_id: String,//试卷id
    val reply_num: String,//回复数量
    val to_user_id: String,
    val user_id: String,
    var isShowContentType: Int,//显示类型
    var lecture_id: String = "",
    var username: String = "",
    var question_info: ItemSheetQuestionDetailsBean = ItemSheetQuestionDetailsBean(),
    var lecture_into: ItemTextBooksChildBean? = null,
    val point_id: String,
    val faq_content_id: String,

)
