/*
 * Lists collected audio items, showing each item's download state from the local video cache
 * table, and offers an edit mode for ticking rows to remove. Ticks are stored as adapter positions
 * in checkedSet, and each change reports the tick count through mCheckChangeListener. Removal is a
 * two-step flow: getCancelList turns the ticked positions into ids, then cancelSuccess drops those
 * rows, so checkedSet must not change between the two calls. Outside edit mode, tapping a row
 * saves the whole list as JSON and opens the audio player at that row.
 */
package com.lorlezo.module_course.adapter

import android.annotation.SuppressLint
import android.widget.CheckBox
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_course.R
import java.util.TreeSet
import java.util.concurrent.TimeUnit

class CourseAudioCollectAdapter : BaseQuickAdapter<ItemAudioDetailsBean, BaseViewHolder>(R.layout.item_audio_collect) {
    var isEdit = false

    var isCheckAll = false

    /**
     * Stores positions, not ids, so the entries hold only while data keeps its order.
     */
    val checkedSet = HashSet<Int>()

    private var mCheckChangeListener: ((Int) -> Unit)? = null

    fun setCheckChangeLis(mListener: ((Int) -> Unit)){
        this.mCheckChangeListener = mListener
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: ItemAudioDetailsBean?) {
        helper.setGone(R.id.cb_select,isEdit)
        helper.setText(R.id.tv_title, item?.title)
        helper.setText(R.id.tv_teacher, item?.teacher)
        helper.setText(R.id.tv_num, item?.play_num)
        helper.setText(R.id.tv_time, item?.duration)
        val cb_select = helper.getView<CheckBox>(R.id.cb_select)

        // Matches cache rows by category, question bank type, course type "2" and media id. Only
        // the first match decides between done and downloading.
        val videoCacheBeanList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                .where(VideoCacheBeanDao.Properties.Parent_chapter_id.eq(item?.vod_cate_id),
                        VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.tiKuType),
                        VideoCacheBeanDao.Properties.Course_type.eq("2"),
                        VideoCacheBeanDao.Properties.Media_id.eq(item!!.id.toLong()))
                .list()
        if(videoCacheBeanList.size > 0){
            helper.setVisible(R.id.tv_down_state, true)
            val entity = videoCacheBeanList[0]!!
            if(entity.is_done == "1"){
                helper.setText(R.id.tv_down_state, "已下载")
            }else{
                helper.setText(R.id.tv_down_state, "下载中")
            }
        }else{
            helper.setVisible(R.id.tv_down_state, false)
        }
        // The old listener is detached first, so setting isChecked on a recycled box does not add
        // or remove a stale position.
        cb_select.setOnCheckedChangeListener(null)
        // Outside edit mode every box is shown unticked, whatever checkedSet holds.
        cb_select.isChecked = isEdit && checkedSet.contains(helper.adapterPosition)
        cb_select.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                checkedSet.add(helper.adapterPosition)
            }else{
                if (checkedSet.contains(helper.adapterPosition)){
                    checkedSet.remove(helper.adapterPosition)
                }
            }
            mCheckChangeListener?.invoke(checkedSet.size)
        }
        // throttleFirst drops repeated taps within 300 ms, so the player opens once per burst.
        RxView.clicks(helper.itemView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (!isEdit) {
                QuestionConstants.setAudioListJson(Gson().toJson(data))
                ARouter.getInstance().build("/course/NetAudioPlayActivity").withInt("position", helper.adapterPosition).withInt("type", 3).withString("cate_name", item!!.cate_name).navigation()
            }
        }
    }

    /**
     * Leaving edit mode clears all ticks and the select-all toggle, then reports 0 before
     * redrawing.
     */
    fun setEditState(isEdit: Boolean){
        this.isEdit = isEdit
        if (!isEdit) checkedSet.clear()
        if (!isEdit){
            isCheckAll = false
            mCheckChangeListener?.invoke(checkedSet.size)
        }
        notifyDataSetChanged()
    }

    /**
     * Toggles select-all. For example, with 5 items it ticks positions 0 to 4 and reports 5, and
     * the next call clears them and reports 0.
     */
    fun checkAll(){
        isCheckAll = !isCheckAll
        if (isCheckAll){
            for (i in 0 until data.size)checkedSet.add(i)
            mCheckChangeListener?.invoke(checkedSet.size)
        }else{
            checkedSet.clear()
            mCheckChangeListener?.invoke(0)
        }
        notifyDataSetChanged()
    }

    var mCancelList = arrayListOf<String>()
    /**
     * The ids follow HashSet iteration order, not list order.
     */
    fun getCancelList(): ArrayList<String>{
        mCancelList.clear()
        for (position in checkedSet) {
            mCancelList.add(data[position].id)
        }
        return mCancelList
    }

    fun cancelSuccess(){

        // descending order, so removing by index does not shift the positions still to remove
        val treeMap = TreeSet<Int>(Comparator { o1, o2 -> o2.compareTo(o1) })
        treeMap.addAll(checkedSet)
        for (position in treeMap) {
            data.removeAt(position)
        }
        // After the rows are gone, the stored positions and ids no longer apply, so both are
        // cleared and a count of 0 is reported.
        mCancelList.clear()
        checkedSet.clear()
        mCheckChangeListener?.invoke(checkedSet.size)
        notifyDataSetChanged()
    }
}
