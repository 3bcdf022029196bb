/*
 * Binds each personal message record to one list row, showing its avatar, time, sender, title and
 * content, plus a jump button whose label depends on the record's t_type. Host screens register
 * two callbacks through the setters. Taps on the button and on the detail area are throttled, and
 * each tap hands the record bound to that row to its callback. In night mode the avatar is drawn
 * at half opacity.
 */
package com.lorlezo.lib_model.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.personal.MyMessageData
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SkinManagerUtils
import java.util.concurrent.TimeUnit

class MyMessageAdapter : BaseQuickAdapter<MyMessageData, BaseViewHolder>(R.layout.adapter_my_message) {

    /**
     * Receives the row's record when the detail layout is tapped; while it is null, those taps do
     * nothing.
     */
    private var toCommentClick:((MyMessageData?) -> Unit)? = null
    /**
     * Receives the row's record when the jump button is tapped; while it is null, those taps do
     * nothing.
     */
    private var toDetailsClick:((MyMessageData?) -> Unit)? = null

    fun setToDetailsClick(toDetailsClick:((MyMessageData?) -> Unit)?) {
        this.toDetailsClick = toDetailsClick
    }
    fun setToCommentClick(toCommentClick:((MyMessageData?) -> Unit)?) {
        this.toCommentClick = toCommentClick
    }
    /**
     * The Disposable returned by each subscribe call is not kept, so the lint check about ignored
     * results is silenced.
     */
    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: MyMessageData?) {
        Glide.with(mContext)
            .load(item?.avatar)
            .apply(GlideHelp.defaultOptions())
            .into(helper.getView<ImageView>(R.id.adapter_my_message_civ))
        helper.setAlpha(R.id.adapter_my_message_civ,if (NightModeUtil.isNightMode()){
            0.5f
        }else 1.0f)
        // ctime holds seconds, so it is scaled to milliseconds, for example 120 becomes 120000.
        // Doing the math in Long prevents overflow for values above 2147483 seconds. A null item
        // or ctime throws here, and so does non-numeric text.
        helper.setText(R.id.adapter_system_message_time, TimeUtils.millis2String(item?.ctime!!.toLong() * 1000))
        helper.setText(R.id.adapter_my_message_name, item?.nickname)
        helper.setText(R.id.adapter_my_message_reply, item?.title)
        // These message types prefix the content with the sender's name in blue
        if (item?.type == "1" || item?.type == "2" || item?.type == "3" || item?.type == "4" || item?.type == "10") {
            helper.setText(R.id.adapter_my_message_content, SpanUtils()
                .append(item?.nickname + ": ").setForegroundColor(SkinManagerUtils.getColor(mContext, R.color.blue_3982f7))
                    .append(item?.content ?: "")
                    .create())
        }else{
            helper.setText(R.id.adapter_my_message_content, item?.content)
        }
        // Rows are recycled, so visibility and line limits are reset on every bind before case
        // "10" changes them. Without this, a reused row could keep a hidden button or 1000 lines.
        helper.setVisible(R.id.adapter_my_message_detail_layout,true)
        helper.getView<TextView>(R.id.adapter_my_message_content).maxLines = 4
        helper.getView<TextView>(R.id.adapter_my_message_go).visibility = View.VISIBLE
        // A t_type outside these cases has no label or target, so the jump button is hidden.
        when (item?.t_type) {
            "1" -> helper.setText(R.id.adapter_my_message_go,mContext.resources.getString(R.string.check_the_original_question))
            "2" -> helper.setText(R.id.adapter_my_message_go,mContext.resources.getString(R.string.check_experience))
            "3" -> helper.setText(R.id.adapter_my_message_go,mContext.resources.getString(R.string.check_answer_questions))
            "4" -> helper.setText(R.id.adapter_my_message_go,mContext.resources.getString(R.string.check_the_original))
            "5" -> helper.setText(R.id.adapter_my_message_go,mContext.resources.getString(R.string.check_video))
            "6" -> helper.setText(R.id.adapter_my_message_go,mContext.resources.getString(R.string.essential_examination_point))
            "9" -> helper.setText(R.id.adapter_my_message_go,mContext.resources.getString(R.string.message_goto_course_live))
            "10" -> {
                // Type "10" shows no button and lets the content expand almost without limit.
                helper.getView<TextView>(R.id.adapter_my_message_go).visibility = View.GONE
                helper.getView<TextView>(R.id.adapter_my_message_content).maxLines = 1000
            }
            else -> helper.getView<TextView>(R.id.adapter_my_message_go).visibility = View.GONE
        }
        // throttleFirst passes the first click and drops further clicks within 300 ms. Each
        // handler captures the item bound in this call.
        RxView.clicks(helper.getView(R.id.adapter_my_message_go)).throttleFirst(300,TimeUnit.MILLISECONDS).subscribe {
            toDetailsClick?.invoke(item)
        }
        RxView.clicks(helper.getView(R.id.adapter_my_message_detail_layout)).throttleFirst(300,TimeUnit.MILLISECONDS).subscribe {
            toCommentClick?.invoke(item)
        }
    }
}
