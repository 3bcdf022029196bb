/*
 * Holds a statistics response with a code, a message, server_time and data, and all four fields
 * are var, so they can be reassigned.
 */
package com.lorlezo.lib_model.bean.find

data class StatisticsBean(
    var code: String,
    var data: StatisticsData,
    var message: String,
    var server_time: String
)
