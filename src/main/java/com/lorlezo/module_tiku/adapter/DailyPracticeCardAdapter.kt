/*
 * Binds the daily practice answer card. convert numbers each cell and picks one of three
 * SkinManager styles by comparing the saved answer with the right one, using only the item and no
 * outside state.
 */
package com.lorlezo.module_tiku.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.DailyPracticeQuestionListData
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager

/**
 * Answer card of a daily practice: one numbered circle per question, green when the saved answer
 * is right, red when it is wrong, neutral while unanswered.
 */
class DailyPracticeCardAdapter : BaseQuickAdapter<DailyPracticeQuestionListData, BaseViewHolder>(R.layout.item_tiku_answer_card) {

    override fun convert(helper: BaseViewHolder, item: DailyPracticeQuestionListData) {
        // An empty topic_no falls back to the 1-based position, so the third row shows 3.
        helper.setText(R.id.tv_num, if (item.topic_no.isEmpty()) "${helper.layoutPosition + 1}" else item.topic_no)
        val tvNum = helper.getView<TextView>(R.id.tv_num)
        when {
            // The empty check comes first, so an unanswered question stays neutral even when
            // right_answer is empty too.
            item.stu_answer.isEmpty() -> {
                SkinManager.get().setViewBackground(tvNum, R.drawable.circle_bg)
                SkinManager.get().setTextViewColor(tvNum, R.color.gray_333333)
            }
            // The whole answer strings are compared exactly. For a multi-choice question, AC
            // against AB is wrong, and so is BA against AB, because the order of the letters
            // differs.
            item.stu_answer == item.right_answer -> {
                SkinManager.get().setViewBackground(tvNum, R.drawable.circle_bg_green)
                SkinManager.get().setTextViewColor(tvNum, R.color.white)
            }
            else -> {
                SkinManager.get().setViewBackground(tvNum, R.drawable.circle_bg_red)
                SkinManager.get().setTextViewColor(tvNum, R.color.white)
            }
        }
        // The continue marker is hidden for every cell, since this card tracks no current
        // question.
        helper.setVisible(R.id.img_continue, false)
    }
}
