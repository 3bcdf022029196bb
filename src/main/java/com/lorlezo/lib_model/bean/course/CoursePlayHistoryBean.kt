package com.lorlezo.lib_model.bean.course

/**
 * Description:课程播放历史
 */
data class CoursePlayHistoryBean(var id: String = "",
                                 var cate_id: String = "",
                                 var category_id: String = "",
                                 var lesson_id: String = ""
)
