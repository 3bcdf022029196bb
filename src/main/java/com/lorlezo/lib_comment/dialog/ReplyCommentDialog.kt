package com.lorlezo.lib_comment.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_model.Constants

/**
 * Bottom input box for writing, replying to or (isEdit) editing a comment, with one optional
 * picture. Leaving for the camera or gallery keeps the typed text in Constants.COMMENT_INPUT_CONTENT,
 * so the host can restore it in the dialog it opens afterwards.
 */
class ReplyCommentDialog(context: Context, private val isEdit: Boolean) : Dialog(context, R.style.ReplyCommentDialog) {

    private var listener: ReplyCommentSendListener? = null
    private var content = ""
    private var imgPath = ""

    private var etContent: EditText? = null
    private var imgLayout: View? = null
    private var ivImg: ImageView? = null

    init {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_reply_comment)
        etContent = findViewById(R.id.reply_comment_et)
        imgLayout = findViewById(R.id.reply_comment_img_layout)
        ivImg = findViewById(R.id.reply_comment_img)
        findViewById<TextView>(R.id.reply_comment_title).setText(if (isEdit) R.string.comment_edit_title else R.string.comment_write_title)
        findViewById<View>(R.id.reply_comment_img_del).setOnClickListener { setImgResource("") }
        findViewById<View>(R.id.reply_comment_camera).setOnClickListener {
            leaveForPicture()
            listener?.takePhotoSelected()
        }
        findViewById<View>(R.id.reply_comment_album).setOnClickListener {
            leaveForPicture()
            listener?.albumSelected()
        }
        findViewById<View>(R.id.reply_comment_send).setOnClickListener {
            val text = etContent?.text?.toString() ?: ""
            // A new comment or reply needs text or a picture; an empty edit means "delete".
            if (!isEdit && text.isBlank() && imgPath.isEmpty()) {
                ToastUtils.showShort(R.string.comment_input_empty)
                return@setOnClickListener
            }
            Constants.COMMENT_INPUT_CONTENT = ""
            dismiss()
            listener?.replyComment(text, imgPath)
        }
        applyContent()
        applyImg()
    }

    fun setonReplyCommentListener(listener: ReplyCommentSendListener) {
        this.listener = listener
    }

    /** Text shown in the input, cursor at its end. */
    fun setCommentContent(content: String) {
        this.content = content
        applyContent()
    }

    /** Picture attached to the comment: a local path or an url; "" removes it. */
    fun setImgResource(path: String) {
        imgPath = path
        applyImg()
    }

    private fun leaveForPicture() {
        Constants.COMMENT_INPUT_CONTENT = etContent?.text?.toString() ?: ""
        dismiss()
    }

    private fun applyContent() {
        etContent?.apply {
            setText(content)
            setSelection(text.length)
        }
    }

    private fun applyImg() {
        val iv = ivImg ?: return
        if (imgPath.isEmpty()) {
            imgLayout?.visibility = View.GONE
            iv.setImageDrawable(null)
        } else {
            imgLayout?.visibility = View.VISIBLE
            Glide.with(context).load(imgPath).into(iv)
        }
    }
}
