/*
 * Handles a tap on a comment's like button. It flips the shared like flag, moves the shared count
 * by one and swaps the icon through SkinManager. It then shows the new count and notifies the
 * adapter's itemClickListener with the comment id.
 */
package com.lorlezo.lib_comment.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.wind.me.xskinloader.SkinManager

import kotlin.jvm.internal.Ref

class DiggClickListener(private val diggFlag: Ref.BooleanRef, private val diggCount: Ref.IntRef, private val adapter: CommonCommentListAdapter, private val helper: BaseViewHolder, private val item: CommentListItemBean) : View.OnClickListener {
    override fun onClick(v: View) {
        val commentID = item.comment_id
        // Taps on items with is_del "1" change nothing and send no callback.
        if(item.is_del == "1"){
            return
        }
        if (diggFlag.element) {
            SkinManager.get().setImageDrawable(helper.getView<View>(R.id.iv_adapter_digg), R.drawable.default_dianzan)
            diggCount.element--
            diggFlag.element = false
        } else {
            SkinManager.get().setImageDrawable(helper.getView<View>(R.id.iv_adapter_digg), R.drawable.digged_icon)
            diggCount.element++
            adapter.explosionField.explode(helper.getView<View>(R.id.tv_adapter_digg_count))
            // Runs after the explode effect on the count view and animates that view to full scale
            // and opacity, so the count shows at normal size.
            helper.getView<TextView>(R.id.tv_adapter_digg_count).animate().scaleX(1f).scaleY(1f).alpha(1f).start()
            diggFlag.element = true
        }
        helper.setText(R.id.tv_adapter_digg_count, diggCount.element.toString())
        adapter.itemClickListener?.onDiggClick(commentID)
    }
}
