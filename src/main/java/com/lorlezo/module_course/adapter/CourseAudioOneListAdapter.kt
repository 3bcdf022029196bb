/*
 * Binds audio items into list rows showing title, teacher, duration, play count, a last-played
 * marker, and either listening progress or download state. Each item carries a check state in
 * is_check: 0 unchecked, 1 checked, 2 already in the download cache and not selectable. In edit
 * mode a row tap flips 0 and 1, and the check-change callback gets the count of checked items.
 * setCheckAll toggles isSelectAll, getDownLoadList gathers checked items, and setIsEdit(false)
 * clears the checks. Binding reads SharedPreferences and the greenDAO cache tables for every row.
 */
package com.lorlezo.module_course.adapter

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.lorlezo.lib_model.bean.course.CoursePlayHistoryBean
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

class CourseAudioOneListAdapter : BaseQuickAdapter<ItemAudioDetailsBean, BaseViewHolder>(R.layout.item_audio_list) {

    var isEdit = false
    /**
     * 是否全选
     */
    var isSelectAll = false
    var isFromLocal = false

    private var mCheckChangeListener: ((Int) -> Unit)? = null

    var mAudioDetailsClickListener: ((Int, ItemAudioDetailsBean) -> Unit)? = null

    /**
     * 下载集合
     */
    var downLoadVideoList = arrayListOf<ItemAudioDetailsBean>()

