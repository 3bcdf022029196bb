package com.lorlezo.lib_model.bean.Forum

/**
 * Whether the current user follows another user: is_follow "1" means followed.
 */
data class ToUserIdFollow(val is_follow: String?)
