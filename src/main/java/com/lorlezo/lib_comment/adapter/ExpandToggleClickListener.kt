/*
 * Flips a comment between collapsed and expanded when its toggle is tapped, using the toggle's
 * current label as the state. "查看更多" means collapsed, so a tap expands to unlimited lines with the
 * up icon and "收起". Any other label collapses to five lines ending in an ellipsis with the down
 * icon. item.isShowContentType records the result so ContentLineCountRunnable restores it on
 * rebind.
 */
package com.lorlezo.lib_comment.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_model.bean.comment.CommentListItemBean

import kotlin.jvm.internal.Ref

class ExpandToggleClickListener(private val upImg: Ref.ObjectRef<*>, private val downImg: Ref.ObjectRef<*>, private val adapter: CommonCommentListAdapter, private val helper: BaseViewHolder, private val item: CommentListItemBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // Compares the displayed text with this string, so the labels here and in
        // ContentLineCountRunnable must stay identical.
        if (helper.getView<TextView>(R.id.adapter_user_comment_content_look).text == "查看更多") {
            helper.setText(R.id.adapter_user_comment_content_look, "收起")
            helper.getView<TextView>(R.id.adapter_user_comment_content_look).setCompoundDrawables(null, null, upImg.element as Drawable?, null)
            helper.getView<TextView>(R.id.adapter_user_comment_content).maxLines = Int.MAX_VALUE
            helper.getView<TextView>(R.id.adapter_user_comment_content).ellipsize = null
            item.isShowContentType = 1
        } else {
            helper.setText(R.id.adapter_user_comment_content_look, "查看更多")
            helper.getView<TextView>(R.id.adapter_user_comment_content).maxLines = 5
            helper.getView<TextView>(R.id.adapter_user_comment_content_look).setCompoundDrawables(null, null, downImg.element as Drawable?, null)
            helper.getView<TextView>(R.id.adapter_user_comment_content).ellipsize = TextUtils.TruncateAt.END
            item.isShowContentType = 0
        }
    }
}
