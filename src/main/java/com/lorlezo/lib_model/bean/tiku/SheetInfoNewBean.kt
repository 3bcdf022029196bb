package com.lorlezo.lib_model.bean.tiku

import com.lorlezo.lib_model.bean.App.UnlockBean

/**
 * 试卷信息bean
 */
data class SheetInfoNewBean(
    val bg_img_url: String,
    val exam_title: String,
    val button_type: String,
    val cache_topic_num: String,
    val cache_total_score: String,
    var cache_user_num: String,
    val class_id: String,
    val comment_count: String,//评论人数
    val current_time: String,//当前时间
    val date_end: String,//关闭时间
    val date_start: String,//开放时间
    val desc: String,//试卷简介
    override val down_time: String,//倒计时
    val exam_time: String,//做卷时间
    val exam_words: String,//总字数
    val explain: String,
    val first_score: String,
    val img_url: String,
    val into_exam_time: String,
    override val invite_num: String,//解锁所需邀请数
    override val invite_url: String,//解锁邀请地址
    val is_answer: String,//是否可查看答案
    val is_coll: String,
    val is_exam: String,
    val is_level: String,
    override val is_pay: String,//是否付费试卷
    override val is_unlock: String,//是否解锁
    val nickname: String,
    val pop_prompt: String?,
    override val praise_title_a: String,
    override val praise_title_b: String,
    val score: String,
    val score_explain: String,
    override val service_id: String,
    val sheet_id: String,
    val sheet_title: String,
    val sheet_type: String,
    val tags_img_url: String,
    val total_score: String,
    override val unlock_head: String,//未解锁顶部引导文案
    override val unlock_img: String,//未解锁顶部引导图
    override val unlock_invite_num: String,//解锁邀请所需人数
    override val unlock_share_url: String,//邀请解锁分享地址
    override val unlock_title: String,//未解锁顶部引导文案title
    override val unlock_type: String,//解锁类型
    val user_id: String,
    val utime: String,
    override val wx_num: String,
    val submit_time: String?,//提交试卷时间
    val open_exam_time: String?//试卷开放时间
) : UnlockBean()
