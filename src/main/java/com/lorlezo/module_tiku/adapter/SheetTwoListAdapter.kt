/*
 * Renders a flat list of chapter summaries using the group row layout with the expand arrow
 * hidden. Progress counts the questions answered, found as question_num minus no_num, against the
 * total.
 */
package com.lorlezo.module_tiku.adapter

import android.text.TextUtils
import android.widget.ProgressBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionTwoBean
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager

class SheetTwoListAdapter : BaseQuickAdapter<ItemSheetQuestionTwoBean, BaseViewHolder>(R.layout.item_sheet_group_matter) {
    override fun convert(helper: BaseViewHolder, item: ItemSheetQuestionTwoBean?) {
        helper.setText(R.id.tv_title, item?.chapter_parent_title)
        helper.setVisible(R.id.iv_open_type,false)
        // Both strings must be present; for example, total 20 and no_num 5 give "15/20" and
        // progress 75. A zero total skips the division, sets progress to 0 and greys the texts.
        if (item!=null && !TextUtils.isEmpty(item.no_num) && !TextUtils.isEmpty(item.question_num)){
            helper.setText(R.id.tv_num, "${item.question_num.toInt() - item.no_num.toInt()}/${item.question_num}")
            if (item.question_num != "0") {
                val seekBarH = helper.getView<ProgressBar>(R.id.progress_bar_h)
                seekBarH.progress = (item.question_num.toInt() - item.no_num.toInt()) * 100 / (item.question_num.toInt())
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_333333)
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_666666)
            }else{
                helper.getView<ProgressBar>(R.id.progress_bar_h).progress = 0
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_c5c5c5)
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_c5c5c5)
            }
        }

    }
}
