package com.lorlezo.lib_comment.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.lorlezo.lib_comment.R
import com.lorlezo.lib_model.util.UserUtils

/**
 * Bottom action sheet for a tapped comment: reply, copy, write a note (when offered), edit and
 * delete for one's own comment, report for someone else's, and cancel. Built with [Builder].
 */
class CommentReplyDialog private constructor(private val builder: Builder) : Dialog(builder.context, R.style.ReplyCommentDialog) {

    init {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_comment_reply)
        val isOwn = builder.userId.isNotEmpty() && builder.userId == UserUtils.getUserID()
        val listener = builder.listener
        item(R.id.comment_reply_reply, true) { listener?.replyItemClick() }
        item(R.id.comment_reply_copy, builder.content.isNotEmpty()) { listener?.copyItemClick() }
        item(R.id.comment_reply_write_note, builder.showWriteNote) { listener?.writeNoteItemClick() }
        item(R.id.comment_reply_edit, isOwn) { listener?.editItemClick() }
        item(R.id.comment_reply_delete, isOwn) { listener?.deleteItemClick() }
        item(R.id.comment_reply_report, !isOwn) { listener?.reportItemClick() }
        item(R.id.comment_reply_cancel, true) {
            if (listener != null) listener.dismissDialog() else dismiss()
        }
    }

    private fun item(id: Int, shown: Boolean, action: () -> Unit) {
        val view = findViewById<View>(id)
        view.visibility = if (shown) View.VISIBLE else View.GONE
        view.setOnClickListener { action() }
    }

    /**
     * The comment the sheet acts on: its author's id, image and text, and whether the note
     * action is offered.
     */
    class Builder(val context: Context, val userId: String, val imgUrl: String, val content: String, val showWriteNote: Boolean) {

        var listener: OnItemClickListener? = null
            private set

        fun setOnItemClickListener(listener: OnItemClickListener): Builder {
            this.listener = listener
            return this
        }

        fun create(): CommentReplyDialog = CommentReplyDialog(this)

        /** The sheet's actions; the host closes the sheet in dismissDialog. */
        interface OnItemClickListener {
            fun replyItemClick()
            fun copyItemClick()
            fun writeNoteItemClick()
            fun reportItemClick()
            fun editItemClick()
            fun deleteItemClick()
            fun dismissDialog()
        }
    }
}
