package com.lorlezo.lib_model.bean.course

/**
 * Description:课程老师
 */
data class CourseTeacherBean(var icon: String? = "", var name: String? = ""
)
