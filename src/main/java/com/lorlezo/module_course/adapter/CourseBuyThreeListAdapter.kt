/*
 * Renders a three-level expandable video catalogue in a RecyclerView: view type 0 rows hold
 * ItemVideoThreeBean groups, type 1 rows hold ItemVideoTwoBean lessons and type 2 rows hold
 * ItemVideoDetailsBean videos. Clicking a group or lesson toggles it and first collapses the other
 * open one, which is tracked in proOneExpandPosition and proTwoExpandPosition as data indexes
 * without headers. Video rows highlight the row whose id equals mediaId and run its play animation
 * according to playState. Clicking a different video reports its position and both tracked
 * positions to mItemVideoClickListener.
 */
package com.lorlezo.module_course.adapter

import android.view.View

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoThreeBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.lib_model.widget.VideoPlayAnimationView
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

class CourseBuyThreeListAdapter(data: ArrayList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Compared with each video row's id to decide which row is drawn as playing.
     */
    var mediaId = ""
    var playState = false
    /**
     * Data index of the expanded group row, or -1 when none is recorded. Lesson clicks use it as
     * an index into getData(), so it must point at a group by then.
     */
    var proOneExpandPosition = -1
    var mExpandListener: ((Int) -> Unit)? = null
    /**
     * Data index of the expanded lesson row, or -1 when none is recorded.
     */
    var proTwoExpandPosition = -1
    /**
     * Only the value "2" adds the live or recorded suffix to group titles.
     */
    var mPlayType: String? = ""
    var isLive: Boolean = false
    /**
     * Receives the clicked video's adapter position, proTwoExpandPosition, proOneExpandPosition
     * and the video bean, in that order.
     */
    var mItemVideoClickListener: ((Int, Int, Int, ItemVideoDetailsBean) -> Unit)? = null

    /**
     * Branches on itemViewType, using the type ids registered in init.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            0 -> {
                val threeBean = item as ItemVideoThreeBean
                var lessonList = threeBean.lesson_list
                var isHaveTrySee = false
                // Example: play_type "1" with mPlayType "2" appends 【直播】, and play_type "0"
                // appends 【录播】. Any other pairing, including a null mPlayType, shows the plain
                // name.
                if (threeBean.play_type == "1" && mPlayType == "2") {
                    helper.setText(R.id.tv_title, threeBean.name + "【直播】")
                } else if (threeBean.play_type == "0" && mPlayType == "2") {
                    helper.setText(R.id.tv_title, threeBean.name + "【录播】")
                } else {
                    helper.setText(R.id.tv_title, "${threeBean.name}")
                }
                // A group with no lessons or a vod_count of "0" is greyed out. Its listener is
                // cleared so that a recycled holder does not keep a previous row's click handler.
                if (lessonList.isNullOrEmpty() || threeBean.vod_count == "0") {
                    SkinManager.get()
                        .setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_999999)
                    helper.itemView.setOnClickListener(null)
                } else {
                    SkinManager.get()
                        .setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)
                    helper.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The open lesson is collapsed first so its video rows are removed
                            // before any group is collapsed or expanded. Stored positions exclude
                            // headers, so headerLayoutCount is added for the adapter calls.
                            if (proTwoExpandPosition != -1) {
                                collapse(proTwoExpandPosition + headerLayoutCount, false)
                                proTwoExpandPosition = -1
                            }
                            var pos = getParentPosition(threeBean)
                            // If a group above this one was open, collapsing it shifts this group
                            // upward. Example: group A at 0 with three lesson rows shown and B at
                            // 4; after A collapses, B is at 1.
                            if (proOneExpandPosition != -1 && proOneExpandPosition != pos) {
                                collapse(proOneExpandPosition + headerLayoutCount, false)
                                proOneExpandPosition = -1
                                //positions shift after collapsing, look it up again
                                pos = getParentPosition(threeBean)
                            }
                            if (threeBean.isExpanded) {
                                collapse(pos + headerLayoutCount, false)
                            } else {
                                expand(pos + headerLayoutCount, false)
                                //记录位置
                                proOneExpandPosition = pos
                                // The listener gets the group's data index, not its adapter
                                // position.
                                mExpandListener?.invoke(pos)
                            }
                        }
                    })
                }
                // Checks every video of every lesson. The break only leaves the inner loop, but
                // the flag stays true once set.
                if (!lessonList.isNullOrEmpty()) {
                    for (i in 0..lessonList!!.size - 1) {
                        var videoList = lessonList.get(i).vod_list
                        if (!videoList.isNullOrEmpty()) {
                            for (i in 0..videoList!!.size - 1) {
                                if (videoList.get(i).is_see() == "1") {
                                    isHaveTrySee = true
                                    break
                                }
                            }
                        }
                    }
                }
                // In setGone, true means visible, so the try-to-see badge shows when at least one
                // video has is_see "1".
                helper.setGone(R.id.tv_try_to_see, isHaveTrySee)
                if (threeBean.isExpanded) {
                    SkinManager.get()
                        .setViewBackground(helper.getView(R.id.tv_open), R.drawable.icon_one_list_down)
                } else {
                    SkinManager.get()
                        .setViewBackground(helper.getView(R.id.tv_open), R.drawable.ico_ti_ku_down)
                }
            }
            1 -> {
                val bean = item as ItemVideoTwoBean
                var videoList = bean.vod_list
                var isHaveTrySee = false
                helper.setText(R.id.tv_title, bean.name)
                // Same greying rule as groups. The try-to-see scan only runs in the enabled
                // branch, so a greyed lesson never shows the badge.
                if (videoList.isNullOrEmpty() || bean.vod_count == "0") {
                    SkinManager.get()
                        .setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_999999)
                    helper.itemView.setOnClickListener(null)
                } else {
                    SkinManager.get()
                        .setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)
                    helper.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Example: the open group is at data index 2 and this is its third
                            // lesson (index 2), so the lesson is at 2 + 2 + 1 = 5. Each earlier
                            // lesson is counted as a single row.
                            val item = getData()[proOneExpandPosition] as ItemVideoThreeBean
                            val position = item.lesson_list.indexOf(bean) + proOneExpandPosition + 1
                            // Closes the other open lesson before toggling this one, which keeps
                            // one lesson recorded at a time.
                            if (proTwoExpandPosition != -1 && proTwoExpandPosition != position) {
                                collapse(proTwoExpandPosition + headerLayoutCount, false)
                                proTwoExpandPosition = -1
                            }
                            if (bean.isExpanded) {
                                collapse(position + headerLayoutCount, false)
                            } else {
                                expand(position + headerLayoutCount, false)
                                //记录位置
                                proTwoExpandPosition = position
                                mExpandListener?.invoke(position)
                            }
                        }
                    })
                    if (!videoList.isNullOrEmpty()) {
                        for (i in 0..videoList!!.size - 1) {
                            if (videoList.get(i).is_see() == "1") {
                                isHaveTrySee = true
                                break
                            }
                        }
                    }
                }
                helper.setGone(R.id.tv_try_to_see, isHaveTrySee)
                if (bean.isExpanded) {
                    SkinManager.get()
                        .setViewBackground(helper.getView(R.id.tv_open), R.drawable.icon_two_llist_down)
                } else {
                    SkinManager.get()
                        .setViewBackground(
                            helper.getView(R.id.tv_open),
                            R.drawable.icon_one_list_close
                        )
                }
            }
            2 -> {
                val itemVideo = item as ItemVideoDetailsBean
                helper.setText(R.id.tv_title, itemVideo.title)
                // The view_stub1 view is shown on every video row.
                helper.setGone(R.id.view_stub1, true)
                if (isLive) {
                    helper.setGone(R.id.tv_live_num, true)
                    helper.setGone(R.id.tv_live_time, true)
                    // Subtracting the parent lesson's position gives a 1-based number within the
                    // lesson. Example: lesson at 5 and video at 7 gives 3.
                    var parentPositionInAll = getParentPositionInAll(helper.adapterPosition)
                    val num = helper.adapterPosition - parentPositionInAll
                    helper.setText(R.id.tv_live_num, "$num")
                    // Both live views were made visible above, so only the time is hidden when
                    // star_time is empty.
                    if (itemVideo.star_time.length != 0) {
                        helper.setText(R.id.tv_live_time, "${itemVideo.star_time}-${itemVideo.end_time}")
                    } else {
                        helper.setGone(R.id.tv_live_time, false)
                    }
                } else {
                    helper.setGone(R.id.tv_live_num, false)
                    helper.setGone(R.id.tv_live_time, false)
                }

                // The playing row gets a blue title and a visible animation, and both badges are
                // hidden. The animation runs or stops according to playState.
                if (mediaId == itemVideo.id) {
                    if (isLive) helper.setBackgroundRes(R.id.tv_live_num, R.drawable.shape_radius_blue_7)
                    SkinManager.get()
                        .setTextViewColor(helper.getView(R.id.tv_title), R.color.blue_3982f7)
                    helper.setGone(R.id.play_view, true)
                    helper.setGone(R.id.tv_try_to_see, false)
                    helper.setGone(R.id.tv_clock, false)
                    if (playState)
                        helper.getView<VideoPlayAnimationView>(R.id.play_view).playVideo()
                    else {
                        helper.getView<VideoPlayAnimationView>(R.id.play_view).stopVideo()
                    }

                } else {
                    // Non-playing rows stop the animation explicitly, because a recycled holder
                    // may still be animating from an earlier bind.
                    if (isLive) helper.setBackgroundRes(R.id.tv_live_num, R.drawable.shape_radius_gray_7)
                    SkinManager.get()
                        .setTextViewColor(helper.getView(R.id.tv_title), R.color.black_666666)
                    helper.setGone(R.id.play_view, false)
                    helper.getView<VideoPlayAnimationView>(R.id.play_view).stopVideo()
                    // Videos with is_see "1" show the try-to-see badge. All others show tv_clock
                    // instead.
                    if (itemVideo.is_see() == "1") {
                        helper.setGone(R.id.tv_clock, false)
                        helper.setGone(R.id.tv_try_to_see, true)
                    } else {
                        helper.setGone(R.id.tv_try_to_see, false)
                        helper.setGone(R.id.tv_clock, true)
                    }

                }
                helper.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Clicking the video that is already playing does nothing.
                        if (mediaId != item.id) {
                            mItemVideoClickListener?.invoke(
                                helper.adapterPosition,
                                proTwoExpandPosition,
                                proOneExpandPosition,
                                itemVideo
                            )
                        }
                    }
                })
            }
        }
    }

    /**
     * The ids 0, 1 and 2 must match the item types reported by the beans, or convert casts to the
     * wrong class.
     */
    init {
        addItemType(0, R.layout.item_video_list_level0)
        addItemType(1, R.layout.item_video_list_level1)
        addItemType(2, R.layout.item_catalog_buy_video)
    }

    /**
     * Every row is rebound so that only the playing row's animation follows the new state.
     */
    fun videoPlayAnimationChange(playState: Boolean) {
        this.playState = playState
        notifyDataSetChanged()
    }

    fun setItemVideoClickListener(listener: (Int, Int, Int, ItemVideoDetailsBean) -> Unit) {
        this.mItemVideoClickListener = listener
    }

    fun setExpandListener(listener: ((Int) -> Unit)?) {
        this.mExpandListener = listener
    }

    /**
     * Rebinds all rows so that the highlight moves to the video with this id.
     */
    fun setPlayMediaId(mediaId: String) {
        this.mediaId = mediaId
        notifyDataSetChanged()
    }

    /**
     * Restores a saved expansion using data indexes passed straight to expand. The group is
     * expanded before the lesson because the lesson's row only exists once its group is open.
     */
    fun setExpand(proOneExpandPosition: Int, proTwoExpandPosition: Int) {
        this.proOneExpandPosition = proOneExpandPosition
        this.proTwoExpandPosition = proTwoExpandPosition
        expand(proOneExpandPosition)
        expand(proTwoExpandPosition)
    }

    /**
     * No rebind is triggered here; titles change on the next convert.
     */
    fun setPlayType(playType: String?) {
        this.mPlayType = playType
    }

    /**
     * Like setPlayType, this takes effect only on rows bound afterwards.
     */
    fun setIsLive(isLive: Boolean) {
        this.isLive = isLive
    }
}
