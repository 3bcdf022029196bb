/*
 * Shows a course's videos as a two-level expandable list in which chapter rows open into video
 * rows through BaseMultiItemQuickAdapter's expand and collapse. At most one chapter is open, and
 * its data index is kept in openPosition. Chapter check marks are worked out from the chapter's
 * videos on every bind, while chapter check boxes, setCheckAll and setIsEdit write states on the
 * videos and redraw everything. getCheckSize and getDownLoadList read each chapter bean's
 * vod_list, so closed chapters count as well. CourseVideoRowBinder draws the video rows and
 * supplies the cache, history and free checks.
 */
package com.lorlezo.module_course.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

/**
 * A course's videos in chapters: chapter rows (ItemVideoTwoBean, type 1) open into their videos
 * (type 2); one chapter is open at a time. In edit mode chapters and videos can be chosen.
 */
class CourseVideoTwoListAdapter(data: ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    private var isEdit = false
    /**
     * A toggle flipped by setCheckAll; setIsEdit(false) sets it to true first so that the flip
     * clears the choices.
     */
    private var selectAll = false
    private var isLive = false
    /**
     * When true, the chapter cache state 2 is neither set nor cleared, and live videos on air go
     * to the details listener instead of goLiveListener.
     */
    private var isFromLocal = false
    private var playType: String? = ""
    private var cateId: String? = null
    /** Data position of the open chapter, or -1. */
    private var openPosition = -1
    /**
     * Called with the video's data index, the open chapter's data index (-1 when none is open) and
     * the video.
     */
    private var videoDetailsClickListener: ((Int, Int, ItemVideoDetailsBean) -> Unit)? = null
    private var expandListener: ((Int) -> Unit)? = null
    private var checkChangeListener: ((Int) -> Unit)? = null
    private var goLiveListener: ((ItemVideoDetailsBean) -> Unit)? = null

    /**
     * Chapters use type 1 and videos type 2; this adapter binds no type 0 rows.
     */
    init {
        addItemType(1, R.layout.item_video_list_level0)
        addItemType(2, R.layout.item_video_list)
    }

    fun setVideoDetailsClickListener(listener: ((Int, Int, ItemVideoDetailsBean) -> Unit)?) {
        videoDetailsClickListener = listener
    }

    fun setExpandListener(listener: ((Int) -> Unit)?) {
        expandListener = listener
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

    /**
     * Walks the chapter beans rather than the data rows, so video rows shown after expanding are
     * not counted twice.
     */
    private fun chapters(): List<ItemVideoTwoBean> = data.filterIsInstance<ItemVideoTwoBean>()

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            1 -> bindChapter(helper, item as ItemVideoTwoBean)
            2 -> {
                val video = item as ItemVideoDetailsBean
                // A video is live when the whole list is live or its play_type is "1".
                val live = isLive || video.play_type == "1"
                CourseVideoRowBinder.bind(helper, video, isEdit, live, isFromLocal,
                    { checkChangeListener?.invoke(getCheckSize()); notifyDataSetChanged() }) {
                    if (!isFromLocal && live && video.is_on_air == "1") {
                        goLiveListener?.invoke(video)
                    } else {
                        // Subtracting headerLayoutCount turns the holder's position into a data
                        // index.
                        videoDetailsClickListener?.invoke(helper.adapterPosition - headerLayoutCount, openPosition, video)
                    }
                }
            }
        }
    }

    private fun bindChapter(helper: BaseViewHolder, chapter: ItemVideoTwoBean) {
        helper.setGone(R.id.cb_one, isEdit)
        // When vod_count is null, the count is vod_list.size; for example, 4 videos give "Name
        // (4)".
        helper.setText(R.id.tv_title, chapter.name + " (" + (chapter.vod_count ?: chapter.vod_list.size.toString()) + ")")
        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), if (chapter.vod_count == "0") R.color.gray_999999 else R.color.gray_333333)
        SkinManager.get().setViewBackground(helper.getView(R.id.tv_open), if (chapter.isExpanded) R.drawable.icon_one_list_down else R.drawable.icon_one_list_close)
        helper.setVisible(R.id.tv_history, !chapter.isExpanded && CourseVideoRowBinder.history()?.category_id == chapter.id)
        // A chapter is cached (2) when all its videos are, chosen (1) when none is left free.
        if (!isFromLocal) {
            // The chapter gets 2 when every video has a cacheCount above zero. An empty vod_list
            // also gives 2, because all() is true on an empty list.
            if (chapter.vod_list.all { CourseVideoRowBinder.cacheCount(it) > 0 }) {
                chapter.set_check(2)
            } else if (chapter.is_check() == 2) {
                chapter.set_check(0)
            }
        }
        if (chapter.is_check() != 2) {
            // Videos at 2 do not count as unchosen, so [1, 2] gives 1 and [0, 2] gives 0.
            chapter.set_check(if (chapter.vod_list.any { it.is_check() == 0 }) 0 else 1)
        }
        CourseVideoRowBinder.setCheckIcon(helper.getView(R.id.cb_one), chapter.is_check())
        helper.getView<View>(R.id.cb_one).setOnClickListener {
            // State 0 moves the chapter's videos at 0 to 1, and state 1 moves its videos at 1 to
            // 0. Videos and chapters at 2 are left as they are.
            when (chapter.is_check()) {
                0 -> chapter.vod_list.forEach { if (it.is_check() == 0) it.set_check(1) }
                1 -> chapter.vod_list.forEach { if (it.is_check() == 1) it.set_check(0) }
            }
            checkChangeListener?.invoke(getCheckSize())
            notifyDataSetChanged()
        }
        if (chapter.vod_count == "0") {
            // Clearing the listener matters because a recycled holder may keep one from another
            // chapter.
            helper.itemView.setOnClickListener(null)
            return
        }
        helper.itemView.setOnClickListener {
            var position = data.indexOf(chapter)
            // Collapsing an open chapter above this one shifts this row, so its index is read
            // again. For example, an open chapter at 0 with 3 videos puts this one at 4, and after
            // the collapse at 1.
            if (openPosition != -1 && openPosition != position) {
                collapse(openPosition + headerLayoutCount, false)
                openPosition = -1
                position = data.indexOf(chapter)
            }
            if (chapter.isExpanded) {
                collapse(position + headerLayoutCount, false)
                openPosition = -1
            } else {
                expand(position + headerLayoutCount, false)
                // openPosition keeps the data index; the header count is added only for expand and
                // the listener.
                openPosition = position
                expandListener?.invoke(position + headerLayoutCount)
            }
        }
    }

    /** Leaving edit mode clears the choice. */
    fun setIsEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        if (!isEdit) {
            // Forced to true so that setCheckAll flips it to false, resets every video not at 2 to
            // 0 and reports 0.
            selectAll = true
            setCheckAll()
        }
        notifyDataSetChanged()
    }

    fun isSelectAll(): Boolean = selectAll

    /** Chooses every free video, or clears the choice when all were chosen. */
    fun setCheckAll() {
        selectAll = !selectAll
        chapters().forEach { chapter ->
            chapter.vod_list.forEach {
                if (it.is_check() != 2) {
                    // Only videos not at 2 change; they become 1 only when choosing and isFree
                    // accepts them.
                    it.set_check(if (selectAll && CourseVideoRowBinder.isFree(it, isLive || it.play_type == "1", isFromLocal)) 1 else 0)
                }
            }
        }
        checkChangeListener?.invoke(getCheckSize())
        notifyDataSetChanged()
    }

    /**
     * Counts videos in state 1 over all chapters, open or closed.
     */
    fun getCheckSize(): Int = chapters().sumOf { chapter -> chapter.vod_list.count { it.is_check() == 1 } }

    /** The chosen videos, stamped with course and chapter names; a non-empty choice leaves edit mode. */
    fun getDownLoadList(cateName: String): ArrayList<ItemVideoDetailsBean> {
        val list = ArrayList<ItemVideoDetailsBean>()
        // The chapter name is passed in the chapter slot, and null takes the place of a lesson
        // name.
        chapters().forEach { CourseVideoRowBinder.chosen(it.vod_list, cateName, it.name, null, list) }
        // The list is complete before setIsEdit(false) resets the check states.
        if (list.isNotEmpty()) {
            setIsEdit(false)
        }
        return list
    }

    /** Updates the collect flag of the first video with this id (no redraw). */
    fun collectChangeEvent(mediaId: String, isCollect: Boolean) {
        // Looks through every chapter's videos; when no id matches, nothing changes.
        chapters().flatMap { it.vod_list }.firstOrNull { it.id == mediaId }?.is_coll = if (isCollect) "1" else "0"
    }
}
