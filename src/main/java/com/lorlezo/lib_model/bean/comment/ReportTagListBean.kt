/*
 * Wraps ReportData together with code, message and server_time strings in one response object.
 */
package com.lorlezo.lib_model.bean.comment

data class ReportTagListBean(



    val code: String,
        val `data`: ReportData,
    val message: String,
    val server_time: String)
