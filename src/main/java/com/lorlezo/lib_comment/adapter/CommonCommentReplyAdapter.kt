/*
 * Binds the reply rows under one comment, drawing them as nested boxes with 1dp grey border lines
 * that step inward by 10px. While the reply list is folded, only the first two rows and the last
 * row (which also shows a "more" bar) stay visible. Tapping the bar saves commentID in
 * SharedPreferencesCommentMoreUtil, and isExpandReply reads that value back on every rebind. Each
 * row also folds long text at five lines and keeps local digg, oppos and coll flags and counts.
 * These report to itemClickListener, or open the reply screen through ARouter, and mFromType
 * decides which buttons appear and which id a reply targets.
 */
package com.lorlezo.lib_comment.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_comment.listener.ModifyCommentListener
import com.lorlezo.lib_model.bean.comment.Replay
import com.lorlezo.lib_model.bean.comment.TempCommentData
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.GPreviewBuilderUtils
import com.lorlezo.lib_model.util.explosionfield.ExplosionField
import com.lorlezo.lib_model.util.explosionfield.SharedPreferencesCommentMoreUtil
import com.wind.me.xskinloader.SkinManager

/**
 * explosionField plays the effect on a digg tap, and commentID is both the key and the stored
 * value that mark this comment's replies as expanded.
 */
class CommonCommentReplyAdapter(var explosionField:ExplosionField,var commentID:String):BaseQuickAdapter<Replay,BaseViewHolder>(R.layout.adapter_reply_item){

    /**
     * Gets the digg, oppos, coll and reply-dialog callbacks; while null, taps only change the
     * row's own icons and counts.
     */
    var itemClickListener: ModifyCommentListener? = null
    /**
     * Selects which buttons are hidden and which id a reply targets; the default -1 falls into
     * every else branch, so set it before binding.
     */
    private var mFromType = -1
    /**
     * Only read for the else branch of mFromType, where true hides the collect button, and it is
     * passed to the reply screen as is_case.
     */
    private var isFormCase = false
    /**
     * Tags every border line this adapter adds, so a recycled row can strip them before new ones
     * are drawn.
     */
    private val borderLineTag = "reply_border_line"

    /**
     * Walks the children from last to first so that removing one does not shift the index of a
     * child still to be checked.
     */
    private fun removeBorderLines(rlItem: RelativeLayout) {
        for (j in rlItem.childCount - 1 downTo 0) {
            if (rlItem.getChildAt(j).tag == borderLineTag) rlItem.removeViewAt(j)
        }
    }

