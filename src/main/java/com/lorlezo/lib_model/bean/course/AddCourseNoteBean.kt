package com.lorlezo.lib_model.bean.course

/**
 * @Description:添加笔记bean
 */
data class AddCourseNoteBean(
    var vod_id: String,
    var content: String,
    var type: String)
