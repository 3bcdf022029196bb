/*
 * Chooses, from the measured line count of a comment's content TextView, whether to show the text
 * in full or clipped to five lines, and sets the toggle label, its end drawable and its visibility
 * to match. The item's isShowContentType picks expanded (1) or collapsed (any other value).
 */
package com.lorlezo.lib_comment.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_model.bean.comment.CommentListItemBean

import kotlin.jvm.internal.Ref

class ContentLineCountRunnable(private val upImg: Ref.ObjectRef<*>, private val downImg: Ref.ObjectRef<*>, private val adapter: CommonCommentListAdapter, private val helper: BaseViewHolder, private val item: CommentListItemBean) : Runnable {
    override fun run() {
        // lineCount is 0 until the TextView has been laid out, so run must execute after layout or
        // every text takes the short branch.
        val maxLine = helper.getView<TextView>(R.id.adapter_user_comment_content).lineCount
        if (maxLine > 5) {
            // Example: seven lines with type 1 keep all lines and the up drawable; type 0 clips to
            // five with an ellipsis.
            if (item.isShowContentType == 1) {
                helper.setText(R.id.adapter_user_comment_content_look, "收起")
                // element is read when run executes and is cast; a non-Drawable value throws
                // ClassCastException.
                helper.getView<TextView>(R.id.adapter_user_comment_content_look).setCompoundDrawables(null, null, upImg.element as Drawable?, null)
                helper.getView<TextView>(R.id.adapter_user_comment_content).maxLines = Int.MAX_VALUE
                helper.getView<TextView>(R.id.adapter_user_comment_content).ellipsize = null
                helper.setGone(R.id.adapter_user_comment_content_look, true)

            } else {
                helper.setGone(R.id.adapter_user_comment_content_look, true)
                helper.getView<TextView>(R.id.adapter_user_comment_content).maxLines = 5
                helper.getView<TextView>(R.id.adapter_user_comment_content).ellipsize = TextUtils.TruncateAt.END
                helper.getView<TextView>(R.id.adapter_user_comment_content_look).setCompoundDrawables(null, null, downImg.element as Drawable?, null)
                helper.setText(R.id.adapter_user_comment_content_look, "查看更多")

            }
        } else {
            helper.setGone(R.id.adapter_user_comment_content_look, false)
            helper.getView<TextView>(R.id.adapter_user_comment_content).maxLines = Int.MAX_VALUE
            helper.getView<TextView>(R.id.adapter_user_comment_content).ellipsize = null
            // Reset so that, if this item is later measured above five lines, it takes the
            // collapsed branch.
            item.isShowContentType = 0
        }
    }
}
