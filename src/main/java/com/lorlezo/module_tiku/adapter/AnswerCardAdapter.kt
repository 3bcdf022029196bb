/*
 * Binds one answer-card cell per question. convert numbers each cell, looks the question up in
 * answerList by question_id to pick a filled or plain style through SkinManager, and marks the
 * cell at currentPosition. Both constructor values are read-only, so a changed answer list or
 * position needs a new adapter.
 */
package com.lorlezo.module_tiku.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.TempExamBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager

/**
 * Answer card of a mock exam: one numbered circle per question, filled once the question has an
 * answer in answerList; the question being worked on (currentPosition) carries the marker.
 */
class AnswerCardAdapter(
    private val answerList: List<TempExamBean>,
    private val currentPosition: Int
) : BaseQuickAdapter<ItemSheetQuestionDetailsBean, BaseViewHolder>(R.layout.item_tiku_answer_card) {

    override fun convert(helper: BaseViewHolder, item: ItemSheetQuestionDetailsBean) {
        val position = helper.layoutPosition
        // Falls back to the 1-based row position when s_num is null or empty, so row 0 shows 1.
        helper.setText(R.id.tv_num, if (item.s_num.isNullOrEmpty()) "${position + 1}" else item.s_num)
        val tvNum = helper.getView<TextView>(R.id.tv_num)
        // Scans the whole answerList for each cell. An entry with the same question_id but an
        // empty answer still counts as unanswered.
        val answered = answerList.any { it.question_id == item.question_id && it.answer.isNotEmpty() }
        if (answered) {
            SkinManager.get().setViewBackground(tvNum, R.drawable.circle_bg_blue)
            SkinManager.get().setTextViewColor(tvNum, R.color.white)
        } else {
            SkinManager.get().setViewBackground(tvNum, R.drawable.circle_bg)
            SkinManager.get().setTextViewColor(tvNum, R.color.gray_333333)
        }
        // Only the cell whose layout position equals currentPosition shows img_continue. A
        // position outside the list marks no cell.
        helper.setVisible(R.id.img_continue, position == currentPosition)
    }
}
