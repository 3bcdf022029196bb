/*
 * Binds cached audio download entries into list rows, showing each entry's paused, downloading or
 * waiting state, its progress and, in edit mode, a selection mark. Selection lives on each bean's
 * is_selected string, where "1" means selected. getCheckedList rebuilds the shared checkList from
 * those flags, and each selection change reports the new count through the check-change listener
 * before redrawing the list. Play-button taps go to the download-state listener as "state_down" or
 * "state_stop" with the bean. Callers switch modes with setEditState, which also clears all
 * selections.
 */
package com.lorlezo.module_course.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

import java.util.concurrent.TimeUnit

class CourseDownLoadingAudioAdapter : BaseQuickAdapter<VideoCacheBean, BaseViewHolder>(R.layout.item_course_down_loading) {

    private var isEdit = false
    private var isSelectAll = false
    /**
     * Shared output buffer that only getCheckedList refills, so getCheckList returns whatever the
     * last refill left in it.
     */
    private val checkList = arrayListOf<VideoCacheBean>()
    private var mCheckChangeListener: ((Int) -> Unit)? = null

    fun isEdit(): Boolean {
        return isEdit
    }

    fun setEdit(isEdit: Boolean) {
        this.isEdit = isEdit
    }

    fun isSelectAll(): Boolean {
        return isSelectAll
    }

    fun setSelectAll(isSelectAll: Boolean) {
        this.isSelectAll = isSelectAll
    }


    fun getCheckList(): ArrayList<VideoCacheBean> {
        return checkList
    }

    /**
     * Receives the action string and the tapped item; both setters below assign this same field.
     */
    private var mDownStateListener: ((String, VideoCacheBean) -> Unit)? = null

    fun getMDownStateListener(): ((String, VideoCacheBean) -> Unit)? = mDownStateListener

    fun setMDownStateListener(lis: ((String, VideoCacheBean) -> Unit)?) {
        mDownStateListener = lis
    }

    fun setDownStateListener(lis: ((String, VideoCacheBean) -> Unit)?) {
        mDownStateListener = lis
    }

    fun setCheckChangeLis(mListener: (Int) -> Unit) {
        mCheckChangeListener = mListener
    }

    @SuppressLint("CheckResult", "ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: VideoCacheBean?) {
        // The checkbox shows only in edit mode and the play button only outside it.
        helper.setGone(R.id.cb_select, isEdit)
        helper.setGone(R.id.tv_play, !isEdit)
        helper.setText(R.id.tv_title, item?.getMedia_name())
        helper.setText(R.id.tv_type, "音频")
        // The item is asserted non-null here; a download_state other than "0", "1" or "2" leaves
        // the state text and icon as the recycled row last had them.
        when (item!!.download_state) {
            "0" -> {
                helper.setText(R.id.tv_state, "已暂停")
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_state), R.color.gray_999999)
                SkinManager.get().setViewBackground(helper.getView(R.id.tv_play), R.drawable.icon_video_state_pause)
            }
            "1" -> {
                helper.setText(R.id.tv_state, "正在下载")
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_state), R.color.blue_3982f7)
                SkinManager.get().setViewBackground(helper.getView(R.id.tv_play), R.drawable.icon_video_state_down)
            }
            "2" -> {
                helper.setText(R.id.tv_state, "等待下载")
                SkinManager.get().setTextViewColor(helper.getView(R.id.tv_state), R.color.gray_999999)
                SkinManager.get().setViewBackground(helper.getView(R.id.tv_play), R.drawable.icon_video_state_pause)
            }
        }
        when (item.is_selected) {
            "1" -> {
                SkinManager.get().setViewBackground(helper.getView(R.id.cb_select), R.drawable.icon_select_yes)
            }
            "0" -> {
                SkinManager.get().setViewBackground(helper.getView(R.id.cb_select), R.drawable.icon_select_no)
            }
            else -> {
                SkinManager.get().setViewBackground(helper.getView(R.id.cb_select), R.drawable.icon_select_no)
            }
        }
        // Reacts on a completed tap; a paused or waiting item asks to start, a downloading item
        // asks to stop.
        helper.getView<TextView>(R.id.tv_play).setOnClickListener {
            when (item.download_state) {
                "0" -> {
                    getMDownStateListener()?.invoke("state_down", item)
                }
                "1" -> {
                    getMDownStateListener()?.invoke("state_stop", item)
                }
                "2" -> {
                    getMDownStateListener()?.invoke("state_down", item)
                }
            }
        }
        // Row taps are throttled to the first one per 300 ms, and they do nothing outside edit
        // mode.
        RxView.clicks(helper.getView<View>(R.id.ll_item))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)//限制点击间隔时间
                .subscribe {
                    if (isEdit()) {
                        if (item.is_selected != "1") {
                            item.is_selected = "1"
                        } else {
                            item.is_selected = "0"
                        }
                        // The count is taken over all data, so the listener gets the total number
                        // selected, not the change.
                        mCheckChangeListener?.invoke(getCheckedList().size)
                        notifyDataSetChanged()
                    }
                }
        (helper.getView(R.id.progress) as ProgressBar).progress = 0
        // Both strings must parse as integers. For example, current 30 with duration 120 sets max
        // 120 and progress 30, and shows "25.00%" from 30 * 100 / 120.
        if (item.current_progress != "0" && item.media_duration != "0") {
            (helper.getView(R.id.progress) as ProgressBar).max = item.media_duration.toInt()
            (helper.getView(R.id.progress) as ProgressBar).progress = item.current_progress.toInt()
            helper.setVisible(R.id.tv_progress, true)
            helper.setText(R.id.tv_progress, String.format("%.2f", item.current_progress.toDouble() * 100 / item.media_duration.toDouble())+"%")
        } else {
            // With no known progress, the percent text is hidden and the bar gets progress 1
            // against a very large max, so it looks almost empty.
            helper.setVisible(R.id.tv_progress, false)
            (helper.getView(R.id.progress) as ProgressBar).max = Int.MAX_VALUE / 2
            (helper.getView(R.id.progress) as ProgressBar).progress = 1
        }
    }

    fun setEditState(isEdit: Boolean) {
        this.isEdit = isEdit
        // Forcing true before setCheckAll flips it to false, so entering or leaving edit mode
        // deselects every item and reports 0.
        this.isSelectAll = true
        setCheckAll()
        notifyDataSetChanged()
    }

    fun setCheckAll() {
        // This toggles rather than sets, so repeated calls alternate between selecting all items
        // and clearing them.
        this.isSelectAll = !isSelectAll
        data.forEach {
            if (this.isSelectAll) {
                it.is_selected = "1"
            } else {
                it.is_selected = "0"
            }
        }
        mCheckChangeListener?.invoke(getCheckedList().size)
        notifyDataSetChanged()
    }

    fun getCheckedList(): ArrayList<VideoCacheBean> {
        // The list is cleared and refilled in data order on each call, so references taken earlier
        // see the new contents.
        checkList.clear()
        data.forEach {
            if (it.is_selected == "1") {
                checkList.add(it)
            }
        }
        return checkList
    }
}
