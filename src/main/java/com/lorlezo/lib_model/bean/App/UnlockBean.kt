/*
 * Declares fifteen read-only string properties without storage, so a concrete subclass must supply
 * every value.
 */
package com.lorlezo.lib_model.bean.App

/**
 * Values that read as counts or flags, such as invite_num and is_pay, are still typed as String.
 */
abstract class UnlockBean {
    abstract val down_time: String
    abstract val invite_num: String
    abstract val invite_url: String
    abstract val is_pay: String
    abstract val is_unlock: String
    abstract val praise_title_a: String
    abstract val praise_title_b: String
    abstract val service_id: String
    abstract val unlock_head: String
    abstract val unlock_img: String
    abstract val unlock_invite_num: String
    abstract val unlock_share_url: String
    abstract val unlock_title: String
    abstract val unlock_type: String
    abstract val wx_num: String
}
