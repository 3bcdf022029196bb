/*
 * Groups user profile fields, all held as strings; the first eight are fixed at construction while
 * the rest are var and can be reassigned afterwards.
 */
package com.lorlezo.lib_model.bean.login

data class EditUserData(
    val colleges_id: String,
    val colleges_name: String,
    val is_edit: String,
    val nickname: String,
    val postgraduate_date: String,
    val postgraduate_id: String,
    val postgraduate_name: String,
    val user_id: String,
    var major_id: String,
    var major_name: String,
    var postgraduate_date_down: String,
    var postgraduate_major_id: String,
    var postgraduate_major_name: String,
    var app_type: String,
    var work_time: String?,
    var education: String?
)
