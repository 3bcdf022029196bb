package com.lorlezo.lib_comment.dialog

/**
 * Actions of the comment input dialog (ReplyCommentDialog).
 */
interface ReplyCommentSendListener {

    /** Send the comment text with the attached image (a local path, an http url, or ""). */
    fun replyComment(content: String, img_url: String)

    /** Attach a picture taken with the camera. */
    fun takePhotoSelected()

    /** Attach a picture from the gallery. */
    fun albumSelected()
}
