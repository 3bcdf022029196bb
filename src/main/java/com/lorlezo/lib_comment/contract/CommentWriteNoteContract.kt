/*
 * Declares the view and presenter pair for writing a note about a comment: the view supplies the
 * text, sheet ID and history-case flag and is told of success.
 */
package com.lorlezo.lib_comment.contract

import com.lorlezo.lib_model.base.interfaces.IBaseRefreshView
import com.lorlezo.lib_model.base.interfaces.IPresenter

/**
 * Writing a note about a comment.
 */
interface CommentWriteNoteContract {

    interface View : IBaseRefreshView<String> {
        /** The note text, trimmed. */
        fun getContent(): String
        fun getSheetID(): String
        fun getIsFromHistoryCase(): Boolean
        fun addSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun writeNote(fromType: Int, id: String, comment_id: String)
    }
}
