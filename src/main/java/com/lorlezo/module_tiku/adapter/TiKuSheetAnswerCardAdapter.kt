/*
 * Binds each sheet question to a numbered answer-card cell and colours it through the skin
 * manager: green when the user's answer matches, red when it differs, neutral when unanswered.
 */
package com.lorlezo.module_tiku.adapter

import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager

class TiKuSheetAnswerCardAdapter : BaseQuickAdapter<ItemSheetQuestionDetailsBean,BaseViewHolder>(R.layout.item_tiku_answer_card) {

    /**
     * Every branch sets both background and text colour, so a recycled cell never keeps the
     * previous question's styling.
     */
    override fun convert(helper: BaseViewHolder, item: ItemSheetQuestionDetailsBean) {
        helper.setText(R.id.tv_num,item.s_num.toString())
        val view = helper.getView<TextView>(R.id.tv_num)
        val user_answer = item.user_answer
        // A blank or whitespace-only user_answer counts as unanswered.
        if (!StringUtils.isTrimEmpty(user_answer)){
            // This is exact string equality, so differing case or spaces show as wrong.
            if (item.answer == user_answer){
                SkinManager.get().setViewBackground(view,R.drawable.circle_bg_green)
                SkinManager.get().setTextViewColor(view,R.color.white)
            }else{
                SkinManager.get().setViewBackground(view,R.drawable.circle_bg_red)
                SkinManager.get().setTextViewColor(view,R.color.white)
            }
        }else{
            SkinManager.get().setViewBackground(view,R.drawable.circle_bg)
            SkinManager.get().setTextViewColor(view,R.color.gray_333333)
        }
    }

}
