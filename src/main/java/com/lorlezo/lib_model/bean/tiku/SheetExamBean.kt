/*
 * Response envelope: status code, message, server time and exam entries.
 */
package com.lorlezo.lib_model.bean.tiku

data class SheetExamBean(
    val code: String,
    val data: List<SheetExamData>,
    val message: String,
    val server_time: String
)
