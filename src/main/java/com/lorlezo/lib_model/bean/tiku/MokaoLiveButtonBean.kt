/*
 * Holds a live-stream button's data together with its unlock state, and plugs into the UnlockBean
 * base so code written against that base can read it. Most unlock fields override base members
 * directly, while two base properties are served from differently named fields below.
 */
package com.lorlezo.lib_model.bean.tiku

import com.lorlezo.lib_model.bean.App.UnlockBean

data class MokaoLiveButtonBean(
        val app_type: String,
        val chat_end_time: String,      //结束时间
        val chat_on_air: String,        //直播状态
        val chat_started_time: String,  //开始时间
        val chat_title: String,         //直播标题
        val id: String,
        override val invite_num: String,
        override val invite_url: String,
        val is_chapter: String,
        override val is_pay: String,
        override val is_unlock: String,
        override val praise_title_a: String,
        override val praise_title_b: String,
        val rooms_id: String,
        override val service_id: String,
        val title: String,          //按钮标题
        val type: String,
        override val unlock_img: String,
        val unlock_invite_head: String, //解锁人头像
        override val unlock_invite_num: String,
        val unlock_invite_title: String,
        override val unlock_share_url: String,
        override val unlock_type: String,
        val unlock_wx_num: String, //解锁人微信号
        val unlock_wx_time: String,
        override val unlock_title: String,
        override val unlock_head: String
) : UnlockBean() {
    /**
     * The base's wx_num reads unlock_wx_num, the unlocking person's WeChat number, so no separate
     * backing field is stored.
     */
    override val wx_num: String
        get() = unlock_wx_num

    /**
     * down_time hands back unlock_wx_time unchanged, as a raw String with no parsing.
     */
    override val down_time: String
        get() = unlock_wx_time

}
