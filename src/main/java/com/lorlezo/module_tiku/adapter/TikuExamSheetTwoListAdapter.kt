/*
 * Two-level expandable list for exam sheets. Type 0 rows are SheetExamData groups and type 1 rows
 * are SheetExamChapte children. Tapping a group first collapses any recorded open child and any
 * other open group, then toggles the tapped group. When it expands, its adapter position is stored
 * in proOneExpandPosition. Tapping a child only forwards its chapter to mChildClickListener, set
 * through setChildClickListener.
 */
package com.lorlezo.module_tiku.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.bean.tiku.SheetExamChapte
import com.lorlezo.lib_model.bean.tiku.SheetExamData
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager

/**
 * 试题一级列表
 */
class TikuExamSheetTwoListAdapter(data: ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data){
    //类型
    private var type = 0

    //一级标题收起位置
    var proOneExpandPosition = -1

    //二级标题收起位置
    var proTwoExpandPosition = -1


    /**
     * These view types must match the itemType each entity reports, or convert's casts fail.
     */
    init {
        // 0: 一级条目, 1: 二级条目
        addItemType(0, R.layout.item_sheet_group_matter)
        addItemType(1, R.layout.item_sheet_child_matter)
    }

    var mChildClickListener: ((bean: SheetExamChapte) -> Unit)? = null

    fun setChildClickListener(listener:((bean: SheetExamChapte) -> Unit)?){
        mChildClickListener = listener
    }



    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            0 -> {
                val proTwo = item as SheetExamData
                helper.setText(R.id.tv_title, proTwo.name)

                // setGone(id, true) shows a view and false hides it: group rows hide the right
                // layout and lock icon and show the next icon.
                helper.setGone(R.id.group_right_layout, false)
                helper.setGone(R.id.lock_icon, false)
                helper.setGone(R.id.next_icon, true)

                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)

                helper.itemView.setOnClickListener(
                        object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        //点击二级目录关闭上次打开的二级目录
                        if (proTwoExpandPosition != -1) {
                            // This collapse runs first because collapsing removes child rows and
                            // shifts the positions used below.
                            collapse(proTwoExpandPosition, false)
                            proTwoExpandPosition = -1
                        }

                        // parentPos is the tapped group's current adapter position as reported by
                        // getParentPosition.
                        var parentPos = getParentPosition(proTwo)
                        //点击一级关闭上次打开的一级目录
                        if (proOneExpandPosition != -1 && proOneExpandPosition != parentPos) {
                            collapse(proOneExpandPosition, false)
                            proOneExpandPosition = -1
                            // The position is read again because collapsing an earlier group
                            // removes its children. For example, if group A at 0 has 3 open
                            // children and group B sits at 4, B is at 1 after A collapses.
                            parentPos = getParentPosition(proTwo)
                        }
                        // isExpanded decides the toggle, so a second tap on an open group
                        // collapses it.
                        if (proTwo.isExpanded) {
                            collapse(parentPos, false)
                        } else {
                            expand(parentPos, false)
                            proOneExpandPosition = parentPos
                        }
                    }
                })
                //更换展开箭头
                if (proTwo.isExpanded) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_open_type), R.drawable.icon_one_list_down)
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_open_type), R.drawable.icon_one_list_close)
                }
            }

            1 -> {
                val two = item as SheetExamChapte

                helper.setText(R.id.tv_title, two.name)

                // Child rows hide the count, the progress bar and the expand arrow that the shared
                // layout may contain.
                helper.setGone(R.id.tv_num, false)
                helper.setGone(R.id.progress_bar_h, false)
                helper.setGone(R.id.iv_open_type, false)

                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)

                helper.itemView.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // With no listener set, tapping a child does nothing.
                                mChildClickListener?.invoke(two)
                            }

                        })
            }
        }

    }
}
