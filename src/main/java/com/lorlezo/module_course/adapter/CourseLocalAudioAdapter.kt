/*
 * Lists cached audio grouped by parent chapter in the item_local_video layout, counting for each
 * row the finished audio entries stored locally for that chapter and the current question-bank
 * type. An edit mode switched by setEditState shows the selection box. In edit mode a tap flips
 * the item's is_selected flag; otherwise it opens the local audio list screen. Selection lives in
 * each bean's is_selected string, and both tapping and setCheckAll report the selected count to
 * the listener before redrawing every row.
 */
package com.lorlezo.module_course.adapter

import android.annotation.SuppressLint
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.course.AudioCacheBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager
import java.util.concurrent.TimeUnit

/**
 * @description: 本地音频列表适配器
 */
class CourseLocalAudioAdapter : BaseQuickAdapter<AudioCacheBean, BaseViewHolder>(R.layout.item_local_video) {

    /**
     * Read on every bind; change it through setEditState so the rows are redrawn.
     */
    var isEdit = false
    var isSelectAll = false
    /**
     * Receives the number of selected items after each change.
     */
    private var mCheckChangeListener: ((Int) -> Unit)? = null

    fun setEditState(isEdit: Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    fun setCheckChangeLis(mListener: ((Int) -> Unit)) {
        this.mCheckChangeListener = mListener
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: AudioCacheBean?) {
        // The selection box is visible only while editing.
        helper.setGone(R.id.cb_select, isEdit)
        helper.setText(R.id.tv_title, item?.parent_chapter_name)
        // Counts cache rows with this parent chapter id, Is_done "1", Course_type "2" and the
        // current TiKuHelper.tiKuType; this query runs on every bind, e.g. three matches give
        // "音频3".
        val size = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(item?.parent_chapter_id),
                VideoCacheBeanDao.Properties.Is_done.eq("1"),
                VideoCacheBeanDao.Properties.Course_type.eq("2"),
                VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.tiKuType)
        ).count()
        helper.setText(R.id.tv_num, "音频" + size)

        // Only "1" shows the selected icon; "0" or any other value shows the unselected one.
        when (item!!.is_selected) {
            "0" -> SkinManager.get().setViewBackground(helper.getView<View>(R.id.cb_select), R.drawable.icon_select_no)
            "1" -> SkinManager.get().setViewBackground(helper.getView<View>(R.id.cb_select), R.drawable.icon_select_yes)
            else -> SkinManager.get().setViewBackground(helper.getView<View>(R.id.cb_select), R.drawable.icon_select_no)
        }
        RxView.clicks(helper.getView(R.id.ll_item)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
            if (isEdit) {
                // Any value other than "1" becomes "1", so an unset flag counts as unselected and
                // selects on the first tap.
                if (item.is_selected != "1") {
                    item.is_selected = "1"
                } else {
                    item.is_selected = "0"
                }
                this.mCheckChangeListener?.invoke(getCheckedList().size)
                notifyDataSetChanged()
            } else {
                if ((item.is_chapter == "0" || item.is_chapter == "1" || item.is_chapter == "2") ||
                        (!item.second_id.isNullOrEmpty() && item.second_id != "0") || (!item.chapter_id.isNullOrEmpty() && item.chapter_id != "0")) {
                }
                // The list screen receives the parent chapter name and id, not the item's own
                // chapter ids.
                ARouter.getInstance().build("/course/CourseLocalAudioListActivity")
                        .withString("cate_name", item.parent_chapter_name)
                        .withString("id", item.parent_chapter_id)
                        .withString("is_chapter", item.is_chapter)
                        .withString("from", "localAudio")
                        .navigation()
            }
        })
    }

    /**
     * Each call flips isSelectAll and forces every item to match, ignoring individual picks. For
     * example, with two of five selected and the flag false, all five become selected and 5 is
     * reported. Individual taps never change isSelectAll.
     */
    fun setCheckAll() {
        isSelectAll = !isSelectAll
        data.forEach {
            if (isSelectAll) {
                it.is_selected = "1"
            } else {
                it.is_selected = "0"
            }
        }
        this.mCheckChangeListener?.invoke(getCheckedList().size)
        notifyDataSetChanged()
    }

    /**
     * The same list instance is cleared and refilled by each getCheckedList call, so a list held
     * by a caller changes on the next call.
     */
    val checkList = ArrayList<AudioCacheBean>()
    fun getCheckedList(): ArrayList<AudioCacheBean> {
        checkList.clear()
        data.forEach {
            if (it.is_selected == "1") {
                checkList.add(it)
            }
        }
        return checkList
    }
}
