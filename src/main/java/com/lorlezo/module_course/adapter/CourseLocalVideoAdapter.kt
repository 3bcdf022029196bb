/*
 * Lists locally cached chapter groups as VideoCacheBean rows and lets the user select them in edit
 * mode. Each bind runs two greenDAO counts over the cache table to show how many finished video
 * and audio downloads sit under the row's parent chapter for the current question-bank type.
 * Selection is stored on each bean as the string is_selected ("1" or "0"), so getCheckedList
 * rebuilds the checked rows by scanning data, and the check-change listener gets that count.
 * setEditState and setCheckAll change flags and redraw every row. Outside edit mode a tap opens
 * the chapter's lesson list.
 */
package com.lorlezo.module_course.adapter

import android.annotation.SuppressLint
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager
import java.util.concurrent.TimeUnit

/**
 * 课程中心
 */
class CourseLocalVideoAdapter() :
        BaseQuickAdapter<VideoCacheBean, BaseViewHolder>(R.layout.item_local_video) {

    /**
     * Assigning this directly does not redraw rows; setEditState also calls notifyDataSetChanged
     * so each row shows or hides its checkbox.
     */
    var isEdit: Boolean = false
    /**
     * Only setCheckAll flips this; toggling single rows never updates it.
     */
    var isSelectAll: Boolean = false
    /**
     * Receives the number of rows whose is_selected is "1" after each toggle or select-all.
     */
    private var mCheckChangeListener: ((Int) -> Unit)? = null//删除状态改变监听
    private var mDeleteListener: ((VideoCacheBean) -> Unit)? = null//单个删除监听
    /**
     * The same list instance is cleared and refilled by every getCheckedList call, so a caller
     * holding an earlier result sees its contents change.
     */
    val checkList = arrayListOf<VideoCacheBean>()

    fun setCheckChangeLis(mListener: (Int) -> Unit) {
        this.mCheckChangeListener = mListener
    }

    fun setDeleteLis(mListener: (VideoCacheBean) -> Unit) {
        this.mDeleteListener = mListener
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: VideoCacheBean?) {
        //是否编辑
        helper.setGone(R.id.cb_select, isEdit)
        //标题
        helper.setText(R.id.tv_title, item?.parent_chapter_name)
        // The expired label shows only when is_expire is exactly "1"; null or any other value
        // hides it.
        if (item?.is_expire != null && item.is_expire == "1") {
            helper.setGone(R.id.tv_expire, true)
        } else {
            helper.setGone(R.id.tv_expire, false)
        }
        //视频音频数量
        val videoNumber = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(item?.parent_chapter_id),
                VideoCacheBeanDao.Properties.Is_done.eq("1"),
                VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                VideoCacheBeanDao.Properties.Course_type.eq("1")
        ).count()
        // Same filter as the video count but with Course_type "2", which feeds the audio number;
        // both queries run on every bind.
        val AudioNumber = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(item?.parent_chapter_id),
                VideoCacheBeanDao.Properties.Is_done.eq("1"),
                VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                VideoCacheBeanDao.Properties.Course_type.eq("2")
        ).count()
        helper.setText(R.id.tv_num, "视频${videoNumber}  音频${AudioNumber}")
        // Throws if item is null; after this line item is smart-cast to non-null for the selection
        // and click code below.
        item!!
        //选中的状态
        if (item.is_selected == "1") {
            (SkinManager.get().setViewBackground(helper.getView(R.id.cb_select), R.drawable.icon_select_yes))
        } else {
            (SkinManager.get().setViewBackground(helper.getView(R.id.cb_select), R.drawable.icon_select_no))
        }
        //过期标识
        if ("1" == item.is_expire) {
            helper.setGone(R.id.expired_img,true)
        } else {
            helper.setGone(R.id.expired_img,false)
        }

        // throttleFirst passes the first click and drops any further clicks within the next 300
        // ms.
        RxView.clicks(helper.getView(R.id.ll_item))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (isEdit) {
                        // Toggles only "0" to "1"; any other value, including "1" or null, becomes
                        // "0".
                        item.is_selected = if (item.is_selected == "0") {
                            "1"
                        } else {
                            "0"
                        }
                        // The count comes from rescanning all of data, not from this single
                        // change.
                        mCheckChangeListener?.invoke(getCheckedList().size)
                        // Redraws just this row so its checkbox background follows the new
                        // is_selected value.
                        notifyItemChanged(helper.adapterPosition)
                    } else {
                        // as the audio rows do: the course's downloaded lessons
                        ARouter.getInstance().build("/course/CourseLocalVideoListActivity")
                                .withString("cate_name", item.parent_chapter_name)
                                .withString("id", item.parent_chapter_id)
                                .withString("is_chapter", item.is_chapter)
                                .withString("is_live", item.is_live)
                                .navigation()
                    }
                }
    }

    fun setEditState(isEdit: Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    /**
     * Applies one value to every bean regardless of current per-row choices: from false, the first
     * call marks all rows "1", the next call marks all "0".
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
        mCheckChangeListener?.invoke(getCheckedList().size)
        notifyDataSetChanged()
    }

    /**
     * Returns the shared checkList, filled in data order with beans whose is_selected is "1".
     */
    fun getCheckedList(): ArrayList<VideoCacheBean> {
        checkList.clear()
        data.forEach {
            if (it.is_selected == "1") {
                checkList.add(it)
            }
        }
        return checkList
    }
}
