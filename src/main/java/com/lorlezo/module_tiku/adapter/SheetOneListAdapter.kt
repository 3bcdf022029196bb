/*
 * Binds each answer-card entry to a numbered circle whose background and text colour, set through
 * SkinManager, show the entry's answer state. Entries with no user_answer, or with an is_right
 * other than "1" or "0", get the neutral circle and dark grey text. Answered entries get green for
 * is_right "1" and red for "0". The isUnlock string comes from the constructor and can be replaced
 * with setIsUnlock; convert shows unLock_layout only while it equals "0".
 */
package com.lorlezo.module_tiku.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager

class SheetOneListAdapter(private var isUnlock : String) : BaseQuickAdapter<ItemSheetQuestionDetailsBean, BaseViewHolder>(R.layout.item_tiku_answer_card){
    override fun convert(helper: BaseViewHolder, item: ItemSheetQuestionDetailsBean?) {
        helper.setText(R.id.tv_num,item?.s_num)
        val tvNum = helper.getView<TextView>(R.id.tv_num)
        helper.setGone(R.id.unLock_layout,isUnlock == "0")
        // A null item also lands here, because item?.user_answer is then null.
        if (item?.user_answer.isNullOrEmpty()){
            SkinManager.get().setViewBackground(tvNum, R.drawable.circle_bg)
            SkinManager.get().setTextViewColor(tvNum,R.color.gray_333333)
        }else{
            if (item?.is_right == "1"){
                SkinManager.get().setViewBackground(tvNum, R.drawable.circle_bg_green)
                SkinManager.get().setTextViewColor(tvNum,R.color.white)
            }else if ((item?.is_right?:"") == "0"){
                SkinManager.get().setViewBackground(tvNum, R.drawable.circle_bg_red)
                SkinManager.get().setTextViewColor(tvNum,R.color.white)
            } else{
                SkinManager.get().setViewBackground(tvNum, R.drawable.circle_bg)
                SkinManager.get().setTextViewColor(tvNum,R.color.gray_333333)
            }
        }
    }

    /**
     * Rows bound after this call read the new value in convert.
     */
    fun setIsUnlock(isUnlock: String) {
        this.isUnlock = isUnlock
    }


}
