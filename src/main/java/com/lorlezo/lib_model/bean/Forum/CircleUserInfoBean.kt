/*
 * Holds a user profile as eight read-only strings with no defaults, so every field must be
 * supplied at construction, including fans_num and is_official.
 */
package com.lorlezo.lib_model.bean.Forum

data class CircleUserInfoBean (val user_id: String,
                               val nickname: String,
                               val avatar: String,
                               val colleges_name: String,
                               val postgraduate_name: String,
                               val attention_status: String,
                               val fans_num: String,
                               val is_official: String,
)
