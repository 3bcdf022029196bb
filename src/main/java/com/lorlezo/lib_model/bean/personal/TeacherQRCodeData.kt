/*
 * Immutable value holder for three non-null strings: ctime, title and value.
 */
package com.lorlezo.lib_model.bean.personal

data class TeacherQRCodeData(
    val ctime: String,
    val title: String,
    val value: String
)
