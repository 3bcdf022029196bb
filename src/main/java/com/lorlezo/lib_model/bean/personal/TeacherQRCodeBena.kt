/*
 * Response envelope wrapping a code, message and server time around one TeacherQRCodeData payload.
 */
package com.lorlezo.lib_model.bean.personal

data class TeacherQRCodeBena(
    val code: String,
    val data: TeacherQRCodeData,
    val message: String,
    val server_time: String
)
