package com.lorlezo.lib_model.bean.course

/**
 * The next live course: its start time (seconds) and title.
 */
data class NextCourseBean(
    val started: String,
    val title: String
)
