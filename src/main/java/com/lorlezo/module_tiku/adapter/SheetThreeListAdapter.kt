/*
 * Renders a two-level list of chapter groups and their child chapters, each showing answered/total
 * counts, a progress bar and skin-managed text colors. Each entity's view type decides whether
 * convert binds it as a group or a child row. A group row either passes clicks to the group
 * listener or toggles its own expansion. Before expanding, it collapses any other group recorded
 * in the two tracked positions, so normally one group is open at a time. The isUnlock string is
 * given at construction and can be changed by setIsUnlock; when it is "0", group rows show the
 * lock icon and never expand.
 */
package com.lorlezo.module_tiku.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.bean.tiku.SheetChapter
import com.lorlezo.lib_model.bean.tiku.SheetChildChapter
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager

import java.util.ArrayList

class SheetThreeListAdapter(data: ArrayList<MultiItemEntity>,private var isUnlock : String) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Adapter position of the group last expanded by a click here, or -1 when none; it is used to
     * collapse that group before another one opens.
     */
    private var proOneExpandPosition = -1
    /**
     * Collapsed first on every expandable group click and then reset to -1; only
     * setProTwoExpandPosition gives it any other value.
     */
    private var proTwoExpandPosition = -1
    /**
     * Both listeners are read when a click happens rather than when a row is bound, so replacing
     * one also affects rows already on screen.
     */
    private var mChildClickListener: ((SheetChildChapter) -> Unit)? = null
    private var mGroupClickListener: ((SheetChapter) -> Unit)? = null


    /**
     * The view type comes from each entity's getItemType, and convert casts by that type, so an
     * entity reporting the wrong type would fail the cast.
     */
    init {
        // 0: chapter group row, 1: child chapter row
        addItemType(0, R.layout.item_sheet_group_matter)
        addItemType(1, R.layout.item_sheet_child_matter)
    }

    fun getProOneExpandPosition(): Int {
        return proOneExpandPosition
    }

    fun setProOneExpandPosition(position: Int) {
        this.proOneExpandPosition = position
    }

    fun getProTwoExpandPosition(): Int {
        return proTwoExpandPosition
    }

    fun setProTwoExpandPosition(position: Int) {
        this.proTwoExpandPosition = position
    }

    fun getMChildClickListener(): ((SheetChildChapter) -> Unit)? {
        return mChildClickListener
    }

    fun setMChildClickListener(mChildClickListener: ((SheetChildChapter) -> Unit)?) {
        this.mChildClickListener = mChildClickListener
    }

    fun getMGroupClickListener(): ((SheetChapter) -> Unit)? {
        return mGroupClickListener
    }

    fun setMGroupClickListener(mGroupClickListener: ((SheetChapter) -> Unit)?) {
        this.mGroupClickListener = mGroupClickListener
    }

    fun setChildClickListener(listener: ((SheetChildChapter) -> Unit)?) {
        mChildClickListener = listener
    }

    fun setGroupClickListener(listener: ((SheetChapter) -> Unit)?) {
        mGroupClickListener = listener
    }

    /**
     * Rows are recycled, so each branch resets click listeners and colors on every bind instead of
     * relying on what a previous item left behind.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            0 -> {
                val group = item as SheetChapter
                helper.setText(R.id.tv_title, group.chapter_parent_title)
                // setGone(id, true) shows a view and false hides it, so "0" hides the right-hand
                // layout and shows the lock icon.
                if (isUnlock == "0") {
                    helper.setGone(R.id.group_right_layout,false)
                    helper.setGone(R.id.lock_icon,true)
                }else{
                    helper.setGone(R.id.group_right_layout,true)
                    helper.setGone(R.id.lock_icon,false)
                }
                // Counts are filled only when all three strings are present; for example wrong 3,
                // right 5, total 20 gives "8/20", primary progress 40 and secondary progress 25
                // (integer division).
                if (!TextUtils.isEmpty(group.wrong_num) && !TextUtils.isEmpty(group.question_num) && !TextUtils.isEmpty(group.right_num)) {
                    helper.setText(R.id.tv_num, "${group.wrong_num.toInt() + group.right_num.toInt()}/${group.question_num}")
                    // A zero total skips the division, empties both bars and greys the texts.
                    if (group.question_num != "0") {
                        helper.getView<ProgressBar>(R.id.progress_bar_h).progress = (group.wrong_num.toInt() + group.right_num.toInt()) * 100 / (group.question_num.toInt())
                        helper.getView<ProgressBar>(R.id.progress_bar_h).secondaryProgress = group.right_num.toInt() * 100 / (group.question_num.toInt())
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_333333)
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_666666)
                    }else{
                        helper.getView<ProgressBar>(R.id.progress_bar_h).progress = 0
                        helper.getView<ProgressBar>(R.id.progress_bar_h).secondaryProgress = 0
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_c5c5c5)
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_c5c5c5)
                    }
                }
                // Groups with no children, or any group while locked, get no expand arrow and only
                // react to clicks when they have questions.
                if (group.chapter_list.isNullOrEmpty() || isUnlock == "0") {
                    helper.setGone(R.id.iv_open_type, false)
                    if (group.question_num == "0") {
                        // Clearing the listener stops a recycled view from keeping the click
                        // handler of the item it showed before.
                        helper.itemView.setOnClickListener(null)
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_999999)
                    }else{
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)
                        helper.itemView.setOnClickListener {
                            mGroupClickListener?.invoke(group)
                        }
                    }
                } else {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)
                    // Collapsing another group removes its children from the list and can shift
                    // this group's position. For example, if group A at 0 is open with 3 children
                    // and group B at 4 is clicked, B moves to 1 after A collapses, so pos is
                    // looked up again.
                    helper.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (getProTwoExpandPosition() != -1) {
                                collapse(getProTwoExpandPosition(), false)
                                setProTwoExpandPosition(-1)
                            }
                            var pos = getParentPosition(group)
                            if (getProOneExpandPosition() != -1 && getProOneExpandPosition() != pos) {
                                collapse(getProOneExpandPosition(), false)
                                setProOneExpandPosition(-1)
                                pos = getParentPosition(group)
                            }
                            // Only an expand records its position; a collapse leaves
                            // proOneExpandPosition unchanged.
                            if (group.isExpanded) {
                                collapse(pos, false)
                            } else {
                                expand(pos, false)
                                setProOneExpandPosition(pos)
                            }
                        }
                    })
                }
                // The arrow icon follows isExpanded as it stands when the row is bound, so it
                // changes only after expand or collapse rebinds the row.
                if (group.isExpanded) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_open_type), R.drawable.icon_one_list_down)
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_open_type), R.drawable.icon_one_list_close)
                }
            }
            1 -> {
                val child = item as SheetChildChapter
                helper.setText(R.id.tv_title, child.chapter_title)
                if (!TextUtils.isEmpty(child.question_num)) {
                    // An empty right_num makes the whole count 0, while an empty wrong_num only
                    // drops that term; right 4, wrong 2, total 10 gives "6/10" and progress 60.
                    helper.setText(R.id.tv_num, (if (TextUtils.isEmpty(child.right_num)) {
                        0
                    } else {
                        child.right_num.toInt() + if (TextUtils.isEmpty(child.wrong_num)) {
                            0
                        } else {
                            child.wrong_num.toInt()
                        }
                    }).toString() + "/" + child.question_num)
                    // Child rows set no secondary progress, unlike group rows.
                    if (child.question_num != "0") {
                        helper.getView<ProgressBar>(R.id.progress_bar_h).progress = (if (TextUtils.isEmpty(child.right_num)) {
                            0
                        } else {
                            child.right_num.toInt() + if (TextUtils.isEmpty(child.wrong_num)) {
                                0
                            } else {
                                child.wrong_num.toInt()
                            }
                        }) * 100 / (child.question_num.toInt())
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_333333)
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_666666)
                    }else{
                        helper.getView<ProgressBar>(R.id.progress_bar_h).progress = 0
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.color_c5c5c5)
                        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_num), R.color.color_c5c5c5)
                    }
                }
                // This runs even when question_num was empty, and its title color replaces the one
                // set above.
                if (child.question_num == "0"){
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_999999)
                    helper.itemView.setOnClickListener(null)
                }else{
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)
                    helper.itemView.setOnClickListener {
                        mChildClickListener?.invoke(child)
                    }
                }
            }
        }
    }


    /**
     * Rows already on screen keep their lock state until they are bound again.
     */
    fun setIsUnlock(isUnlock: String) {
        this.isUnlock = isUnlock
    }


}
