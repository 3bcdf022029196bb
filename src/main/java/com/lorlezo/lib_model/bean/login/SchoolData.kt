package com.lorlezo.lib_model.bean.login

/**
 * Choices for the user profile pickers: schools by province, exam years, majors, education levels and work times.
 */
data class SchoolData(
    val school: List<School>?,
    val year_list: List<String>?,
    val major: List<MajorData>?,
    val education: List<String>?,
    val work_time: List<String>?
)
