/*
 * Shows a course's videos as a three-level expandable list: chapter rows hold lessons, and lesson
 * rows hold video rows. BaseMultiItemQuickAdapter's expand and collapse insert or remove those
 * child rows. Chapter and lesson check marks are worked out from their videos on every bind, so
 * choices are stored only on the video beans. Check-box taps write states on the videos and then
 * redraw the whole list. The open chapter and lesson are kept as data indices, and
 * headerLayoutCount is added wherever the base class or a listener needs an adapter position.
 * CourseVideoRowBinder draws the video rows, and its cacheCount, history and isFree results decide
 * the header marks and which videos may be chosen.
 */
package com.lorlezo.module_course.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoThreeBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

/**
 * A course's videos in chapters (ItemVideoThreeBean, type 0) and lessons (ItemVideoTwoBean, type 1)
 * that open into their videos (type 2); one chapter and one lesson are open at a time. In edit mode
 * chapters, lessons and videos can be chosen.
 */
class CourseVideoThreeListAdapter(data: ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Edit mode shows the check boxes on chapter and lesson rows and is also passed to the video
     * row binder.
     */
    private var isEdit = false
    /**
     * setCheckAll flips this before using it, so true means the last call chose every free video.
     */
    private var selectAll = false
    /**
     * When true, every video row is treated as live; otherwise only videos whose play_type is "1"
     * are.
     */
    private var isLive = false
    /**
     * When true, the cache state 2 of chapters and lessons is neither set nor cleared, and a live
     * video that is on air still goes to the details listener.
     */
    private var isFromLocal = false
    private var playType: String? = ""
    private var cateId: String? = null
    /** Data positions of the open chapter and lesson, or -1. */
    private var proOneExpandPosition = -1
    private var proTwoExpandPosition = -1
    /**
     * Called with the tapped video's data index, the open lesson's and the open chapter's data
     * indices (-1 when none is open), and the video.
     */
    private var videoDetailsClickListener: ((Int, Int, Int, ItemVideoDetailsBean) -> Unit)? = null
    private var expandListener: ((Int) -> Unit)? = null
    /**
     * Receives the number of videos in state 1 after any change to the choices.
     */
    private var checkChangeListener: ((Int) -> Unit)? = null
    private var goLiveListener: ((ItemVideoDetailsBean) -> Unit)? = null

    /**
     * The item type of each bean picks its layout: 0 chapter, 1 lesson, 2 video.
     */
    init {
        addItemType(0, R.layout.item_video_list_level0)
        addItemType(1, R.layout.item_video_list_level1)
        addItemType(2, R.layout.item_video_list)
    }

    fun setVideoDetailsClickListener(listener: ((Int, Int, Int, ItemVideoDetailsBean) -> Unit)?) {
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
     * Only chapter beans; lesson and video rows that sit in data while expanded are left out.
     */
    private fun chapters(): List<ItemVideoThreeBean> = data.filterIsInstance<ItemVideoThreeBean>()

    /**
     * Walks chapters, then lessons, then videos instead of reading data, so videos under collapsed
     * rows are included and expanded ones are not counted twice.
     */
    private fun videos(): List<ItemVideoDetailsBean> = chapters().flatMap { c -> c.lesson_list.flatMap { it.vod_list } }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            0 -> bindChapter(helper, item as ItemVideoThreeBean)
            1 -> bindLesson(helper, item as ItemVideoTwoBean)
            2 -> {
                val video = item as ItemVideoDetailsBean
                // A video counts as live when the whole list is live or its own play_type is "1";
                // setCheckAll uses the same rule.
                val live = isLive || video.play_type == "1"
                // The first lambda runs after the row's check box changes, and the trailing one
                // runs on a row tap.
                CourseVideoRowBinder.bind(helper, video, isEdit, live, isFromLocal,
                    { checkChangeListener?.invoke(getCheckSize()); notifyDataSetChanged() }) {
                    // Live videos on air go to goLiveListener unless the list comes from local
                    // storage; every other tap goes to the details listener.
                    if (!isFromLocal && live && video.is_on_air == "1") {
                        goLiveListener?.invoke(video)
                    } else {
                        // Subtracting the header count turns the holder's position back into a
                        // data index.
                        videoDetailsClickListener?.invoke(helper.adapterPosition - headerLayoutCount, proTwoExpandPosition, proOneExpandPosition, video)
                    }
                }
            }
        }
    }

    private fun bindChapter(helper: BaseViewHolder, chapter: ItemVideoThreeBean) {
        // setGone shows the check box in edit mode and hides it otherwise.
        helper.setGone(R.id.cb_one, isEdit)
        // When vod_count is absent, the count falls back to the sum over the lessons; for example,
        // lessons with 3 and 2 videos give "Name (5)".
        val count = chapter.vod_count ?: chapter.lesson_list.sumOf { it.vod_list.size }.toString()
        helper.setText(R.id.tv_title, chapter.name + " (" + count + ")")
        // A vod_count of "0" greys the title, and the same value removes the row's click handler
        // below.
        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), if (chapter.vod_count == "0") R.color.gray_999999 else R.color.gray_333333)
        SkinManager.get().setViewBackground(helper.getView(R.id.tv_open), if (chapter.isExpanded) R.drawable.icon_one_list_down else R.drawable.icon_one_list_close)
        // The history mark shows only on a collapsed chapter whose id equals the history's
        // category_id.
        helper.setVisible(R.id.tv_history, !chapter.isExpanded && CourseVideoRowBinder.history()?.category_id == chapter.id)
        val videos = chapter.lesson_list.flatMap { it.vod_list }
        // State 2 is set when every video has a cacheCount above zero and goes back to 0 once one
        // no longer does. An empty lesson list also gives 2, because all() is true on an empty
        // list.
        if (!isFromLocal) {
            if (videos.all { CourseVideoRowBinder.cacheCount(it) > 0 }) {
                chapter.set_check(2)
            } else if (chapter.is_check() == 2) {
                chapter.set_check(0)
            }
        }
        // Otherwise the state follows the videos: 0 if any video is at 0, else 1. Videos at 2 do
        // not hold it back, so [1, 2] gives 1 and [0, 2] gives 0.
        if (chapter.is_check() != 2) {
            chapter.set_check(if (videos.any { it.is_check() == 0 }) 0 else 1)
        }
        CourseVideoRowBinder.setCheckIcon(helper.getView(R.id.cb_one), chapter.is_check())
        // A tap on a chapter at 0 moves its videos at 0 to 1, and a tap on a chapter at 1 moves
        // its videos at 1 to 0. Videos at 2 are never touched, and a chapter at 2 changes nothing.
        helper.getView<View>(R.id.cb_one).setOnClickListener {
            when (chapter.is_check()) {
                0 -> videos.forEach { if (it.is_check() == 0) it.set_check(1) }
                1 -> videos.forEach { if (it.is_check() == 1) it.set_check(0) }
            }
            checkChangeListener?.invoke(getCheckSize())
            notifyDataSetChanged()
        }
        // Clearing the listener is needed because a recycled holder may still carry another row's
        // listener.
        if (chapter.vod_count == "0") {
            helper.itemView.setOnClickListener(null)
            return
        }
        helper.itemView.setOnClickListener {
            // Only one lesson and one chapter stay open: others close first, then positions are read again.
            if (proTwoExpandPosition != -1) {
                // The lesson is collapsed first, so its videos are removed before any chapter
                // position is read.
                collapse(proTwoExpandPosition + headerLayoutCount, false)
                proTwoExpandPosition = -1
            }
            var position = data.indexOf(chapter)
            // If another chapter is open, it is collapsed and this row's index is read again,
            // since removing those children shifts it. For example, an open chapter at 0 with 4
            // children puts this one at 5, which becomes 1.
            if (proOneExpandPosition != -1 && proOneExpandPosition != position) {
                collapse(proOneExpandPosition + headerLayoutCount, false)
                proOneExpandPosition = -1
                position = data.indexOf(chapter)
            }
            if (chapter.isExpanded) {
                collapse(position + headerLayoutCount, false)
                proOneExpandPosition = -1
            } else {
                expand(position + headerLayoutCount, false)
                // The stored value is a data index; the header count is added only for the
                // base-class calls and the listener.
                proOneExpandPosition = position
                expandListener?.invoke(position + headerLayoutCount)
            }
        }
    }

    private fun bindLesson(helper: BaseViewHolder, lesson: ItemVideoTwoBean) {
        helper.setGone(R.id.cb_two, isEdit)
        // view_stub shows only when is_chapter() is not "1".
        helper.setGone(R.id.view_stub, lesson.is_chapter() != "1")
        helper.setText(R.id.tv_title, lesson.name + " (" + (lesson.vod_count ?: lesson.vod_list.size.toString()) + ")")
        SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), if (lesson.vod_count == "0") R.color.gray_999999 else R.color.gray_333333)
        SkinManager.get().setViewBackground(helper.getView(R.id.tv_open), if (lesson.isExpanded) R.drawable.icon_two_llist_down else R.drawable.icon_one_list_close)
        helper.setVisible(R.id.tv_history, !lesson.isExpanded && CourseVideoRowBinder.history()?.lesson_id == lesson.id)
        // The same cache and check rules as for chapters, applied to this lesson's own vod_list.
        if (!isFromLocal) {
            if (lesson.vod_list.all { CourseVideoRowBinder.cacheCount(it) > 0 }) {
                lesson.set_check(2)
            } else if (lesson.is_check() == 2) {
                lesson.set_check(0)
            }
        }
        if (lesson.is_check() != 2) {
            lesson.set_check(if (lesson.vod_list.any { it.is_check() == 0 }) 0 else 1)
        }
        CourseVideoRowBinder.setCheckIcon(helper.getView(R.id.cb_two), lesson.is_check())
        helper.getView<View>(R.id.cb_two).setOnClickListener {
            when (lesson.is_check()) {
                0 -> lesson.vod_list.forEach { if (it.is_check() == 0) it.set_check(1) }
                1 -> lesson.vod_list.forEach { if (it.is_check() == 1) it.set_check(0) }
            }
            checkChangeListener?.invoke(getCheckSize())
            notifyDataSetChanged()
        }
        if (lesson.vod_count == "0") {
            helper.itemView.setOnClickListener(null)
            return
        }
        helper.itemView.setOnClickListener {
            val position = data.indexOf(lesson)
            // position is read before the old lesson collapses and current after it. For example,
            // an open lesson at 3 with 3 videos moves this row from 7 to 4 between the two reads.
            if (proTwoExpandPosition != -1 && proTwoExpandPosition != position) {
                collapse(proTwoExpandPosition + headerLayoutCount, false)
                proTwoExpandPosition = -1
            }
            val current = data.indexOf(lesson)
            if (lesson.isExpanded) {
                collapse(current + headerLayoutCount, false)
                proTwoExpandPosition = -1
            } else {
                expand(current + headerLayoutCount, false)
                proTwoExpandPosition = current
                expandListener?.invoke(current + headerLayoutCount)
            }
        }
    }

    /** Leaving edit mode clears the choice. */
    fun setIsEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        if (!isEdit) {
            // selectAll is forced to true, so setCheckAll flips it to false, resets every video
            // not at 2 to 0 and reports a count of 0.
            selectAll = true
            setCheckAll()
        }
        notifyDataSetChanged()
    }

    fun isSelectAll(): Boolean = selectAll

    /** Chooses every free video, or clears the choice when all were chosen. */
    fun setCheckAll() {
        // The flag flips without looking at the current choices, so each call does the opposite of
        // the one before.
        selectAll = !selectAll
        videos().forEach {
            if (it.is_check() != 2) {
                // Videos at 2 keep their state; the others get 1 only when choosing and isFree
                // accepts them under the same live rule as convert.
                it.set_check(if (selectAll && CourseVideoRowBinder.isFree(it, isLive || it.play_type == "1", isFromLocal)) 1 else 0)
            }
        }
        checkChangeListener?.invoke(getCheckSize())
        notifyDataSetChanged()
    }

    /**
     * Counts videos in state 1 across all chapters, whether they are open or not.
     */
    fun getCheckSize(): Int = videos().count { it.is_check() == 1 }

    /** The chosen videos, stamped with course, chapter and lesson names; a non-empty choice leaves edit mode. */
    fun getDownLoadList(cateName: String): ArrayList<ItemVideoDetailsBean> {
        val list = ArrayList<ItemVideoDetailsBean>()
        chapters().forEach { chapter ->
            chapter.lesson_list.forEach { CourseVideoRowBinder.chosen(it.vod_list, cateName, chapter.name, it.name, list) }
        }
        // The list is filled first, because setIsEdit(false) then resets the check state of every
        // video not at 2.
        if (list.isNotEmpty()) {
            setIsEdit(false)
        }
        return list
    }

    /** Updates the collect flag of the first video with this id (no redraw). */
    fun collectChangeEvent(mediaId: String, isCollect: Boolean) {
        // Searches every lesson's videos, open or not; when no id matches, nothing changes.
        videos().firstOrNull { it.id == mediaId }?.is_coll = if (isCollect) "1" else "0"
    }
}
