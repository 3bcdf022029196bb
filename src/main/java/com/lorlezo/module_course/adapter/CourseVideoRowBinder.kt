/*
 * bind fills a row from its video bean. It also reads the last-played record from preferences, the
 * watch progress from the progress table, and the cache rows for this media id, the current bank
 * and course type "1". Along the way it settles is_check on the bean itself, so the state stays
 * with the data across rebinds and is what select all, the count and chosen read. Taps on the
 * select box and on the row go back to the adapter through onCheckChange and onClick. chosen
 * stamps names on the videos and collects the chosen ones.
 */
package com.lorlezo.module_course.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.lorlezo.lib_model.bean.course.CoursePlayHistoryBean
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

/**
 * Binds a video row (item_video_list) of the course video lists, shared by the one-, two- and
 * three-level adapters: recorded or live form, length and plays, last-watched and progress marks,
 * download state, and the download select box (is_check: 0 free, 1 chosen, 2 cached).
 */
internal object CourseVideoRowBinder {

    /** The last played video, or null. */
    fun history(): CoursePlayHistoryBean? {
        // Nothing stored reads as an empty string and gives null; otherwise the stored JSON is
        // parsed into the history bean.
        val json = SharedPreferencesUtil.getInstance().getValue("videoPlayHistory", "").toString()
        return if (json.isEmpty()) null else Gson().fromJson(json, CoursePlayHistoryBean::class.java)
    }

    /** Rows cached for this video in the current question bank. */
    fun cacheCount(item: ItemVideoDetailsBean): Int =
        SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
            .where(VideoCacheBeanDao.Properties.Media_id.eq(item.id.toLong()),
                VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                VideoCacheBeanDao.Properties.Course_type.eq("1"))
            .list().size

    /**
     * Whether select all may choose a video: not one that bind marks 2 (cached, a live lesson
     * without replay, a locked lesson), whether or not its row has been drawn yet.
     */
    fun isFree(item: ItemVideoDetailsBean, isLive: Boolean, isFromLocal: Boolean): Boolean =
        isFromLocal || (cacheCount(item) == 0 && (!isLive || (item.is_on_air == "2" && !TextUtils.isEmpty(item.aliyun_id))) && item.is_see() != "0")

