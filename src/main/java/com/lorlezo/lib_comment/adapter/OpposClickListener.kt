/*
 * Handles a tap on a comment's oppose button the same way DiggClickListener handles likes, without
 * the animation. It flips the shared flag, steps the shared count and swaps the icon. It then
 * shows the count and calls onOpposClick with the comment id.
 */
package com.lorlezo.lib_comment.adapter

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.wind.me.xskinloader.SkinManager

import kotlin.jvm.internal.Ref

class OpposClickListener(private val opposFlag: Ref.BooleanRef, private val opposCount: Ref.IntRef, private val adapter: CommonCommentListAdapter, private val helper: BaseViewHolder, private val item: CommentListItemBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // Items with is_del "1" ignore taps entirely.
        if(item.is_del == "1"){
            return
        }
        val commentID = item.comment_id
        if (opposFlag.element) {
            SkinManager.get().setImageDrawable(helper.getView<View>(R.id.iv_adapter_oppos), R.drawable.oppos_icon)
            opposCount.element--
            opposFlag.element = false
        } else {
            SkinManager.get().setImageDrawable(helper.getView<View>(R.id.iv_adapter_oppos), R.drawable.opposed_icon)
            opposCount.element++
            opposFlag.element = true
        }
        // The count lives only in the shared IntRef; unlike CollClickListener, nothing is written
        // back to the item.
        helper.setText(R.id.tv_adapter_oppos_num, opposCount.element.toString())
        adapter.itemClickListener?.onOpposClick(commentID)
    }
}
