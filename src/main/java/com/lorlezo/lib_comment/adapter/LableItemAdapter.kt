/*
 * Shows tags as a single-choice list, where each row's look comes from a parallel Boolean list
 * indexed by adapter position. Tapping a chosen row clears every choice. Tapping any other row
 * clears the choices and selects that row alone. After either tap the adapter passes the chosen
 * list to the listener and redraws every row. The status list must be set, with one entry per
 * item, before rows are bound.
 */
package com.lorlezo.lib_comment.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_model.bean.comment.ReportItemBean
import com.wind.me.xskinloader.SkinManager

class LableItemAdapter: BaseQuickAdapter<ReportItemBean, BaseViewHolder>(R.layout.item_lable) {
    /**
     * Holds the chosen items; the click handler keeps it at zero or one entry.
     */
    var selectedLableList = arrayListOf<ReportItemBean?>()
    private var itemClickListener: OnItemClickListener ?= null

    /**
     * Entry i says whether row i is chosen. It must be at least as long as the item list, or
     * binding throws.
     */
    var statusList = arrayListOf<Boolean>()

    override fun convert(helper: BaseViewHolder, item: ReportItemBean?) {
        helper.setText(R.id.item_lable_tv, item?.tags_name)
        // Colors go through the skin manager, so the chosen or plain look follows the current
        // skin.
        if (statusList[helper.adapterPosition]) {
            SkinManager.get().setTextViewColor(helper.getView(R.id.item_lable_tv), R.color.white_ffffff)
            SkinManager.get().setViewBackground(helper.getView(R.id.item_lable_tv), R.drawable.lable_selected_bg)
        } else {
            SkinManager.get().setViewBackground(helper.getView(R.id.item_lable_tv), R.drawable.item_experience_tab_bg)
            SkinManager.get().setTextViewColor(helper.getView(R.id.item_lable_tv), R.color.color_999999)
        }
        helper.getView<TextView>(R.id.item_lable_tv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // A position of -1 means the holder no longer maps to a row, so the tap is
                // ignored.
                if (helper.adapterPosition != -1) {
                    val b = statusList[helper.adapterPosition]
                    // Tapping the chosen row deselects everything and leaves nothing chosen.
                    if (b == true) {
                        clearItemStatus()
                        SkinManager.get().setTextViewColor(helper.getView(R.id.item_lable_tv), R.color.gray_333333)
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_lable_tv), R.drawable.grey_radus_5_bg)
                    } else if (b == false) {
                        // Clearing first keeps the choice single. For example, with row 2 chosen,
                        // tapping row 4 leaves only row 4 true.
                        clearItemStatus()
                        SkinManager.get().setTextViewColor(helper.getView(R.id.item_lable_tv), R.color.white_ffffff)
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_lable_tv), R.drawable.lable_selected_bg)
                        selectedLableList.add(item)
                        statusList[helper.adapterPosition] = true
                    }
                    itemClickListener?.onItemClick(selectedLableList)
                    // Rebinding all rows repaints the rows that clearItemStatus reset, which the
                    // color calls above do not reach.
                    notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Resets choices without notifying, so callers must refresh the list themselves.
     */
    fun clearItemStatus() {
        selectedLableList.clear()
        for (i in 0 until statusList.size) {
            statusList[i] = false
        }
    }

    //设置默认选中状态
    fun setDefaultStatus(statusList: ArrayList<Boolean>) {
        // Stores the caller's list itself, so later taps change that list too.
        this.statusList = statusList
    }

    private fun removeLable(reportItemBean: ReportItemBean?) {
        for (bean in selectedLableList) {
            if (reportItemBean?.tags_id.equals(bean?.tags_id)) {
                selectedLableList.remove(bean)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(selectedLable: List<ReportItemBean?>)
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Returns the live list that later taps keep changing.
     */
    fun getSelectLable(): ArrayList<ReportItemBean?> {
        return selectedLableList
    }
}
