/*
 * Binds a three-level expandable list of course videos to a RecyclerView: chapter rows (type 0),
 * lesson rows (type 1) and video rows (type 2), all bound from ItemVideoBean. Each row carries a
 * check state: 0 is unselected, 1 is selected, and 2 is cached or not selectable. convert
 * re-derives that state on every bind from the greenDAO video cache table and from the children's
 * states. The shared fields proOneExpandPosition and proTwoExpandPosition record the expanded
 * chapter and lesson, so that clicks keep at most one of each open. Checkbox clicks and
 * setCheckAll cascade states down the tree, report the selected-video count through the check
 * listener and then redraw everything. getDownLoadList collects the selected videos and leaves
 * edit mode.
 */
package com.lorlezo.module_course.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.lorlezo.lib_model.bean.course.CoursePlayHistoryBean
import com.lorlezo.lib_model.bean.course.ItemVideoBean
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoThreeBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

/**
 * The backing list is flat: a chapter's lessons and a lesson's videos are in it only while their
 * parent is expanded. The chapter-level helpers below therefore reach children through lesson_list
 * and vod_list, not through the adapter rows.
 */
class CourseVideoThreeAdapter(data: ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Adapter position of the expanded chapter row, or -1 when none is recorded. The lesson click
     * handler relies on it to compute lesson positions.
     */
    var proOneExpandPosition = -1
    /**
     * Adapter position of the expanded lesson row, or -1 when none is recorded. Chapter and lesson
     * clicks collapse it before opening another row.
     */
    var proTwoExpandPosition = -1
    /**
     * True in download-selection mode. It shows the checkboxes on all three row types and the
     * download-state label on video rows.
     */
    var isEdit = false
    /**
     * Toggled by setCheckAll. After a toggle, true means the last action selected everything.
     */
    var isSelectAll = false
    /**
     * Switches video rows to the live layout and changes how the cache and check state are judged
     * for live items.
     */
    var isLive = false
    /**
     * Receives the number of selected videos (getCheckSize) after any checkbox or select-all
     * change.
     */
    private var mCheckChangeListener: ((Int) -> Unit)? = null
    var mVideoDetailsClickListener: ((Int, Int, Int, ItemVideoBean) -> Unit)? = null
    var mExpandListener: ((Int) -> Unit)? = null
    private var mGoLiveListener: ((ItemVideoDetailsBean) -> Unit)? = null
    /**
     * When true, the list shows local content. Cache lookups then do not force rows into state 2,
     * and live rows always show the replay label.
     */
    var isFromLocal = false
    /**
     * Reused by getDownLoadList: it is cleared and refilled on each call, and the same instance is
     * returned.
     */
    var downLoadVideoList = arrayListOf<ItemVideoBean>()

    /**
     * Maps each item type to its layout. The item type returned by each entity decides which
     * branch of convert binds it.
     */
    init {
        addItemType(0, R.layout.item_video_list_level0)
        addItemType(1, R.layout.item_video_list_level1)
        addItemType(2, R.layout.item_video_list)
    }

    fun setCheckChangeLis(mListener: (Int) -> Unit) {
        this.mCheckChangeListener = mListener
    }

    fun setVideoDetailsClickListener(listener: ((Int, Int, Int, ItemVideoBean) -> Unit)?) {
        mVideoDetailsClickListener = listener
    }

    fun setExpandListener(listener: ((Int) -> Unit)?) {
        mExpandListener = listener
    }

    fun setGoLiveClickLis(lis: ((ItemVideoDetailsBean) -> Unit)?) {
        mGoLiveListener = lis
    }

    /**
     * Runs on every bind, including each notifyDataSetChanged. Check states are recomputed here,
     * so a redraw after a click also settles parent states from their children.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            0 -> {
                val lv0 = item as ItemVideoBean
                // BaseViewHolder.setGone shows the view when the flag is true, so the checkbox
                // appears only in edit mode.
                helper.setGone(R.id.cb_one, isEdit)
                // With no vod_count from the item, the title shows how many videos of this chapter
                // are fully downloaded (Is_done "1") for the current question-bank type and course
                // type "1".
                if (lv0.vod_count.isNullOrEmpty()) {
                    val size = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                            .where(VideoCacheBeanDao.Properties.Chapter_id.eq(lv0.id),
                                    VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType())
                                    , VideoCacheBeanDao.Properties.Course_type.eq("1")
                                    , VideoCacheBeanDao.Properties.Is_done.eq("1"))
                            .list().size
                    helper.setText(R.id.tv_title, lv0.name + " (" + size + ")")
                } else {
                    helper.setText(R.id.tv_title, lv0.name + " (" + lv0.vod_count + ")")
                }
                // A chapter reporting "0" videos is greyed out and cannot be expanded. A null or
                // empty count does not match "0", so such chapters stay clickable.
                if (lv0.vod_count == "0") {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_999999)
                    helper.itemView.setOnClickListener(null)
                } else {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)
                    helper.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // An open lesson is collapsed first, so its videos leave the list
                            // before this chapter's position is read.
                            if (proTwoExpandPosition != -1) {
                                collapse(proTwoExpandPosition, false)
                                proTwoExpandPosition = -1
                            }

                            // getParentPosition is read again after collapsing another chapter,
                            // because that collapse can move this row up. Example: chapter A at 0
                            // is open with 5 lessons, and chapter B sits at 6; once A collapses, B
                            // is at 1.
                            var pos = getParentPosition(lv0)
                            if (proOneExpandPosition != -1 && proOneExpandPosition != pos) {
                                collapse(proOneExpandPosition, false)
                                proOneExpandPosition = -1
                                pos = getParentPosition(lv0)
                            }
                            // Toggles this chapter. Only an expand records the position and
                            // notifies the expand listener with the new position.
                            if (lv0.isExpanded) {
                                collapse(pos, false)
                            } else {
                                expand(pos, false)
                                proOneExpandPosition = pos
                                if (mExpandListener != null) {
                                    mExpandListener?.invoke(pos)
                                }
                            }
                        }
                    })
                }
                // The "continue" marker appears on a collapsed chapter only. It shows when the
                // last-played record stored as JSON under "videoPlayHistory" names this chapter as
                // its category_id.
                if (lv0.isExpanded) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_open), R.drawable.icon_one_list_down)
                    helper.setVisible(R.id.tv_history, false)
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_open), R.drawable.icon_one_list_close)
                    if (SharedPreferencesUtil.getInstance().getValue("videoPlayHistory", "") != "") {
                        val historyBean = Gson().fromJson(SharedPreferencesUtil.getInstance().getValue("videoPlayHistory", "").toString(), CoursePlayHistoryBean::class.java)
                        if (historyBean.category_id == lv0.id) {
                            helper.setVisible(R.id.tv_history, true)
                        } else {
                            helper.setVisible(R.id.tv_history, false)
                        }
                    } else {
                        helper.setVisible(R.id.tv_history, false)
                    }
                }

                // Every cache row for the chapter counts here, downloading or done. When the rows
                // match or exceed the total number of videos across all lessons, the chapter
                // becomes state 2. Example: 3 lessons of 2 videos give 6, and 6 cache rows mark it
                // cached. A chapter with no videos gives 0 >= 0, so it is also marked 2.
                if (!isFromLocal) {
                    val size = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                            .where(VideoCacheBeanDao.Properties.Chapter_id.eq(lv0.id),
                                    VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType())
                                    , VideoCacheBeanDao.Properties.Course_type.eq("1")).list().size
                    var total = 0
                    for (vodBean in lv0.lesson_list) {
                        for (item in vodBean.vod_list) {
                            total++
                        }
                    }
                    if (size >= total) {
                        lv0.set_check(2)
                    } else {
                        // Cache rows have dropped below the total, so a chapter previously marked
                        // cached becomes selectable again.
                        if (lv0.is_check() == 2) {
                            lv0.set_check(0)
                        }
                    }
                }
                // A chapter not in state 2 is selected only when no video is unselected. Lessons
                // already in state 2 are skipped. A single video at 0 in any other lesson makes
                // the chapter 0, and empty lesson lists leave it at 1.
                if (lv0.is_check() != 2) {
                    lv0.set_check(1)
                    outside@ for (itemVideoTwoBean in lv0.lesson_list) {
                        if (itemVideoTwoBean.is_check() == 2) {
                            continue
                        }
                        for (vo in itemVideoTwoBean.vod_list) {
                            if (vo.is_check() == 0) {
                                lv0.set_check(0)
                                break@outside
                            }
                        }
                    }
                }
                // Icons follow the check state: 0 is empty, 1 is ticked, and 2 is the disabled
                // icon. Any unexpected value falls back to empty.
                when (lv0.is_check()) {
                    0 -> {
                        SkinManager.get().setViewBackground(helper.getView(R.id.cb_one), R.drawable.icon_select_no)
                    }
                    1 -> {
                        SkinManager.get().setViewBackground(helper.getView(R.id.cb_one), R.drawable.icon_select_yes)
                    }
                    2 -> {
                        SkinManager.get().setViewBackground(helper.getView(R.id.cb_one), R.drawable.icon_item_unselect)
                    }
                    else -> {
                        SkinManager.get().setViewBackground(helper.getView(R.id.cb_one), R.drawable.icon_select_no)
                    }
                }
                helper.getView<TextView>(R.id.cb_one).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Selecting a chapter cascades only into lessons that are at 0, and their
                        // videos at 0 become 1. Deselecting cascades only into lessons at 1.
                        // State-2 entries are never changed, and a state-2 chapter ignores the
                        // click.
                        when (lv0.is_check()) {
                            0 -> {
                                lv0.set_check(1)
                                for (itemVideoTwoBean in lv0.lesson_list) {
                                    if (itemVideoTwoBean.is_check() == 0) {
                                        itemVideoTwoBean.set_check(1)
                                        for (vo in itemVideoTwoBean.vod_list) {
                                            if (vo.is_check() == 0) {
                                                vo.set_check(1)
                                            }
                                        }
                                    }
                                }
                            }
                            1 -> {
                                lv0.set_check(0)
                                for (itemVideoTwoBean in lv0.lesson_list) {
                                    if (itemVideoTwoBean.is_check() == 1) {
                                        itemVideoTwoBean.set_check(0)
                                        for (vo in itemVideoTwoBean.vod_list) {
                                            if (vo.is_check() == 1) {
                                                vo.set_check(0)
                                            }
                                        }
                                    }
                                }
                            }
                            2 -> {
                            }
                        }
                        if (mCheckChangeListener != null) {
                            mCheckChangeListener?.invoke(getCheckSize())
                        }
                        // A full redraw is needed because the cascade changes rows that may be
                        // visible elsewhere, and convert must re-derive the parent states.
                        notifyDataSetChanged()
                    }
                })
            }
            1 -> {
                val lv1 = item as ItemVideoBean
                helper.setGone(R.id.cb_two, isEdit)
                // Without vod_count, the title shows downloaded videos matching this lesson by
                // parent chapter (cate_id), chapter (category_id) and second-level id.
                if (lv1.vod_count.isNullOrEmpty()) {
                    val size = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                            .where(VideoCacheBeanDao.Properties.Parent_chapter_id.eq(lv1.cate_id),
                                    VideoCacheBeanDao.Properties.Chapter_id.eq(lv1.category_id),
                                    VideoCacheBeanDao.Properties.Second_id.eq(lv1.id),
                                    VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType())
                                    , VideoCacheBeanDao.Properties.Course_type.eq("1")
                                    , VideoCacheBeanDao.Properties.Is_done.eq("1"))
                            .list().size
                    helper.setText(R.id.tv_title, lv1.name + " (" + size + ")")
                } else {
                    helper.setText(R.id.tv_title, lv1.name + " (" + lv1.vod_count + ")")
                }
                if (lv1.vod_count == "0") {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_999999)
                    helper.itemView.setOnClickListener(null)
                } else {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)
                    helper.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // The lesson's position is computed as if no other lesson were open:
                            // chapter position + 1 + index in lesson_list. Example: chapter at 2,
                            // lesson index 3, gives 6. The figure becomes true once any open
                            // lesson above it is collapsed on the next lines, because its videos
                            // are removed.
                            val pos: Int = if (proOneExpandPosition == -1) {
                                data.indexOf(lv1)
                            } else {
                                (data[proOneExpandPosition] as ItemVideoBean).lesson_list.indexOf(lv1) + proOneExpandPosition + 1
                            }
                            if (proTwoExpandPosition != -1 && proTwoExpandPosition != pos) {
                                collapse(proTwoExpandPosition, false)
                                proTwoExpandPosition = -1
                            }
                            // When no chapter position is recorded, the lesson is looked up
                            // directly in the flat data.
                            val mPos = if (proOneExpandPosition == -1) {
                                data.indexOf(lv1)
                            } else {
                                pos
                            }
                            if (lv1.isExpanded) {
                                collapse(mPos, false)
                            } else {
                                expand(mPos, false)
                                proTwoExpandPosition = mPos
                                if (mExpandListener != null) {
                                    mExpandListener?.invoke(mPos)
                                }
                            }
                        }
                    })
                }

                // As for chapters, the history marker shows only while the lesson is collapsed,
                // matched against the stored lesson_id.
                if (lv1.isExpanded) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_open), R.drawable.icon_two_llist_down)
                    helper.setVisible(R.id.tv_history, false)
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_open), R.drawable.icon_one_list_close)
                    if (SharedPreferencesUtil.getInstance().getValue("videoPlayHistory", "") != "") {
                        val historyBean = Gson().fromJson(SharedPreferencesUtil.getInstance().getValue("videoPlayHistory", "").toString(), CoursePlayHistoryBean::class.java)
                        if (historyBean.lesson_id == lv1.id) {
                            helper.setVisible(R.id.tv_history, true)
                        } else {
                            helper.setVisible(R.id.tv_history, false)
                        }
                    } else {
                        helper.setVisible(R.id.tv_history, false)
                    }
                }

                // view_stub is hidden when is_chapter() is "1" and shown otherwise.
                if (lv1.is_chapter() == "1") {
                    helper.setGone(R.id.view_stub, false)
                } else {
                    helper.setGone(R.id.view_stub, true)
                }

                // A video counts as cached when a cache row exists for its parent chapter and
                // media id. For live lessons, a video already in state 2 also counts, which covers
                // live items that cannot be downloaded. The lesson becomes 2 only when every video
                // counts, and an empty lesson also becomes 2.
                if (!isFromLocal) {
                    var size = 0
                    var total = 0
                    for (videoDetailsBean in lv1.vod_list) {
                        if (if (isLive) {
                                    videoDetailsBean.is_check() == 2 || SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                                            .where(VideoCacheBeanDao.Properties.Parent_chapter_id.eq(lv1.cate_id),
                                                    VideoCacheBeanDao.Properties.Media_id.eq(videoDetailsBean.id.toLong()),
                                                    VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType())
                                                    , VideoCacheBeanDao.Properties.Course_type.eq("1")).list().size > 0
                                } else {
                                    SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                                            .where(VideoCacheBeanDao.Properties.Parent_chapter_id.eq(lv1.cate_id),
                                                    VideoCacheBeanDao.Properties.Media_id.eq(videoDetailsBean.id.toLong()),
                                                    VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType())
                                                    , VideoCacheBeanDao.Properties.Course_type.eq("1")).list().size > 0
                                }) {
                            size++
                        }
                        total++
                    }
                    if (size >= total) {
                        lv1.set_check(2)
                    } else {
                        if (lv1.is_check() == 2) {
                            lv1.set_check(0)
                        }
                    }
                }
                // As for chapters, a lesson not in state 2 is selected only when none of its
                // videos is at 0.
                if (lv1.is_check() != 2) {
                    lv1.set_check(1)
                    for (vo in lv1.vod_list) {
                        if (vo.is_check() == 0) {
                            lv1.set_check(0)
                            break
                        }
                    }
                }
                when (lv1.is_check()) {
                    0 -> {
                        SkinManager.get().setViewBackground(helper.getView(R.id.cb_two), R.drawable.icon_select_no)
                    }
                    1 -> {
                        SkinManager.get().setViewBackground(helper.getView(R.id.cb_two), R.drawable.icon_select_yes)
                    }
                    2 -> {
                        SkinManager.get().setViewBackground(helper.getView(R.id.cb_two), R.drawable.icon_item_unselect)
                    }
                    else -> {
                        SkinManager.get().setViewBackground(helper.getView(R.id.cb_two), R.drawable.icon_select_no)
                    }
                }
                helper.itemView.setOnLongClickListener {
                    // 1.获取当前删除Entity的具体位置
                    val position = helper.adapterPosition
                    // 2.删除当前主要Entity的父Entity 位置
                    val parentPosition = getParentPositionInAll(position)
                    // 3.删除该Entity
                    remove(position)
                    // 4.删除之后,判断父Entity 是否有子Entity，没有子Entity的话, 则删除父Entity
                    if (parentPosition != -1) {
                        // The cast assumes the position returned for a lesson row points at an
                        // expandable chapter entity.
                        val entity = data[parentPosition] as IExpandable<*>
                        if (!hasSubItems(entity)) {
                            remove(parentPosition)
                        }
                    }
                    true
                }
                helper.getView<TextView>(R.id.cb_two).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Lesson selection cascades to its videos: 0 selects the videos at 0, 1
                        // clears the videos at 1, and state-2 videos and lessons are left alone.
                        when (lv1.is_check()) {
                            0 -> {
                                lv1.set_check(1)
                                for (vo in lv1.vod_list) {
                                    if (vo.is_check() == 0) {
                                        vo.set_check(1)
                                    }
                                }
                            }
                            1 -> {
                                lv1.set_check(0)
                                for (vo in lv1.vod_list) {
                                    if (vo.is_check() == 1) {
                                        vo.set_check(0)
                                    }
                                }
                            }
                            2 -> {
                            }
                        }
                        if (mCheckChangeListener != null) {
                            mCheckChangeListener?.invoke(getCheckSize())
                        }
                        notifyDataSetChanged()
                    }
                })
            }
            2 -> {
                val itemVideo = item as ItemVideoBean
                helper.setGone(R.id.cb_video, isEdit)
                // Video rows never show the divider that lesson rows toggle.
                helper.setGone(R.id.view_stub, true)
                // Live items use the rl_live block, and recorded videos use rl_video. Exactly one
                // of the two is visible.
                if (isLive) {
                    helper.setGone(R.id.rl_video, false)
                    helper.setGone(R.id.rl_live, true)
                    helper.setText(R.id.tv_live_title, itemVideo.title)
                    helper.setText(R.id.tv_live_time, itemVideo.star_time + "-" + itemVideo.end_time)
                    // Local live items are always shown as replays ("看回放"). Their time field shows
                    // the duration converted from seconds, or "0" when there is none.
                    if (isFromLocal) {
                        helper.setBackgroundRes(R.id.tv_live_state, R.drawable.shape_radius_blue_ract_3_1)
                        helper.setText(R.id.tv_live_state, "看回放")
                        helper.setGone(R.id.riv_watch, false)
                        helper.setText(R.id.tv_live_time, if (itemVideo.duration.isNullOrEmpty()) {
                            "0"
                        } else {
                            TimeUtil.secToTime(itemVideo.duration.toInt())
                        })
                    } else {
                        // is_on_air selects the live label: "1" is live now ("直播中"), "2" is a
                        // replay, and anything else is not started ("未开始").
                        when (itemVideo.is_on_air()) {
                            "1" -> {
                                //正在直播
                                helper.setBackgroundRes(R.id.tv_live_state, R.drawable.shape_radius_red_ract_3_1)
                                helper.setText(R.id.tv_live_state, "直播中")
                                helper.setGone(R.id.riv_watch, false)
                            }
                            "2" -> {
                                //回放
                                helper.setBackgroundRes(R.id.tv_live_state, R.drawable.shape_radius_blue_ract_3_1)
                                // A replay with no aliyun_id is shown as transcoding ("转码中").
                                // Otherwise it shows the replay label and duration, and riv_watch
                                // appears unless is_watch() is "1".
                                if (TextUtils.isEmpty(itemVideo.aliyun_id)) {
                                    helper.setText(R.id.tv_live_state, "转码中")
                                    helper.setGone(R.id.riv_watch, false)
                                } else {
                                    helper.setText(R.id.tv_live_state, "看回放")
                                    helper.setGone(R.id.riv_watch, itemVideo.is_watch() != "1")
                                    helper.setText(R.id.tv_live_time, if (itemVideo.duration.isNullOrEmpty()) {
                                        "0"
                                    } else {
                                        TimeUtil.secToTime(itemVideo.duration.toInt())
                                    })
                                }

                            }
                            else -> {
                                //未开始
                                helper.setBackgroundRes(R.id.tv_live_state, R.drawable.shape_radius_gray_3)
                                helper.setText(R.id.tv_live_state, "未开始")
                                helper.setGone(R.id.riv_watch, false)
                            }
                        }
                    }
                } else {
                    helper.setGone(R.id.rl_video, true)
                    helper.setGone(R.id.rl_live, false)
                    // Recorded videos load their thumbnail with Glide using the shared video
                    // options, then show title, teacher and the "继续看" (continue watching) labels.
                    Glide.with(mContext).load(itemVideo.thumb_url)
                            .apply(GlideHelp.videoOptions()).into(helper.getView<ImageView>(R.id.iv_icon))
                    helper.setText(R.id.tv_title, itemVideo.title)
                    helper.setText(R.id.tv_teacher, itemVideo.teacher)
                    helper.setText(R.id.tv_history, "继续看")
                    helper.setText(R.id.tv_live_history, "继续看")
                }
                // A duration containing ":" is treated as already formatted. Otherwise it is taken
                // as whole seconds for TimeUtil.secToTime, and an empty value shows "0".
                if (itemVideo.duration.contains(":")) {
                    helper.setText(R.id.tv_video_duration, itemVideo.duration)
                } else {
                    helper.setText(R.id.tv_video_duration, if (itemVideo.duration.isNullOrEmpty()) {
                        "0"
                    } else {
                        TimeUtil.secToTime(itemVideo.duration.toInt())
                    })
                }

                // Play counts that already contain ":" or "w" are shown as is. Numeric counts of
                // 10000 or more are divided by 10000 to one decimal with the 万 suffix, so 12345
                // shows "1.2万" and 9999 shows "9999".
                if (itemVideo.play_num.isEmpty()) {
                    helper.setText(R.id.tv_num, "0")
                } else {
                    if (itemVideo.play_num.contains(":") || itemVideo.play_num.contains("w")) {
                        helper.setText(R.id.tv_num, itemVideo.play_num)

                    } else {
                        if (itemVideo.play_num.toInt() >= 10000) {
                            helper.setText(R.id.tv_num, String.format("%.1f", (itemVideo.play_num.toDouble() / 10000)) + "万")
                        } else {
                            helper.setText(R.id.tv_num, itemVideo.play_num)
                        }
                    }
                }

                //判断是否是最近学习视频
                if (SharedPreferencesUtil.getInstance().getValue("videoPlayHistory", "") != "") {
                    val historyBean = Gson().fromJson(SharedPreferencesUtil.getInstance().getValue("videoPlayHistory", "").toString(), CoursePlayHistoryBean::class.java)
                    if (historyBean.id == itemVideo.id) {
                        helper.setVisible(R.id.tv_history, true)
                        helper.setVisible(R.id.tv_live_history, true)
                    } else {
                        helper.setVisible(R.id.tv_history, false)
                        helper.setVisible(R.id.tv_live_history, false)
                    }
                } else {
                    helper.setVisible(R.id.tv_history, false)
                    helper.setVisible(R.id.tv_live_history, false)
                }
                helper.setVisible(R.id.tv_progress, true)
                helper.setGone(R.id.tv_clock, false)
                // The progress saved under this video's id is shown as "已看N%" when above 0. A
                // missing record or 0 leaves the text empty.
                val databean = SqLiteHelper.getVideoSpeedOfProgressDao().load(itemVideo.id.toLong())
                if (databean != null && databean.progress > 0) {
                    helper.setText(R.id.tv_progress, "已看" + databean.progress + "%")
                } else {
                    helper.setText(R.id.tv_progress, "")
                }
                // This query for the video's cache rows drives both the check state below and the
                // download label in edit mode.
                val queryList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                        .where(VideoCacheBeanDao.Properties.Parent_chapter_id.eq(itemVideo.cate_id),
                                VideoCacheBeanDao.Properties.Media_id.eq(itemVideo.id.toLong()),
                                VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType())
                                , VideoCacheBeanDao.Properties.Course_type.eq("1")).list()
                // Any cache row marks a non-local video as state 2.
                if (queryList != null && queryList.size > 0) {
                    if (!isFromLocal) {
                        itemVideo.set_check(2)
                    }
                } else {
                    // With no cache row, a state-2 video is reset to 0 when it is a recorded
                    // video, or a live replay with an aliyun_id. Other live items keep state 2 and
                    // stay unselectable.
                    if (itemVideo.is_check() == 2) {
                        if (isLive && itemVideo.is_on_air() == "2" && !TextUtils.isEmpty(itemVideo.aliyun_id)) {
                            itemVideo.set_check(0)
                        } else if (!isLive) {
                            itemVideo.set_check(0)
                        }
                    }
                }

                // In edit mode a cached video replaces its duration block with "已下载" (downloaded)
                // when its first cache row has is_done "1", or "下载中" (downloading) otherwise.
                if (isEdit) {
                    if (queryList != null && queryList.size > 0) {
                        helper.getView<TextView>(R.id.tv_down_state).visibility = View.VISIBLE
                        helper.getView<LinearLayout>(R.id.tv_seconds).visibility = View.GONE
                        if (queryList[0].is_done == "1") {
                            helper.setText(R.id.tv_down_state, "已下载")
                        } else {
                            helper.setText(R.id.tv_down_state, "下载中")
                        }
                    } else {
                        helper.getView<TextView>(R.id.tv_down_state).visibility = View.GONE
                        helper.getView<LinearLayout>(R.id.tv_seconds).visibility = View.VISIBLE
                    }
                } else {
                    helper.getView<TextView>(R.id.tv_down_state).visibility = View.GONE
                    helper.getView<LinearLayout>(R.id.tv_seconds).visibility = View.VISIBLE
                }
                when (itemVideo.is_check()) {
                    0 -> {
                        SkinManager.get().setViewBackground(helper.getView(R.id.cb_video), R.drawable.icon_select_no)
                    }
                    1 -> {
                        SkinManager.get().setViewBackground(helper.getView(R.id.cb_video), R.drawable.icon_select_yes)
                    }
                    2 -> {
                        SkinManager.get().setViewBackground(helper.getView(R.id.cb_video), R.drawable.icon_item_unselect)
                    }
                    else -> {
                        SkinManager.get().setViewBackground(helper.getView(R.id.cb_video), R.drawable.icon_select_no)
                    }
                }
                helper.getView<TextView>(R.id.cb_video).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Videos toggle between 0 and 1 and redraw so parents re-derive. State 2
                        // only explains itself: live-now or replay-without-aliyun_id items have no
                        // replay to download, and others are already downloaded.
                        when (itemVideo.is_check()) {
                            0 -> {
                                item.set_check(1)
                                notifyDataSetChanged()
                            }
                            1 -> {
                                item.set_check(0)
                                notifyDataSetChanged()
                            }
                            2 -> {
                                if (isLive) {
                                    when (itemVideo.is_on_air()) {
                                        "1" -> {
                                            ToastUtils.showShort("当前视频暂无回放，无法下载")
                                        }
                                        "2" -> {
                                            if (TextUtils.isEmpty(itemVideo.aliyun_id)) {
                                                ToastUtils.showShort("当前视频暂无回放，无法下载")
                                            } else {
                                                ToastUtils.showShort("视频已下载")
                                            }
                                        }
                                    }
                                } else {
                                    ToastUtils.showShort("视频已下载")
                                }

                            }
                        }
                        // The count is reported even for state-2 clicks, where it is unchanged.
                        if (mCheckChangeListener != null) {
                            mCheckChangeListener?.invoke(getCheckSize())
                        }
                    }
                })

            }
        }
    }


    fun setIsLive(isLive: Boolean) {
        this.isLive = isLive
    }

    /**
     * Leaving edit mode forces isSelectAll to true so that setCheckAll flips it to false and
     * clears every non-2 selection. That call already redraws, and the final notify covers
     * entering edit mode.
     */
    fun setIsEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        if (!isEdit) {
            isSelectAll = true
            setCheckAll()
        }
        notifyDataSetChanged()
    }

    /**
     * Each call inverts the previous select-all state, then applies it through chapter rows to
     * every lesson and video, including collapsed ones. Entries in state 2 are never changed.
     */
    fun setCheckAll() {
        isSelectAll = !isSelectAll
        if (isSelectAll) {
            data.forEach {
                if (it.itemType == 0) {
                    // Chapter rows are cast to ItemVideoThreeBean here, while convert casts them
                    // to ItemVideoBean.
                    it as ItemVideoThreeBean
                    if (it.is_check() != 2) {
                        it.set_check(1)
                    }
                    it.lesson_list.forEach { itemVideoTwoBean ->
                        if (itemVideoTwoBean.is_check() != 2) {
                            itemVideoTwoBean.set_check(1)
                        }
                        itemVideoTwoBean.vod_list.forEach { itemVideoDetailsBean ->
                            if (itemVideoDetailsBean.is_check() != 2) {
                                itemVideoDetailsBean.set_check(1)
                            }
                        }
                    }

                }
            }
        } else {
            data.forEach {
                if (it.itemType == 0) {
                    it as ItemVideoThreeBean
                    if (it.is_check() != 2) {
                        it.set_check(0)
                    }
                    it.lesson_list.forEach { itemVideoTwoBean ->
                        if (itemVideoTwoBean.is_check() != 2) {
                            itemVideoTwoBean.set_check(0)
                        }
                        itemVideoTwoBean.vod_list.forEach { itemVideoDetailsBean ->
                            if (itemVideoDetailsBean.is_check() != 2) {
                                itemVideoDetailsBean.set_check(0)
                            }
                        }
                    }
                }
            }
        }
        if (mCheckChangeListener != null) {
            mCheckChangeListener?.invoke(getCheckSize())
        }
        notifyDataSetChanged()
    }

    fun isFromLocal(isFromLocal: Boolean) {
        this.isFromLocal = isFromLocal
    }

    /**
     * Walks every chapter's lessons and videos, stamps each video with the course, chapter and
     * lesson names, and keeps those in state 1.
     */
    fun getDownLoadList(cateName: String): ArrayList<ItemVideoBean> {
        downLoadVideoList.clear()
        data.forEach {
            if (it.itemType == 0) {
                it as ItemVideoBean
                it.lesson_list.forEach { two ->
                    two.vod_list.forEach { video ->
                        video.setCate_name(cateName)
                        video.setCategory_name(it.name)
                        video.setLesson_name(two.name)
                        if (video.is_check() == 1) {
                            downLoadVideoList.add(video)
                        }
                    }
                }
            }
        }
        // A non-empty result leaves edit mode, which clears the check states of the returned
        // videos as well. The caller must therefore read the list, not the states. The next call
        // clears this same list.
        if (downLoadVideoList.size > 0) {
            setIsEdit(false)
        }
        return downLoadVideoList
    }

    /**
     * Counts videos in state 1 across all chapters through lesson_list, so collapsed videos count
     * too. Example: two selected videos in one lesson and one in another chapter give 3.
     */
    fun getCheckSize(): Int {
        var size = 0
        data.forEach {
            if (it.itemType == 0) {
                it as ItemVideoThreeBean
                it.lesson_list.forEach { two ->
                    two.vod_list.forEach { video ->
                        if (video.is_check() == 1) {
                            size++
                        }
                    }
                }
            }
        }
        return size
    }

    /**
     * Sets the collect flag ("1" or "0") on the first video whose id matches mediaId. The labeled
     * return leaves the whole search at that first match. No redraw is triggered here.
     */
    fun collectChangeEvent(mediaId: String, isCollect: Boolean) {
        run outside@{
            data.forEach { parent ->
                if (parent.itemType == 0) {
                    for (childParent in (parent as ItemVideoBean).lesson_list) {
                        for (videoDetailsBean in childParent.vod_list) {
                            if (videoDetailsBean.id == mediaId) {
                                if (isCollect) {
                                    videoDetailsBean.set_coll("1")
                                } else {
                                    videoDetailsBean.set_coll("0")
                                }
                                return@outside
                            }
                        }
                    }
                }
            }
        }
    }

}