    override fun convert(helper: BaseViewHolder, item: ItemAudioDetailsBean?) {
        // The checkbox is visible only in edit mode and gone otherwise.
        helper.setGone(R.id.cb_audio, isEdit)
        SkinManager.get().setViewBackground(helper.getView<View>(R.id.rl_item), R.color.white_ffffff)
        helper.setText(R.id.tv_title, item?.title).setText(R.id.tv_teacher, item?.teacher)
        // A duration with a colon is shown as is; otherwise it is seconds, turned into
        // milliseconds for TimeUtil.timeParse, so "90" is passed as 90000.
        if(item!!.duration.contains(":")){
            helper.setText(R.id.tv_time, item.duration)
        }else{
            helper.setText(R.id.tv_time, TimeUtil.timeParse(item.duration.toLong()*1000))
        }

        if (item.play_num.isEmpty()) {
            helper.setText(R.id.tv_play_num, "0")
        } else {
            // Counts of 10000 or more are shown in units of 万 with one decimal, so "12345" becomes
            // 1.2345 and then "1.2万".
            if (item.play_num.toInt() >= 10000) {
                val str = String.format("%.1f", item.play_num.toDouble() / 10000)
                helper.setText(R.id.tv_play_num, str + "万")
            } else {
                helper.setText(R.id.tv_play_num, item.play_num)
            }
        }
        // The last played audio is stored as JSON under "audioPlayHistory" and parsed again on
        // each bind; only the row whose id matches gets the marker.
        if (SharedPreferencesUtil.getInstance().getValue("audioPlayHistory", "") != "") {
            val course_play_history_bean = Gson().fromJson(SharedPreferencesUtil.getInstance()
                    .getValue("audioPlayHistory", "").toString(), CoursePlayHistoryBean::class.java)
            if (course_play_history_bean.id == item.id) {
                helper.setVisible(R.id.tv_history, true)
                SkinManager.get().setViewBackground(helper.getView<View>(R.id.tv_history), R.drawable.icon_audio_history)
            } else {
                helper.setVisible(R.id.tv_history, false)
            }
        } else {
            helper.setVisible(R.id.tv_history, false)
        }
        if (isEdit) {
            helper.setGone(R.id.tv_progress, false)
            // Looks up a cache record for this chapter, media id, current tiku type and course
            // type "2"; null means the item was never queued for download.
            val download_bean = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                    VideoCacheBeanDao.Properties.Parent_chapter_id.eq(item.vod_cate_id),
                    VideoCacheBeanDao.Properties.Media_id.eq(item.id.toLong()), VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                    VideoCacheBeanDao.Properties.Course_type.eq("2")).unique()
            if (download_bean != null) {
                // Items opened from local storage keep their check state, so they stay selectable
                // even when cached.
                if(!isFromLocal){
                    item.is_check = 2
                }
                helper.setGone(R.id.tv_down_state, true)
                // An is_done of "0" marks a download still in progress; any other value is shown
                // as finished.
                if (download_bean.getIs_done() == "0") {
                    helper.setText(R.id.tv_down_state, "正在下载")
                } else {
                    helper.setText(R.id.tv_down_state, "已下载")
                }
            } else {
                // The cache record is gone, so an item marked 2 becomes selectable again.
                if (item.is_check == 2) {
                    item.is_check = 0
                }
                helper.setGone(R.id.tv_down_state, false)
            }
        } else {
            helper.setGone(R.id.tv_down_state, false)
            helper.setGone(R.id.tv_progress, true)
            // Progress is keyed by the item id and copied into speedOfProgress for later use.
            val bean = SqLiteHelper.getAudioSpeedOfProgressDao().load(item.id.toLong())
            if (bean != null && bean.progress > 0) {
                helper.setText(R.id.tv_progress, "已听" + bean.progress + "%")
                item.speedOfProgress = bean.getProgress()
            } else {
                helper.setText(R.id.tv_progress, "")
            }
        }
        // Any state outside 0 to 2 is drawn like an unchecked item.
        when (item.is_check) {
            0 -> SkinManager.get().setViewBackground(helper.getView<View>(R.id.cb_audio), R.drawable.icon_select_no)
            1 -> SkinManager.get().setViewBackground(helper.getView<View>(R.id.cb_audio), R.drawable.icon_select_yes)
            2 -> SkinManager.get().setViewBackground(helper.getView<View>(R.id.cb_audio), R.drawable.icon_item_unselect)
            else -> SkinManager.get().setViewBackground(helper.getView<View>(R.id.cb_audio), R.drawable.icon_select_no)
        }
        // The listener is set again on every bind and captures this row's item. In edit mode,
        // states 0 and 1 flip and every row rebinds. State 2 only shows a toast, but the count
        // callback still fires.
        helper.itemView.setOnClickListener {
            if (isEdit) {
                when (item.is_check) {
                    0 -> {
                        item.is_check = 1
                        notifyDataSetChanged()
                    }
                    1 -> {
                        item.is_check = 0
                        notifyDataSetChanged()
                    }
                    2 -> {
                        ToastUtils.showShort("音频已下载")
                    }
                }
                mCheckChangeListener?.invoke(getCheckSize())
            }else{
                // Outside edit mode the tap goes to the detail listener with the row's layout
                // position.
                mAudioDetailsClickListener?.invoke(helper.layoutPosition, item)
            }
        }
    }

    fun setCheckChangeLis(mListener: (Int) -> Unit) {
        this.mCheckChangeListener = mListener
    }

    /**
     * 设置监听事件
     */
    fun setAudioDetailsClickListener(listener: ((Int, ItemAudioDetailsBean) -> Unit)?) {
        this.mAudioDetailsClickListener = listener
    }

    /**
     * 设置是否可以编辑
     */
    fun setIsEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        // isSelectAll is forced to true so that setCheckAll flips it to false and resets every
        // checked item to 0.
        if (!isEdit) {
            isSelectAll = true
            setCheckAll()
        }
        notifyDataSetChanged()
    }

    /**
     * 设置是否从本地过来
     */
    fun isFromLocal(isFromLocal: Boolean) {
        this.isFromLocal = isFromLocal
    }

    /**
     * 设置全选
     */
    fun setCheckAll() {
        // Each call flips the flag, so calling it twice restores the earlier selection mode.
        isSelectAll = !isSelectAll
        if (isSelectAll) {
            // Download state is checked again first, so cached items stay at 2 and are not counted
            // as selected.
            data.forEach {
                val download_bean = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                        VideoCacheBeanDao.Properties.Parent_chapter_id.eq(it.vod_cate_id),
                        VideoCacheBeanDao.Properties.Media_id.eq(it.id.toLong()),
                        VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                        VideoCacheBeanDao.Properties.Course_type.eq("2")).unique()

                if (download_bean != null) {
                    if(!isFromLocal){
                        it.is_check = 2
                    }
                } else {
                    if (it.is_check == 2) {
                        it.is_check = 0
                    }
                }
                if (it.is_check != 2) {
                    it.is_check = 1
                }
            }
        } else {
            // Deselecting leaves state 2 alone and resets everything else to 0.
            data.forEach {
                if (it.is_check != 2) {
                    it.is_check = 0
                }
            }
        }
        mCheckChangeListener?.invoke(getCheckSize())
        notifyDataSetChanged()
    }

    fun getDownLoadList(cateName: String):ArrayList<ItemAudioDetailsBean>{
        // Earlier results are cleared first, so each call returns only the items checked now.
        if(downLoadVideoList.size>0){
            downLoadVideoList.clear()
        }
        data.forEach {
            // cate_name is overwritten with vod_cate_id on every item, checked or not.
            it.cate_name = it.vod_cate_id
            if(it.is_check==1){
                downLoadVideoList.add(it)
            }
        }
        // Leaving edit mode resets state 1 to 0 on the same item objects, so the returned items
        // already read 0.
        if(downLoadVideoList.size>0){
            setIsEdit(false)
        }
        // The returned list is the shared field, so the next call clears the list a caller holds.
        return downLoadVideoList
    }

    /**
     * 获取选中个数
     */
    fun getCheckSize():Int{
        // Only state 1 counts; downloaded items (2) are excluded.
        var size = 0
        data.forEach {
            if(it.is_check ==1){
                size++
            }
        }
        return size
    }


    /**
     * Updates is_coll on the first item whose id matches, without calling notify, so visible rows
     * show the change only after a later rebind.
     */
    fun collectChangeEvent(mediaId:String,isCollect: Boolean) {
        for (it in data) {
            if(it.id == mediaId){
                if(isCollect){
                    it.is_coll = "1"
                }else{
                    it.is_coll = "0"
                }
                break
            }
        }
    }
}
// 1 是选中  2是下载   0是未选中
