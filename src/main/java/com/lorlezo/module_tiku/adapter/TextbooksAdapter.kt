/*
 * Shows a flat list of two item types: type 0 rows are ItemTextBooksBean groups and type 1 rows
 * are ItemTextBooksChildBean entries, each bound to the layout registered in init. A click on a
 * group that has children either hands the bean to the listener from setGroupClickListener, when
 * is_unlock is "0", or expands or collapses it. Before opening a different group, it collapses the
 * one recorded in proOneExpandPosition. A group without children is greyed and ignores clicks.
 * Tapping a child saves it as learning progress, posts a refresh event on EventBus and opens the
 * detail route with the child bean attached.
 */
package com.lorlezo.module_tiku.adapter

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksBean
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean
import com.lorlezo.lib_model.util.SharePreferencesUserUtil
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class TextbooksAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList<MultiItemEntity>()) {
    /**
     * Called only for groups with children whose is_unlock is "0"; while null, such a click does
     * nothing.
     */
    private var mGroupClickListener: ((ItemTextBooksBean) -> Unit)? = null
    fun setGroupClickListener(listener: ((ItemTextBooksBean) -> Unit)?) {
        this.mGroupClickListener = listener
    }
    /**
     * Adapter position of the group last expanded by a click, or -1 when none is recorded.
     */
    var proOneExpandPosition = -1
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            0 -> {
                val itemBean = item as ItemTextBooksBean
                helper.setText(R.id.tv_title, itemBean.title)
                val children = itemBean.lectureSection
                // The listener is cleared explicitly because holders are reused; otherwise a
                // recycled row could keep the click handler of an expandable group.
                if (children == null || children.isEmpty()) {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_999999)
                    helper.itemView.setOnClickListener(null)
                } else {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)
                    helper.itemView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(itemView: View) {
                            if ("0" == itemBean.is_unlock) {
                                mGroupClickListener?.invoke(itemBean)
                            } else {
                                var curPosition = helper.adapterPosition
                                // Example: group 2 is open with three children at 3 to 5, and
                                // group 6 is clicked. collapse(2) removes those children, the
                                // clicked group moves to index 3, and indexOf finds it there to
                                // expand.
                                if (proOneExpandPosition != -1) {
                                    if (proOneExpandPosition != curPosition) {
                                        collapse(proOneExpandPosition, false)
                                        proOneExpandPosition = -1
                                        // The adapter has no header, so the group stands at the
                                        // index of itemBean in data, taken after the collapse.
                                        curPosition = (data as ArrayList<ItemTextBooksBean>).indexOf(itemBean)
                                    }
                                }
                                // The bean's own isExpanded flag, which expand and collapse
                                // update, decides the toggle direction.
                                if (itemBean.isExpanded) {
                                    collapse(curPosition, false)
                                } else {
                                    expand(curPosition, false)
                                    proOneExpandPosition = curPosition
                                }
                            }
                        }
                    })
                }
                // With BaseViewHolder's setGone, true means visible, so an is_unlock of "0" shows
                // tv_lock and hides iv_j_t, and any other value does the reverse.
                if (itemBean.is_unlock != null && itemBean.is_unlock == "0") {
                    helper.setGone(R.id.tv_lock, true)
                    helper.setGone(R.id.iv_j_t, false)
                } else {
                    helper.setGone(R.id.tv_lock, false)
                    helper.setGone(R.id.iv_j_t, true)
                }
                if (itemBean.isExpanded) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_open_type), R.drawable.ico_ti_ku_top)
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.iv_open_type), R.drawable.ico_ti_ku_down)
                }
            }
            1 -> {
                val beanChild = item as ItemTextBooksChildBean
                helper.setText(R.id.tv_title, beanChild.title)
                // throttleFirst passes the first click and drops others within 300 ms, so a quick
                // double tap saves and navigates once.
                RxView.clicks(helper.itemView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                    SharePreferencesUserUtil.getInstance().saveLearningProgress(beanChild)
                    EventBus.getDefault().post("refresh_learning_progress")
                    ARouter.getInstance()
                            .build("/module_tiku/TiKuWebQuestionDetailsActivity")
                            .withSerializable("textbooksBean",beanChild)
                            .navigation()
                }
            }
        }
    }

    /**
     * The type numbers registered here are the values convert switches on, each paired with its
     * row layout.
     */
    init {
        addItemType(0, R.layout.item_group_matter_1)
        addItemType(1, R.layout.item_child_matter_1)
    }
}
