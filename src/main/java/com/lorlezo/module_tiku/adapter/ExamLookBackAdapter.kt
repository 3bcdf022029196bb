/*
 * Fills the answer-sheet grid of an exam review, one numbered circle per question. The number
 * shown comes from topic_no or s_num depending on the current question bank type, and the circle's
 * colour comes from the is_right string.
 */
package com.lorlezo.module_tiku.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager

/**
 * 答题卡adapter
 */
class ExamLookBackAdapter : BaseQuickAdapter<ItemSheetQuestionDetailsBean, BaseViewHolder>(R.layout.adapter_find_exam_answer_card) {

    override fun convert(helper: BaseViewHolder, item: ItemSheetQuestionDetailsBean) {
        // The bank type decides which numbering field is displayed.
        if (TiKuHelper.getIsHealth(TiKuHelper.getTiKuType())) {
            helper.getView<TextView>(R.id.adapter_exam_quetion_index).text = item.topic_no
        } else {
            helper.getView<TextView>(R.id.adapter_exam_quetion_index).text = item.s_num
        }
        // "0" paints the circle red and "1" paints it green; any other value, null included, falls
        // back to the neutral circle with dark text.
        if (item.is_right == "0") {
            SkinManager.get().setViewBackground(helper.getView<View>(R.id.adapter_exam_quetion_index), R.drawable.circle_bg_red)
            SkinManager.get().setTextViewColor(helper.getView<View>(R.id.adapter_exam_quetion_index), R.color.white)
        } else if (item.is_right == "1") {
            SkinManager.get().setViewBackground(helper.getView<View>(R.id.adapter_exam_quetion_index), R.drawable.circle_bg_green)
            SkinManager.get().setTextViewColor(helper.getView<View>(R.id.adapter_exam_quetion_index), R.color.white)
        } else {
            SkinManager.get().setViewBackground(helper.getView<View>(R.id.adapter_exam_quetion_index), R.drawable.circle_bg)
            SkinManager.get().setTextViewColor(helper.getView<View>(R.id.adapter_exam_quetion_index), R.color.gray_333333)
        }

    }
}
