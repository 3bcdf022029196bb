/*
 * Binds each answer option of a question as "item_no.content" and can scale its text size. It
 * shows a selected or unselected icon depending on whether the adapter's answer string contains
 * the option's item_no.
 */
package com.lorlezo.lib_comment.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_model.bean.tiku.SheetQuestionOptionBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.wind.me.xskinloader.SkinManager

class CommentQuestionAdapter(private var answer: String?) : BaseQuickAdapter<SheetQuestionOptionBean, BaseViewHolder>(
        R.layout.item_question_note_options){

    /**
     * When true, convert sets option text to 14 times TiKuHelper.getFontSize();
     * setIsApplyFontChange changes it for items bound afterwards.
     */
    var isApplyFontChange =true

    fun setIsApplyFontChange(isApplyFontChange:Boolean){
        this.isApplyFontChange=isApplyFontChange
    }

    override fun convert(helper: BaseViewHolder, item: SheetQuestionOptionBean) {
        helper.setText(com.lorlezo.lib_model.R.id.item_tv_content,item.item_no+"."+item.content)
        if (isApplyFontChange){
            helper.getView<TextView>(R.id.item_tv_content).textSize = 14 * TiKuHelper.getFontSize()
        }
        //答案如果包含该选项，则进行点亮
        if (!TextUtils.isEmpty(answer) && answer!!.contains(item.item_no)){
            SkinManager.get().setImageDrawable(helper.getView<View>(com.lorlezo.lib_model.R.id.item_img_select), com.lorlezo.lib_model.R.drawable.icon_options_select_ok)
        } else {
            SkinManager.get().setImageDrawable(helper.getView<View>(com.lorlezo.lib_model.R.id.item_img_select), com.lorlezo.lib_model.R.drawable.icon_options_select_no)
        }
    }


}
