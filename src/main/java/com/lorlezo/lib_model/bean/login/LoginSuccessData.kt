/*
 * Holds a user's profile, work details and session values, such as token and secret, as one
 * record; being Serializable, it can go through Java serialization, for example inside an Android
 * Bundle.
 */
package com.lorlezo.lib_model.bean.login

import java.io.Serializable

/**
 * Every non-null field must be supplied when the object is built, and app_type is the only one of
 * those that can be reassigned. The nullable fields, from password onward, are all mutable and may
 * stay null. As a data class, equality and copy cover every constructor field.
 */
data class LoginSuccessData(
    var app_type: String,
    val avatar: String,
    val colleges_id: String,
    val colleges_name: String,
    val is_edit: String,
    val is_official: String,
    val major_id: String,
    val major_name: String,
    val mobile: String,
    val nickname: String,
    val postgraduate_date: String,
    val postgraduate_id: String,
    val postgraduate_major_id: String,
    val postgraduate_major_name: String,
    val postgraduate_name: String,
    val secret: String,
    val sex: String,
    val sex_str: String,
    val token: String,
    val user_code: String,
    val user_id: String,
    val uuid: String,
    var password: String?,
    var postgraduate_date_down: String?,
    var huanxin_user_name: String?,
    var education: String?,
    var work_time: String?,
    var school_name: String?,
    var hospital: String?,
    var work_deprtment_id: String?,
    var work_department: String?,
    var work_section: String?,
    var work_section_id: String?,
    var work_unit: String?,
    var work_unit_id: String?,
    var work_hours: String?,
    var isItANewUser: String?,
    var work_unit_hospital: String?

) : Serializable
