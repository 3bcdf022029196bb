/*
 * Binds a flat list of ItemSheetQuestionTwoBean rows into the group row layout, showing each
 * parent chapter title and its question count. The expand arrow is hidden and no clicks are
 * handled. Colours come from SkinManager and depend on whether the count is empty, "0" or another
 * value.
 */
package com.lorlezo.module_tiku.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionTwoBean
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager

class SheetWrongTwoListAdapter:BaseQuickAdapter<ItemSheetQuestionTwoBean,BaseViewHolder>(R.layout.item_sheet_wrong_group_matter) {
    override fun convert(helper: BaseViewHolder, item: ItemSheetQuestionTwoBean?) {
        helper.setText(R.id.tv_title, item?.chapter_parent_title)
        // setVisible(false) makes the arrow INVISIBLE, so it still takes up layout space, whereas
        // setGone would remove it.
        helper.setVisible(R.id.iv_open_type, false)

        // For a null item, only the title is set, and tv_num keeps its previous text.
        item?.let {
            // With an empty count, tv_num is cleared and the normal colours are used; a "0"
            // count shows greyed text.
            if (!TextUtils.isEmpty(it.question_num)){
                // For example, a count of "5" is shown as "5道".
                helper.setText(R.id.tv_num, "${it.question_num}道")
                if (it.question_num != "0") {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_333333)
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_666666)
                } else {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_c5c5c5)
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_c5c5c5)
                }
            } else {
                helper.setText(R.id.tv_num, "")
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_333333)
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_666666)
            }
        }
    }
}
