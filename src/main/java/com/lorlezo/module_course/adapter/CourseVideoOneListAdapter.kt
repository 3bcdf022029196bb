package com.lorlezo.module_course.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.module_course.R

/**
 * A course's videos as a flat list (no chapters). In edit mode the rows can be chosen for download
 * or deletion.
 */
class CourseVideoOneListAdapter : BaseQuickAdapter<ItemVideoDetailsBean, BaseViewHolder>(R.layout.item_video_list) {
    private var isEdit = false
    private var selectAll = false
    private var isLive = false
    private var isFromLocal = false
    private var playType: String? = ""
    private var cateId: String? = null
    private var videoDetailsClickListener: ((Int, ItemVideoDetailsBean) -> Unit)? = null
    private var checkChangeListener: ((Int) -> Unit)? = null
    private var goLiveListener: ((ItemVideoDetailsBean) -> Unit)? = null

    fun setVideoDetailsClickListener(listener: ((Int, ItemVideoDetailsBean) -> Unit)?) {
        videoDetailsClickListener = listener
    }

    fun setCheckChangeLis(listener: (Int) -> Unit) {
        checkChangeListener = listener
    }

    fun setGoLiveClickLis(listener: ((ItemVideoDetailsBean) -> Unit)?) {
        goLiveListener = listener
    }

    fun setIsLive(isLive: Boolean) {
        this.isLive = isLive
    }

    fun setPlayType(playType: String?) {
        this.playType = playType
    }

    fun setCateId(cateId: String?) {
        this.cateId = cateId
    }

    fun isFromLocal(isFromLocal: Boolean) {
        this.isFromLocal = isFromLocal
    }

    override fun convert(helper: BaseViewHolder, item: ItemVideoDetailsBean) {
        CourseVideoRowBinder.bind(helper, item, isEdit, isLive || item.play_type == "1", isFromLocal,
            { checkChangeListener?.invoke(getCheckSize()); notifyDataSetChanged() }) {
            val position = helper.adapterPosition - headerLayoutCount
            // A live lesson on air goes to the live room; anything else plays.
            if (!isFromLocal && (isLive || item.play_type == "1") && item.is_on_air == "1") {
                goLiveListener?.invoke(item)
            } else {
                videoDetailsClickListener?.invoke(position, item)
            }
        }
    }

    /** Leaving edit mode clears the choice. */
    fun setIsEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        if (!isEdit) {
            selectAll = true
            setCheckAll()
        }
        notifyDataSetChanged()
    }

    fun isSelectAll(): Boolean = selectAll

    /** Chooses every free video, or clears the choice when all were chosen. */
    fun setCheckAll() {
        selectAll = !selectAll
        data.forEach {
            if (it.is_check() != 2) {
                it.set_check(if (selectAll && CourseVideoRowBinder.isFree(it, isLive || it.play_type == "1", isFromLocal)) 1 else 0)
            }
        }
        checkChangeListener?.invoke(getCheckSize())
        notifyDataSetChanged()
    }

    fun getCheckSize(): Int = data.count { it.is_check() == 1 }

    /** The chosen videos, stamped with the course name; a non-empty choice leaves edit mode. */
    fun getDownLoadList(cateName: String): ArrayList<ItemVideoDetailsBean> {
        val list = ArrayList<ItemVideoDetailsBean>()
        CourseVideoRowBinder.chosen(data, cateName, null, null, list)
        if (list.isNotEmpty()) {
            setIsEdit(false)
        }
        return list
    }

    /** Updates the collect flag of the first video with this id (no redraw). */
    fun collectChangeEvent(mediaId: String, isCollect: Boolean) {
        data.firstOrNull { it.id == mediaId }?.is_coll = if (isCollect) "1" else "0"
    }
}
