/*
 * Handles a tap on a comment's collect button. It flips the shared collect flag, adjusts the
 * shared count and swaps the icon through SkinManager. It then shows the new count and finally
 * notifies the adapter's itemClickListener with the comment id and a position.
 */
package com.lorlezo.lib_comment.adapter

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.wind.me.xskinloader.SkinManager

import kotlin.jvm.internal.Ref

/**
 * Toggles collect state, keeping item.is_coll and item.coll_num in step with the shared flag and count.
 */
class CollClickListener(private val collFlag: Ref.BooleanRef, private val collCount: Ref.IntRef, private val adapter: CommonCommentListAdapter, private val helper: BaseViewHolder, private val item: CommentListItemBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // Items with is_del "1" ignore taps: no icon, count, item field or callback changes.
        if(item.is_del == "1"){
            return
        }
        val commentID = item.comment_id
        var position = -1
        if (collFlag.element) {
            SkinManager.get().setImageDrawable(helper.getView<View>(R.id.iv_adapter_coll), R.drawable.coll_icon)
            // Clamped at zero, so a count of 0 with the flag set stays 0 instead of becoming -1.
            collCount.element = if (collCount.element <= 0) 0 else collCount.element - 1
            // Only un-collecting passes the real adapter position; collecting leaves it at -1.
            position = helper.adapterPosition
            item.is_coll = "0"
            collFlag.element = false
        } else {
            SkinManager.get().setImageDrawable(helper.getView<View>(R.id.iv_adapter_coll), R.drawable.colled_icon)
            collCount.element++
            item.is_coll = "1"
            collFlag.element = true
        }
        item.coll_num = collCount.element.toString()
        helper.setText(R.id.tv_adapter_coll_num, collCount.element.toString())
        adapter.itemClickListener?.onCollClick(commentID, position)
    }
}