    /**
     * Takes effect on the next bind, so call it before the data is shown or call
     * notifyDataSetChanged afterwards.
     */
    fun setFromType(fromType:Int){
        mFromType = fromType
    }
    fun setIsFromCase(isFromCase: Boolean){
        isFormCase = isFromCase
    }
    /**
     * Runs once for each visible row, and every view it touches may still hold state from a
     * previous reply, so each branch resets what it changes.
     */
    override fun convert(helper: BaseViewHolder, item: Replay) {
        val num = 4
        // While folded, at most four rows take part in the inset steps; otherwise every row does,
        // and with three or fewer replies the list always counts as expanded.
        val count: Int = if (!isExpandReply() && data.size > num) {
            num
        } else {
            data.size
        }
        // items are inset 10px per step from the last visible one, at most 30px
        var ml = count-helper.adapterPosition-1
        // Example: 6 replies, folded, so count is 4; positions 0, 1, 2 and 3 get 30, 20, 10 and 0,
        // and position 5 goes negative and is clamped to 0.
        if (ml<0){
            ml = 0
        }else{
            ml = 10 * ml
        }
        // When expanded with 6 replies, position 0 would get 50 and is capped here at 30, so there
        // are never more than four nested boxes.
        if(ml>3*10){
            ml = 3*10
        }

        // Fresh params on each bind replace any top margin that an earlier bind at position 0 left
        // on a recycled view.
        val layoutParams = RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(ml,0,ml,0)
        helper.getView<LinearLayout>(R.id.ll_right).layoutParams = layoutParams
        // Without this, every rebind of a recycled row would pile another set of lines on top of
        // the old ones.
        removeBorderLines(helper.getView<RelativeLayout>(R.id.rl_item))
        // Only the first row draws the top edges, and its content is pushed down by ml so that the
        // stacked top lines sit above it.
        if(helper.adapterPosition == 0){
            val layoutParams = helper.getView<LinearLayout>(R.id.ll_right).layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(layoutParams.leftMargin,ml,layoutParams.rightMargin,0)
            // stacked top border lines, one per inset step
            for( i in 0..ml step 10){
                // With ml of 30 the loop draws four lines, at 0, 10, 20 and 30, each inset on the
                // left, top and right by its own step so that the boxes nest.
                val line3:View = View(mContext)
                SkinManager.get().setViewBackground(line3, R.color.gray_e6e6e6)
                val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1f))
                layoutParams.setMargins(i,i,i,0)
                line3.layoutParams = layoutParams
                line3.tag = borderLineTag
                helper.getView<RelativeLayout>(R.id.rl_item).addView(line3)
            }
        }
        // Each text size is its base sp value times the shared factor from TiKuHelper, so all
        // labels scale together.
        helper.getView<TextView>(R.id.reply_item_user_nick).textSize = TiKuHelper.getFontSize()*14f
        helper.getView<TextView>(R.id.reply_item_location_and_time).textSize = TiKuHelper.getFontSize()*11
        helper.getView<TextView>(R.id.reply_item_user_comment_content).textSize = TiKuHelper.getFontSize()*14f
        helper.getView<TextView>(R.id.adapter_user_comment_content_look).textSize = TiKuHelper.getFontSize()*13f
        helper.getView<TextView>(R.id.adapter_user_comment_show_img).textSize = TiKuHelper.getFontSize()*13f
        helper.getView<TextView>(R.id.tv_reply_item_digg_count).textSize = TiKuHelper.getFontSize()*12f
        helper.getView<TextView>(R.id.tv_reply_item_oppos_num).textSize = TiKuHelper.getFontSize()*12f
        helper.getView<TextView>(R.id.tv_reply_item_coll_num).textSize = TiKuHelper.getFontSize()*12f
        helper.getView<TextView>(R.id.tv_adapter_reply_item_num).textSize = TiKuHelper.getFontSize()*12f
        helper.setText(R.id.reply_item_position_num, item.floor)
        helper.setText(R.id.reply_item_user_nick, item.nickname)
        // A missing or empty publish_time leaves only the location followed by two spaces.
        helper.setText(R.id.reply_item_location_and_time, item.location+"  "+if(item.publish_time.isNullOrEmpty()){
            ""
        }else{
            item.publish_time
        })
        helper.setText(R.id.tv_reply_item_digg_count, item.digg_count)
        helper.setText(R.id.tv_reply_item_oppos_num, item.oppos_num)
        helper.setText(R.id.tv_reply_item_coll_num, item.coll_num)
        // Writes "0" back into the item, and the reply click later relies on that to choose
        // between the dialog and the reply screen.
        if (item.reply_num.isNullOrEmpty()) {
            item.reply_num = "0"
        }
        helper.setText(R.id.tv_adapter_reply_item_num, item.reply_num)
        helper.setText(R.id.reply_item_user_comment_content, item.content)
        // Starts with no line limit so that the lineCount read in the post block below measures
        // the full text.
        helper.getView<TextView>(R.id.reply_item_user_comment_content).maxLines = Integer.MAX_VALUE
        // setCompoundDrawables draws nothing without bounds, so both arrows are given bounds
        // before use, sized from the down arrow.
        val downImg = mContext.resources.getDrawable(R.drawable.gray_down_icon)
        val upImg = mContext.resources.getDrawable(R.drawable.gray_up_icon)
        downImg.setBounds(0, 0, downImg.minimumWidth, downImg.minimumHeight)
        upImg.setBounds(0, 0, downImg.minimumWidth, downImg.minimumHeight)
        // Deferred until after layout, because lineCount is only known once the TextView has been
        // measured.
        helper.getView<TextView>(R.id.reply_item_user_comment_content).post {
            // Folding only applies above five lines; shorter text hides the toggle and resets the
            // item's flag to 0.
            if (helper.getView<TextView>(R.id.reply_item_user_comment_content).lineCount > 5) {
                // isShowContentType 1 is stored on the item, so an expanded reply stays expanded
                // when its row is rebound.
                if (item.isShowContentType == 1) {
                    helper.getView<TextView>(R.id.adapter_user_comment_content_look).setText("收起")
                    helper.getView<TextView>(R.id.adapter_user_comment_content_look).setCompoundDrawables(null, null, upImg, null)
                    helper.getView<TextView>(R.id.reply_item_user_comment_content).maxLines = Integer.MAX_VALUE
                    helper.getView<TextView>(R.id.reply_item_user_comment_content).ellipsize = null
                    helper.getView<TextView>(R.id.adapter_user_comment_content_look).visibility = View.VISIBLE
                } else {
                    helper.getView<TextView>(R.id.reply_item_user_comment_content).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.reply_item_user_comment_content).maxLines=5
                    helper.getView<TextView>(R.id.reply_item_user_comment_content).ellipsize = TextUtils.TruncateAt.END
                    helper.getView<TextView>(R.id.adapter_user_comment_content_look).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.adapter_user_comment_content_look).setText("查看更多")
                    helper.getView<TextView>(R.id.adapter_user_comment_content_look).setCompoundDrawables(null, null, downImg, null)
                }

            } else {
                helper.getView<TextView>(R.id.adapter_user_comment_content_look).visibility = View.GONE
                helper.getView<TextView>(R.id.reply_item_user_comment_content).maxLines = Integer.MAX_VALUE
                helper.getView<TextView>(R.id.reply_item_user_comment_content).ellipsize = null
                item.isShowContentType = 0
            }
        }
        // The toggle decides its next state by comparing its own label text, so both label strings
        // must match the ones set in the post block exactly.
        helper.getView<TextView>(R.id.adapter_user_comment_content_look).setOnClickListener {
            if (helper.getView<TextView>(R.id.adapter_user_comment_content_look).text == "查看更多") {
                helper.getView<TextView>(R.id.adapter_user_comment_content_look).setText("收起")
                helper.getView<TextView>(R.id.adapter_user_comment_content_look).setCompoundDrawables(null, null, upImg, null)
                helper.getView<TextView>(R.id.reply_item_user_comment_content).maxLines = Integer.MAX_VALUE
                helper.getView<TextView>(R.id.reply_item_user_comment_content).ellipsize = null
                item.isShowContentType = 1
            } else {
                helper.getView<TextView>(R.id.adapter_user_comment_content_look).setText("查看更多")
                helper.getView<TextView>(R.id.reply_item_user_comment_content).maxLines = 5
                helper.getView<TextView>(R.id.adapter_user_comment_content_look).setCompoundDrawables(null, null, downImg, null)
                helper.getView<TextView>(R.id.reply_item_user_comment_content).ellipsize = TextUtils.TruncateAt.END
                item.isShowContentType = 0
            }
        }
        // When img_url is empty both the thumbnail and its text link are hidden; either of them
        // opens the preview.
        if (TextUtils.isEmpty(item.img_url)) {
            helper.getView<ImageView>(R.id.reply_item_user_comment_img).visibility = View.GONE
            helper.getView<TextView>(R.id.adapter_user_comment_show_img).visibility = View.GONE
        } else {
            helper.getView<ImageView>(R.id.reply_item_user_comment_img).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.adapter_user_comment_show_img).visibility = View.VISIBLE
        }
        // Casts mContext to Activity, so this adapter must be attached with an Activity context;
        // the preview opens at the first image in the list.
        helper.getView<ImageView>(R.id.reply_item_user_comment_img).setOnClickListener { GPreviewBuilderUtils.showDotImgView(mContext as Activity, ConvertImgUtils.toImgList(it, item.img_url), 0) }
        helper.getView<TextView>(R.id.adapter_user_comment_show_img).setOnClickListener { GPreviewBuilderUtils.showDotImgView(mContext as Activity, ConvertImgUtils.toImgList(it, item.img_url), 0) }

        // The params are changed in place in every branch below and set back on the item view
        // after the border lines are drawn.
        val params = helper.itemView.layoutParams
        // Expanded state is present when the stored value equals commentID, and the default is
        // "-1".
        if (SharedPreferencesCommentMoreUtil.getInstance().getValue(commentID, "-1").toString() == commentID){
            helper.itemView.visibility = View.VISIBLE
            helper.getView<RelativeLayout>(R.id.view_more).visibility = View.GONE
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        }else{
            // Example: 6 replies, folded, shows positions 0 and 1, hides 2 to 4, and shows
            // position 5 with the "more" bar.
            if(itemCount>3){
                if(helper.adapterPosition<2){
                    helper.itemView.visibility = View.VISIBLE
                    helper.getView<RelativeLayout>(R.id.view_more).visibility = View.GONE
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                }else{
                    if(helper.adapterPosition==itemCount-1){
                        helper.getView<RelativeLayout>(R.id.view_more).visibility = View.VISIBLE
                        helper.itemView.visibility = View.VISIBLE
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }else{
                        // Besides GONE, the size is set to zero so the hidden row takes no space
                        // in the list at all.
                        helper.itemView.visibility = View.GONE
                        params.height = 0
                        params.width = 0
                    }
                }
            }else{
                helper.getView<RelativeLayout>(R.id.view_more).visibility = View.GONE
                helper.itemView.visibility = View.VISIBLE
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
            }

        }
        // Hidden rows get no side lines, and the row holding the "more" bar only gets a 10px side
        // margin on that bar.
        if(helper.itemView.visibility == View.VISIBLE){
            if(helper.getView<RelativeLayout>(R.id.view_more).visibility == View.VISIBLE){
                // This cast assumes view_more sits inside a LinearLayout in the item layout.
                val layoutParams = helper.getView<RelativeLayout>(R.id.view_more).layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(10,0,10,0)
            }else{
                // left and right side border lines, one pair per inset step
                for( i in 0..ml step 10){
                    // Both side lines are aligned to the top and bottom of ll_right, so they grow
                    // with the reply's height.
                    val line3:View = View(mContext)
                    SkinManager.get().setViewBackground(line3, R.color.gray_e6e6e6)
                    val layoutParams = RelativeLayout.LayoutParams(SizeUtils.dp2px(1f), RelativeLayout.LayoutParams.MATCH_PARENT)
                    // In row 0, the top margin of i minus ml pulls each side line up to meet its
                    // own top line; with ml of 30, the line at i=0 starts at -30 and the one at
                    // i=30 starts at 0.
                    if(helper.adapterPosition == 0) {
                        layoutParams.setMargins(i, i-ml, 0, 0)
                    }else{
                        layoutParams.setMargins(i, 0, 0, 0)
                    }
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.ll_right)
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.ll_right)
                    line3.layoutParams = layoutParams
                    line3.tag = borderLineTag
                    helper.getView<RelativeLayout>(R.id.rl_item).addView(line3)
                    val line: View = View(mContext)
                    SkinManager.get().setViewBackground(line, R.color.gray_e6e6e6)
                    val layoutParamsE = RelativeLayout.LayoutParams(SizeUtils.dp2px(1f), RelativeLayout.LayoutParams.MATCH_PARENT)
                    layoutParamsE.setMargins(0, 0, i, 0)
                    if(helper.adapterPosition == 0) {
                        layoutParamsE.setMargins(0, i-ml, i, 0)
                    }else{
                        layoutParamsE.setMargins(0, 0, i, 0)
                    }
                    layoutParamsE.addRule(RelativeLayout.ALIGN_TOP,R.id.ll_right)
                    layoutParamsE.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.ll_right)
                    // The right-hand line is pinned to the parent's right edge and moved inward by
                    // i, which mirrors the left line.
                    layoutParamsE.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    line.layoutParams = layoutParamsE
                    line.tag = borderLineTag
                    helper.getView<RelativeLayout>(R.id.rl_item).addView(line)
                }
            }
        }
        // Setting the params again makes the new width and height take effect on the recycled item
        // view.
        helper.itemView.layoutParams = params
        // Saves commentID under its own key, so isExpandReply and the check above see the list as
        // expanded, then rebinds every row.
        helper.getView<RelativeLayout>(R.id.view_more).setOnClickListener {
            SharedPreferencesCommentMoreUtil.getInstance().putValue(commentID, commentID)
            notifyDataSetChanged()
        }
        // Only the exact string "1" counts as set, so null or any other value shows the unset
        // icon.
        if ("1" == item.is_digg) {
            SkinManager.get().setImageDrawable(helper.getView(R.id.iv_reply_item_digg), R.drawable.digged_icon)
        } else {
            SkinManager.get().setImageDrawable(helper.getView(R.id.iv_reply_item_digg),R.drawable.default_dianzan)
        }

        if ("1" == item.is_oppos) {
            SkinManager.get().setImageDrawable(helper.getView(R.id.iv_reply_item_oppos), R.drawable.opposed_icon)
        } else {
            SkinManager.get().setImageDrawable(helper.getView(R.id.iv_reply_item_oppos),R.drawable.oppos_icon)
        }
        // These flags and counts are captured by the click lambdas below, so each bind starts a
        // new toggle state taken from the item.
        var collFlag = "1" == item.is_coll
        var diggFlag = "1" == item.is_digg
        var opposFlag = "1" == item.is_oppos
        // An empty or missing digg_count or oppos_num counts as 0.
        var diggCount = item.digg_count?.toIntOrNull() ?: 0
        // collCount stays 0 unless the else branch below reads coll_num.
        var opposCount = item.oppos_num?.toIntOrNull() ?: 0
        var collCount = 0

        // setGone with false hides the view: types 35, 50, 30 to 32 and 40 to 42 hide collect,
        // while 84 and 80 to 82 also hide oppose.
        when(mFromType){
            35,50->{
                helper.setGone(R.id.reply_item_coll_layout,false)
            }
            84->{
                helper.setGone(R.id.reply_item_coll_layout,false)
                helper.setGone(R.id.reply_item_oppps_layout,false)
            }
            30,31,32,40,41,42->{
                helper.setGone(R.id.reply_item_coll_layout,false)
            }
            80,81,82->{
                helper.setGone(R.id.reply_item_coll_layout,false)
                helper.setGone(R.id.reply_item_oppps_layout,false)
            }
            else->{
                // Only here is coll_num parsed, and toInt needs it to hold an integer string.
                if(isFormCase){
                    helper.setGone(R.id.reply_item_coll_layout,false)
                }else{
                    collCount = item.coll_num.toInt()
                    helper.setGone(R.id.reply_item_coll_layout,true)
                }

            }
        }

        // Only rows that are not deleted get listeners; each listener checks is_del again at tap
        // time.
        if (item.is_del == "0") {
            // Each tap flips the flag, moves the count by one, updates the label and then reports
            // comment_id to the listener.
            helper.getView<LinearLayout>(R.id.reply_item_digg_layout).setOnClickListener {
                if (item.is_del == "0") {
                    if (diggFlag) {
                        SkinManager.get().setImageDrawable(helper.getView<View>(R.id.iv_reply_item_digg), R.drawable.default_dianzan)
                        diggFlag = false
                        diggCount--
                    } else {
                        SkinManager.get().setImageDrawable(helper.getView<View>(R.id.iv_reply_item_digg), R.drawable.digged_icon)
                        diggCount++
                        explosionField.explode(helper.getView(R.id.tv_reply_item_digg_count))
                        diggFlag = true
                        // After the explode effect, the count view is animated back to full scale
                        // and opacity so the new number stays visible.
                        helper.getView<TextView>(R.id.tv_reply_item_digg_count).animate().scaleX(1F).scaleY(1F).alpha(1F).start()

                    }
                    helper.setText(R.id.tv_reply_item_digg_count, diggCount.toString())
                    itemClickListener?.onDiggClick(item.comment_id)
                }
            }
            // Works like the digg toggle, using the oppose icons and count.
            helper.getView<LinearLayout>(R.id.reply_item_oppps_layout).setOnClickListener {
                if (item.is_del == "0") {
                    if (opposFlag) {
                        SkinManager.get().setImageDrawable(helper.getView<View>(R.id.iv_reply_item_oppos), R.drawable.oppos_icon); opposFlag = false
                        opposCount--
                    } else {
                        SkinManager.get().setImageDrawable(helper.getView<View>(R.id.iv_reply_item_oppos), R.drawable.opposed_icon)
                        opposFlag = true
                        opposCount++

                    }
                    helper.setText(R.id.tv_reply_item_oppos_num, opposCount.toString())
                    itemClickListener?.onOpposClick(item.comment_id)
                }
            }
            // These types neither set the collect icon nor attach a collect listener.
            when(mFromType){
                30,31,32,
                40,41,42,
                35,50->{
                    // no collect button for these types
                }
                else->{
                    if (collFlag) {
                        SkinManager.get().setImageDrawable(helper.getView(R.id.iv_reply_item_coll), R.drawable.colled_icon)
                    } else {
                        SkinManager.get().setImageDrawable(helper.getView(R.id.iv_reply_item_coll), R.drawable.coll_icon)
                    }
                    // Reports -1 when collecting; when uncollecting it reports this row's adapter
                    // position.
                    helper.getView<LinearLayout>(R.id.reply_item_coll_layout).setOnClickListener {
                        if (item.is_del == "0") {
                            var type = -1
                            if (collFlag) {
                                SkinManager.get().setImageDrawable(helper.getView<View>(R.id.iv_reply_item_coll), R.drawable.coll_icon)
                                collFlag = false
                                collCount--
                                type = helper.adapterPosition
                            } else {
                                SkinManager.get().setImageDrawable(helper.getView<View>(R.id.iv_reply_item_coll), R.drawable.colled_icon)
                                collFlag = true
                                collCount++
                            }
                            helper.setText(R.id.tv_reply_item_coll_num, collCount.toString())
                            itemClickListener?.onCollClick(item.comment_id, type)
                        }
                    }
                }
            }

            // A reply with no sub-replies opens the reply dialog in place, while any other reply
            // opens the reply screen.
            helper.getView<LinearLayout>(R.id.reply_item_reply_layout).setOnClickListener {
                if (item.is_del == "0") {
                    if(item.reply_num == "0"){
                        // Chooses which parent id the new reply targets; for example mFromType 41
                        // uses lecture_id, and unlisted types, including -1, use question_id.
                        val type = when(mFromType){
                            35->item.sheet_id
                            84,80,81,82->item.circle_id
                            20,21,22,23->item.topic_id
                            40,41,42->item.lecture_id
                            60,61,62,63->item.point_id
                            70,71,72,73,74->item.experience_id
                            else->item.question_id
                        }
                        val commonCommentData = TempCommentData(type,item.comment_id,item.to_user_id,item.content,item.img_url,"","","",
                                item.user_id,item.nickname)
                        itemClickListener?.showReplyDialog( commonCommentData)
                        return@setOnClickListener
                    }
                    // Sends the reply's user and comment ids, the case flag and mFromType to the
                    // reply screen.
                    ARouter.getInstance().build("/tiku/QuestionBankReplyCommentActivity").withString("user_id", item.user_id).withString("comment_id", item.comment_id).withBoolean("is_case",isFormCase).withInt("comment_from_type",mFromType).navigation()
                }
            }
            // Tapping the text opens the reply dialog whatever reply_num holds, with the same
            // target-id choice as above.
            helper.getView<TextView>(R.id.reply_item_user_comment_content).setOnClickListener {
                if (item.is_del == "0") {

                    val type = when(mFromType){
                        35->item.sheet_id
                        84,80,81,82->item.circle_id
                        20,21,22,23->item.topic_id
                        40,41,42->item.lecture_id
                        60,61,62,63->item.point_id
                        70,71,72,73,74->item.experience_id
                        else->item.question_id
                    }

                    val commonCommentData = TempCommentData(type,item.comment_id,item.to_user_id,item.content,item.img_url,"","","",
                            item.user_id,item.nickname)
                    itemClickListener?.showReplyDialog(commonCommentData)
                }
            }

        } else {
            // Clears listeners that a recycled view may still hold from a reply that was not
            // deleted.
            helper.getView<LinearLayout>(R.id.reply_item_digg_layout).setOnClickListener(null)
            helper.getView<LinearLayout>(R.id.reply_item_oppps_layout).setOnClickListener(null)
            helper.getView<LinearLayout>(R.id.reply_item_coll_layout).setOnClickListener(null)
            helper.getView<LinearLayout>(R.id.reply_item_reply_layout).setOnClickListener(null)
            helper.getView<TextView>(R.id.reply_item_user_comment_content).setOnClickListener(null)
        }
    }

    /**
     * Reads the same preference key and value that the "more" bar writes, so it turns true only
     * after that bar is tapped, or when there are three or fewer replies.
     */
    fun isExpandReply():Boolean{
        return if (data.size <= 3) {
            true
        } else SharedPreferencesCommentMoreUtil.getInstance().getValue(commentID, "-1")
                .toString() == commentID
    }

    /**
     * Sets the same property as assigning itemClickListener directly.
     */
    fun setOnItemClickListener(itemClickListener: ModifyCommentListener){
        this.itemClickListener = itemClickListener
    }

}
