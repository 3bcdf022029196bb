package com.lorlezo.lib_model.bean.note

/**
 * The note the server stored after an add or edit, copied into the local note table.
 */
data class AddNoteResult(
        var id: String?,
        var type: String?,
        var question_id: String?,
        var comment_content: String?,
        var comment_id: String?,
        var comment_img: String?,
        var content: String?,
        var ctime: String?,
        var time: String?
)
