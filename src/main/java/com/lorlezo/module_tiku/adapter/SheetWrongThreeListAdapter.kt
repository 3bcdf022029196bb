/*
 * Binds a two-level list of chapter groups (view type 0, SheetChapter) and child chapters (view
 * type 1, SheetChildChapter) through BaseMultiItemQuickAdapter, showing each row's title and
 * question count with colours applied via SkinManager. When isUnlock is not "0", a group that has
 * child chapters expands or collapses on click, and the adapter collapses the previously tracked
 * group first. Other group rows and child rows with a non-"0" count pass throttled clicks to
 * mGroupClickListener or mChildClickListener, which the two setters assign. A count of "0" greys
 * the title and removes the row's click listener.
 */
package com.lorlezo.module_tiku.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.tiku.SheetChapter
import com.lorlezo.lib_model.bean.tiku.SheetChildChapter
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager
import java.util.concurrent.TimeUnit

class SheetWrongThreeListAdapter(data:ArrayList<MultiItemEntity>, private val isUnlock:String):BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>(data) {

    /**
     * Adapter position of the group last expanded by a click, or -1 when none is tracked; the next
     * click on a different group collapses it first.
     */
    var proOneExpandPosition = -1
    /**
     * Only reset to -1 here; if it is set to another value, the next expandable group click
     * collapses that position before doing anything else.
     */
    var proTwoExpandPosition = -1
    var mChildClickListener: ((SheetChildChapter) -> Unit)? = null
    var mGroupClickListener: ((SheetChapter) -> Unit)? = null

    init {
        // 0: chapter group, 1: child chapter
        addItemType(0, R.layout.item_sheet_wrong_group_matter)
        addItemType(1, R.layout.item_sheet_wrong_child_matter)
    }
    fun setChildClickListener(action: ((SheetChildChapter) -> Unit)?){
        mChildClickListener = action
    }
    fun setGroupClickListener(action: ((SheetChapter) -> Unit)?){
        mGroupClickListener = action
    }
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            0 -> {
                val info = item as SheetChapter
                helper.setText(R.id.tv_title, info.chapter_parent_title)
                // A value of "0" means locked: the arrow and count are hidden and the lock icon is
                // shown, and the expanding branch below is skipped.
                if (isUnlock == "0") {
                    helper.setGone(R.id.iv_j_t, false)
                    helper.setGone(R.id.tv_num, false)
                    helper.setGone(R.id.lock_icon, true)
                }else{
                    helper.setGone(R.id.lock_icon, false)
                }
                // Count and colours are set only when all three counts are present; otherwise the
                // count text is cleared.
                if (!TextUtils.isEmpty(info.wrong_num) && !TextUtils.isEmpty(info.question_num) &&
                    !TextUtils.isEmpty(info.right_num)){
                    helper.setText(R.id.tv_num, info.question_num)
                    // Only tv_num keeps the colour chosen here, because every path below sets the
                    // tv_title colour again.
                    if (info.question_num != "0") {
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_333333)
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_666666)
                    } else {
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_c5c5c5)
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_c5c5c5)
                    }
                } else {
                    helper.setText(R.id.tv_num, "")
                }
                // Rows become expandable only when they are unlocked and have children; every
                // other group row takes the branch below.
                if (!info.chapter_list.isNullOrEmpty() && isUnlock != "0"){
                    helper.setGone(R.id.iv_open_type, true)
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)

                    // The position is recomputed after collapsing another group, because
                    // collapsing an earlier group removes its children and shifts this group's
                    // position. For example, if the group at 0 is open with 3 children and the
                    // group at 5 is clicked, it is at 2 once group 0 collapses.
                    helper.itemView.setOnClickListener {

                        if (proTwoExpandPosition != -1) {
                            collapse(proTwoExpandPosition, false)
                            proTwoExpandPosition = -1
                        }

                        var pos = getParentPosition(info)
                        if (proOneExpandPosition != -1) {
                            if (proOneExpandPosition != pos) {
                                collapse(proOneExpandPosition, false)
                                proOneExpandPosition = -1
                                pos = getParentPosition(info)
                            }
                        }
                        // Expanding records pos as the tracked group, and collapsing leaves the
                        // field unchanged.
                        if (info.isExpanded) {
                            collapse(pos, false)
                        } else {
                            expand(pos, false)
                            proOneExpandPosition = pos
                        }
                    }
                }else{
                    helper.setGone(R.id.iv_open_type, false)

                    // A group that is locked or has no children is either inert (count "0") or
                    // reported to mGroupClickListener.
                    if (info.question_num == "0"){
                        helper.itemView.setOnClickListener(null)
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_999999)

                    }else{
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)
                        // throttleFirst lets only the first click in each 300 ms window through,
                        // and a new subscription is made each time the row is bound.
                        RxView.clicks(helper.itemView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                            mGroupClickListener?.invoke(info)
                        }
                    }
                }
                // The arrow background follows isExpanded even when the arrow view is hidden.
                if (info.isExpanded) {
                    //TODO 这里显示的是展开以后的图标
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_open_type),R.drawable.icon_one_list_down)
                } else {
                    //TODO 这里显示的是关闭以后的图标
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_open_type),R.drawable.icon_one_list_close)
                }
            }
            1 -> {
                val info = item as SheetChildChapter
                info?.let {
                    helper.setText(R.id.tv_title, info.chapter_title)
                    // For an empty count, tv_num text and colours are not touched, so the view
                    // keeps what it last showed. Otherwise the count gets the "道" suffix, so "12"
                    // becomes "12道".
                    if (!TextUtils.isEmpty(info.question_num)){
                        helper.setText(R.id.tv_num, "${info.question_num}道")
                        if (info.question_num != "0") {
                            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_333333)
                            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_666666)
                        } else {
                            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_c5c5c5)
                            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_c5c5c5)
                        }
                    }

                    // This title colour replaces the one set above. A child row with a "0" count
                    // has its click listener removed, so it cannot be clicked.
                    if (info.question_num == "0"){
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_999999)

                        helper.itemView.setOnClickListener(null)
                    }else {
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)

                        RxView.clicks(helper.itemView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                            mChildClickListener?.invoke(info)
                        }
                    }
                }
            }
        }
    }
}
