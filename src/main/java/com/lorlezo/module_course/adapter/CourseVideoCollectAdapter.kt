/*
 * Lists collected videos with their download state and supports multi-select for cancelling
 * collections. Selection is kept as adapter positions in checkedSet, not on the beans. The
 * expected order is setEditState(true), then checkbox toggles or checkAll to fill checkedSet, then
 * getCancelList to turn positions into ids, and cancelSuccess once the cancel succeeds to drop
 * those rows and reset the selection. Outside edit mode a tap opens the player with the whole list
 * as JSON plus the tapped position.
 */
package com.lorlezo.module_course.adapter

import android.annotation.SuppressLint
import android.widget.CheckBox
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.module_course.R
import java.util.HashSet
import java.util.TreeSet
import java.util.concurrent.TimeUnit

/**
 * 课程中心
 */
class CourseVideoCollectAdapter() :
        BaseQuickAdapter<ItemCollectVideo, BaseViewHolder>(R.layout.item_video_collect) {

    var isEdit: Boolean = false//编辑状态
    private var mCheckChangeListener: ((Int) -> Unit)? = null//选择状态监听
    var isCheckAll: Boolean = false//是否全选
    /**
     * Positions index into data, so they stay meaningful only until data is reordered or shrunk;
     * cancelSuccess clears the set after removing rows.
     */
    val checkedSet = HashSet<Int>()//选中的item结合
    /**
     * Rebuilt from checkedSet on each getCancelList call.
     */
    var mCancelList = arrayListOf<String>()//取消收藏id集合

    fun setCheckChangeLis(mListener: (Int) -> Unit) {
        this.mCheckChangeListener = mListener
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: ItemCollectVideo?) {
        helper.setGone(R.id.cb_select, isEdit)
        //标题
        helper.setText(R.id.tv_title, item?.title)
        //授课老师
        helper.setText(R.id.tv_teacher, item?.teacher)
        //是播放数
        helper.setText(R.id.tv_num, item?.play_num)
        //视频时长
        helper.setText(R.id.tv_time, item?.duration)
        //视频封面图
        Glide.with(mContext)
                .load(item?.thumb)
                .apply(GlideHelp.videoOptions())
                .into(helper.getView<ImageView>(R.id.iv_icon))
        val cbSelect = helper.getView<CheckBox>(R.id.cb_select)
        // Looks up the cache row whose primary key equals the collected id parsed as Long; a null
        // item or id, or a non-numeric id, throws here.
        val bean = SqLiteHelper.getVideoCacheBeanDao().load(item!!.id!!.toLong())
        // No cache row hides the label; otherwise is_done "1" shows downloaded and any other value
        // shows downloading.
        if (bean != null) {
            helper.setVisible(R.id.tv_down_state, true)
            if (bean.is_done == "1") {
                helper.setText(R.id.tv_down_state, "已下载")
            } else {
                helper.setText(R.id.tv_down_state, "下载中")
            }
        } else {
            helper.setVisible(R.id.tv_down_state, false)
        }
        // Detaching the old listener first stops the programmatic isChecked change on a recycled
        // view from running the previous row's listener and changing checkedSet.
        cbSelect.setOnCheckedChangeListener(null)
        // Outside edit mode the box is always unchecked, even if positions remain in checkedSet.
        cbSelect.isChecked = isEdit && checkedSet.contains(helper.adapterPosition)

        // 重新添加监听
        cbSelect.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (!checkedSet.contains(helper.adapterPosition)) {
                    checkedSet.add(helper.adapterPosition)
                }
            } else {
                if (checkedSet.contains(helper.adapterPosition)) {
                    checkedSet.remove(helper.adapterPosition)
                }
            }
            // Reports the set size after every user toggle.
            mCheckChangeListener?.invoke(checkedSet.size)
        }
        RxView.clicks(helper.getView(R.id.tl_video))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // In edit mode taps on the video area do nothing; selection goes through the
                    // checkbox.
                    if (!isEdit) {
                        ARouter.getInstance().build("/course/CollectVideoPlayActivity")
                                .withInt("position", helper.adapterPosition)
                                .withString("json", Gson().toJson(data))
                                .withString("videoDetails", Gson().toJson(item))
                                .navigation()
                    }
                }
    }

    /**
     * Leaving edit mode discards the selection and reports 0 before redrawing.
     */
    fun setEditState(isEdit: Boolean) {
        this.isEdit = isEdit
        if (!this.isEdit) {
            checkedSet.clear()
            isCheckAll = false
            mCheckChangeListener?.invoke(checkedSet.size)
        }
        notifyDataSetChanged()
    }

    //全选
    fun checkAll() {
        // With 4 rows, the first call adds positions 0 to 3 and reports 4; the next call clears
        // the set and reports 0.
        isCheckAll = !isCheckAll
        if (isCheckAll) {
            for (i in 0 until data.size) {
                checkedSet.add(i)
            }
            mCheckChangeListener?.invoke(checkedSet.size)
        } else {
            checkedSet.clear()
            mCheckChangeListener?.invoke(0)
        }
        notifyDataSetChanged()
    }

    //获取选中的位置存入取消集合
    fun getCancelList(): ArrayList<String> {
        mCancelList.clear()
        checkedSet.forEach {
            // Throws if a selected item's id is null; ids come in HashSet iteration order, not
            // position order.
            mCancelList.add(data[it].id!!)
        }
        return mCancelList
    }

    //取消收藏成功刷新列表
    fun cancelSuccess() {
        // 从大到小删除，避免位置错乱
        val treeSet = TreeSet<Int>(Comparator { o1, o2 -> o2.compareTo(o1) })
        // With positions {1, 3} checked, 3 is removed first and then 1, so index 1 still points at
        // the original second item.
        treeSet.addAll(checkedSet)
        treeSet.forEach {
            data.removeAt(it)
        }
        mCancelList.clear()
        checkedSet.clear()
        mCheckChangeListener?.invoke(checkedSet.size)
        // The whole list is redrawn because several rows may have been removed.
        notifyDataSetChanged()
    }
}