    fun bind(helper: BaseViewHolder, item: ItemVideoDetailsBean, isEdit: Boolean, isLive: Boolean, isFromLocal: Boolean,
             onCheckChange: () -> Unit, onClick: () -> Unit) {
        helper.setGone(R.id.cb_video, isEdit)
        helper.setGone(R.id.view_stub, true)
        val duration = item.duration ?: ""
        // A value with ":" is shown as given and an empty one as "0"; any other value must be
        // whole seconds, since toInt throws on anything else.
        val durationText = when {
            duration.contains(":") -> duration
            duration.isEmpty() -> "0"
            else -> TimeUtil.secToTime(duration.toInt())
        }
        if (isLive) {
            helper.setGone(R.id.rl_video, false)
            helper.setGone(R.id.rl_live, true)
            helper.setText(R.id.tv_live_title, item.title)
            helper.setText(R.id.tv_live_time, item.star_time + "-" + item.end_time)
            // is_on_air: "1" live now, "2" replay (transcoding while it has no video id), else to come.
            when {
                // Local copies always show as replays whatever is_on_air says. The order of the
                // branches matters: "2" with a video id is a replay here, and only "2" without one
                // reaches the transcoding branch.
                isFromLocal || (item.is_on_air == "2" && !TextUtils.isEmpty(item.aliyun_id)) -> {
                    helper.setBackgroundRes(R.id.tv_live_state, R.drawable.shape_radius_blue_ract_3_1)
                    helper.setText(R.id.tv_live_state, "看回放")
                    helper.setGone(R.id.riv_watch, !isFromLocal && item.is_watch() != "1")
                    helper.setText(R.id.tv_live_time, durationText)
                }
                item.is_on_air == "1" -> {
                    helper.setBackgroundRes(R.id.tv_live_state, R.drawable.shape_radius_red_ract_3_1)
                    helper.setText(R.id.tv_live_state, "直播中")
                    helper.setGone(R.id.riv_watch, false)
                }
                item.is_on_air == "2" -> {
                    helper.setBackgroundRes(R.id.tv_live_state, R.drawable.shape_radius_blue_ract_3_1)
                    helper.setText(R.id.tv_live_state, "转码中")
                    helper.setGone(R.id.riv_watch, false)
                }
                else -> {
                    helper.setBackgroundRes(R.id.tv_live_state, R.drawable.shape_radius_gray_3)
                    helper.setText(R.id.tv_live_state, "未开始")
                    helper.setGone(R.id.riv_watch, false)
                }
            }
        } else {
            helper.setGone(R.id.rl_video, true)
            helper.setGone(R.id.rl_live, false)
            Glide.with(helper.itemView.context).load(item.thumb_url)
                .apply(GlideHelp.videoOptions()).into(helper.getView<ImageView>(R.id.iv_icon))
            helper.setText(R.id.tv_title, item.title)
            helper.setText(R.id.tv_teacher, item.teacher)
            // Both history labels get the same text; their visibility is set below for either row
            // form.
            helper.setText(R.id.tv_history, "继续看")
            helper.setText(R.id.tv_live_history, "继续看")
        }
        helper.setText(R.id.tv_video_duration, durationText)
        // Counts from 10000 up read in 万 with one decimal, e.g. 12345 → "1.2万".
        val playNum = item.play_num ?: ""
        helper.setText(R.id.tv_num, when {
            playNum.isEmpty() -> "0"
            playNum.contains(":") || playNum.contains("w") -> playNum
            // Exactly 10000 gives "1.0万", and 9999 is shown as is. String.format uses the default
            // locale, so the decimal mark can differ.
            playNum.toInt() >= 10000 -> String.format("%.1f", playNum.toDouble() / 10000) + "万"
            else -> playNum
        })
        // The row is marked as last watched only when its id equals the saved history id; with no
        // history, neither label is visible.
        val isLast = history()?.id == item.id
        helper.setVisible(R.id.tv_history, isLast)
        helper.setVisible(R.id.tv_live_history, isLast)
        helper.setVisible(R.id.tv_progress, true)
        helper.setGone(R.id.tv_clock, false)
        // Progress is looked up by the media id as a Long, so item.id must be numeric; a missing
        // record or 0% leaves the text empty.
        val progress = SqLiteHelper.getVideoSpeedOfProgressDao().load(item.id.toLong())
        helper.setText(R.id.tv_progress, if (progress != null && progress.progress > 0) "已看" + progress.progress + "%" else "")

        // This is the same query as cacheCount, kept as a list so that the first row's is_done can
        // be read.
        val cache = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
            .where(VideoCacheBeanDao.Properties.Media_id.eq(item.id.toLong()),
                VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                VideoCacheBeanDao.Properties.Course_type.eq("1"))
            .list()
        // The is_check steps run in order: cache, then a live lesson without a replay, then lock,
        // each able only to raise the value to 2. In local lists a cached row keeps its current
        // value. The else branch frees a 2 left from an earlier bind once the cache row is gone.
        if (cache.isNotEmpty()) {
            if (!isFromLocal) {
                item.set_check(2)
            }
        } else if (item.is_check() == 2 && (!isLive || (item.is_on_air == "2" && !TextUtils.isEmpty(item.aliyun_id)))) {
            item.set_check(0)
        }
        // A live lesson without a replay cannot be downloaded.
        if (isLive && !isFromLocal && (item.is_on_air != "2" || TextUtils.isEmpty(item.aliyun_id)) && item.is_check() == 0) {
            item.set_check(2)
        }
        // A locked lesson (is_see "0") can be neither played nor chosen for download.
        val locked = !isFromLocal && item.is_see() == "0"
        if (locked) {
            item.set_check(2)
        }
        val downState = helper.getView<TextView>(R.id.tv_down_state)
        val seconds = helper.getView<LinearLayout>(R.id.tv_seconds)
        // The download label replaces the seconds block only in edit mode for a cached video:
        // "已下载" when the first row's is_done is "1", otherwise "下载中".
        if (isEdit && cache.isNotEmpty()) {
            downState.visibility = View.VISIBLE
            seconds.visibility = View.GONE
            downState.text = if (cache[0].is_done == "1") "已下载" else "下载中"
        } else {
            downState.visibility = View.GONE
            seconds.visibility = View.VISIBLE
        }
        // The icon is set after is_check has been settled above, so it shows the final state.
        setCheckIcon(helper.getView(R.id.cb_video), item.is_check())
        helper.getView<View>(R.id.cb_video).setOnClickListener {
            // Only 0 and 1 toggle. A 2 just shows why: locked first, then no replay, otherwise
            // already downloaded. onCheckChange runs in every case, and the adapter recounts and
            // redraws.
            when (item.is_check()) {
                0 -> item.set_check(1)
                1 -> item.set_check(0)
                else -> ToastUtils.showShort(if (locked) "该视频未解锁" else if (isLive && (item.is_on_air != "2" || TextUtils.isEmpty(item.aliyun_id))) "当前视频暂无回放，无法下载" else "视频已下载")
            }
            onCheckChange()
        }
        // A locked row shows its toast in any mode; in edit mode an unlocked row ignores the tap,
        // and choosing goes only through the box.
        helper.itemView.setOnClickListener {
            if (locked) {
                ToastUtils.showShort("该视频未解锁")
            } else if (!isEdit) {
                onClick()
            }
        }
    }

    /** Select box look of a check state. */
    fun setCheckIcon(view: View, state: Int) {
        // 1 shows the chosen icon, 2 the unselectable one, and 0 or any other value the empty box.
        SkinManager.get().setViewBackground(view, when (state) {
            1 -> R.drawable.icon_select_yes
            2 -> R.drawable.icon_item_unselect
            else -> R.drawable.icon_select_no
        })
    }

    /** Stamps each video with its course, chapter and lesson names; returns the chosen ones. */
    fun chosen(videos: List<ItemVideoDetailsBean>, cateName: String, chapterName: String?, lessonName: String?, into: ArrayList<ItemVideoDetailsBean>) {
        // Every video is stamped, chosen or not; a null chapter or lesson name leaves the bean's
        // current name, and the flat list passes null for both.
        for (video in videos) {
            video.setCate_name(cateName)
            if (chapterName != null) video.setCategory_name(chapterName)
            if (lessonName != null) video.setLesson_name(lessonName)
            if (video.is_check() == 1) {
                into.add(video)
            }
        }
    }
}
