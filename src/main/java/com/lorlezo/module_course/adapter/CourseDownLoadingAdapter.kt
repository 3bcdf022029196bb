/*
 * Lists videos that are still downloading, each with a progress bar, a state label and a
 * play/pause button, plus an edit mode in which rows can be selected. Button taps are throttled
 * and passed to mDownStateListener as "state_down" or "state_stop", chosen by the bean's
 * download_state. In edit mode, row taps toggle the bean's is_selected field and report the new
 * selected count through mCheckChangeListener. Selection is stored only in is_selected, and
 * getCheckedList rebuilds checkList from it on every call.
 */
package com.lorlezo.module_course.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class CourseDownLoadingAdapter : BaseQuickAdapter<VideoCacheBean, BaseViewHolder>(R.layout.item_course_down_loading) {
    var isEdit = false
    var isSelectAll = false
    var mDownStateListener: ((String, VideoCacheBean) -> Unit)? = null
    private var mCheckChangeListener: ((Int) -> Unit)? = null
    val checkList = ArrayList<VideoCacheBean>()
    fun setDownStateListener(lis: ((String, VideoCacheBean) -> Unit)?) {
        mDownStateListener = lis
    }
    fun setCheckChangeLis(mListener: ((Int) -> Unit)) {
        mCheckChangeListener = mListener
    }

    @SuppressLint("CheckResult", "ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: VideoCacheBean?) {
        helper.setGone(R.id.cb_select, isEdit)
        helper.setGone(R.id.tv_play,!isEdit)
        helper.setText(R.id.tv_title, item?.media_name)
        item?.apply {
            // Tags the row with media_id and gives the bean a weak reference to its holder, so the
            // holder can be reached from the bean without the bean keeping it alive.
            helper.itemView.tag = this.media_id
            this.helper = WeakReference(helper)
            // current_progress is treated as a percentage, with the bar's maximum fixed at 100.
            helper.setProgress(R.id.video_progress,current_progress.toInt(),100)
            helper.setVisible(R.id.tv_progress,true)
            helper.setText(R.id.tv_progress,"${this.current_progress}%")
        }
        // From here on item must be non-null. State "0" means paused, "1" downloading and "2"
        // waiting.
        when (item!!.download_state) {
            "0" -> {
                helper.setText(R.id.tv_state, "已暂停")
                SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.tv_state), R.color.gray_999999)
                SkinManager.get().setViewBackground(helper.getView(R.id.tv_play), R.drawable.icon_video_state_pause)
            }
            "1" -> {
                helper.setText(R.id.tv_state, "正在下载")
                SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.tv_state), R.color.blue_3982f7)
                SkinManager.get().setViewBackground(helper.getView(R.id.tv_play), R.drawable.icon_video_state_down)
            }
            "2" -> {
                helper.setText(R.id.tv_state, "等待下载")
                SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.tv_state), R.color.gray_999999)
                SkinManager.get().setViewBackground(helper.getView(R.id.tv_play), R.drawable.icon_video_state_pause)
            }
        }
        when (item.course_type) {
            "2" -> {
                helper.setText(R.id.tv_type, "音频")
            }
            else -> {
                helper.setText(R.id.tv_type, "视频")
            }
        }
        // throttleFirst passes only the first tap in each 300 ms window. A paused or waiting item
        // asks to download and a downloading item asks to stop.
        RxView.clicks(helper.getView(R.id.tv_play)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            when (item.download_state) {
                "0" -> {
                    mDownStateListener?.invoke("state_down", item)
                }
                "1" -> {
                    mDownStateListener?.invoke("state_stop", item)
                }
                "2" -> {
                    mDownStateListener?.invoke("state_down", item)
                }
            }
        }
        // Any value other than "1", including null, shows the unselected icon.
        when (item.is_selected ){
            "0"->{
                SkinManager.get().setViewBackground(helper.getView(R.id.cb_select), R.drawable.icon_select_no)
            }
            "1"->{
                SkinManager.get().setViewBackground(helper.getView(R.id.cb_select), R.drawable.icon_select_yes)
            }
            else->{
                SkinManager.get().setViewBackground(helper.getView(R.id.cb_select), R.drawable.icon_select_no)
            }
        }
        RxView.clicks(helper.getView(R.id.ll_item)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // Row taps do nothing outside edit mode. In edit mode they flip the bean's flag,
            // report the recount and redraw.
            if (isEdit) {
                when (item.is_selected) {
                    "1" -> {
                        item.is_selected = "0"
                    }
                    else -> {
                        item.is_selected = "1"
                    }
                }
                mCheckChangeListener?.invoke(getCheckedList().size)
                notifyDataSetChanged()
            }
        }
    }
    fun setEditState(isEdit :Boolean){
        this.isEdit = isEdit
        // isSelectAll is forced to true so that setCheckAll flips it to false. Entering or leaving
        // edit mode therefore always clears every selection and reports 0.
        isSelectAll = true
        setCheckAll()
        notifyDataSetChanged()
    }
    fun setCheckAll(){
        // Toggles all rows together, whatever each row's own state is. The first call after
        // setEditState selects every row.
        isSelectAll = !isSelectAll
        for(i in data){
            if (isSelectAll) {
                i.is_selected = "1"
            }else{
                i.is_selected = "0"
            }
        }
        mCheckChangeListener?.invoke(getCheckedList().size)
        notifyDataSetChanged()
    }
    fun getCheckedList(): ArrayList<VideoCacheBean> {
        // The same checkList instance is cleared and refilled on each call, so a list returned
        // earlier changes whenever this runs again.
        checkList.clear()
        for(i in data){
            if (i.is_selected =="1"){
                checkList.add(i)
            }
        }
        return checkList
    }
}
