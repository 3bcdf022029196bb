package com.lorlezo.lib_model.bean.personal

/**
 * One work-time option.
 */
data class WorkHour(
    val id: String,
    val hours_name: String
)
