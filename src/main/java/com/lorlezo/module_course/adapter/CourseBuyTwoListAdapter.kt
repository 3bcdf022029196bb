/*
 * Renders a two-level course catalog: type-1 rows are sections (ItemVideoTwoBean) holding vod_list
 * children, and type-2 rows are videos (ItemVideoDetailsBean). Section rows open and close through
 * the base adapter's expand and collapse, and proOneExpandPosition keeps a single section open.
 * Video rows highlight the one whose id equals mediaId and start or stop its play animation from
 * playState. The play and collect methods change this shared state, and all except setPlayType,
 * setIsLive and collectChangeEvent redraw the list so every row follows it.
 */
package com.lorlezo.module_course.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.lib_model.widget.VideoPlayAnimationView
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

class CourseBuyTwoListAdapter(data : ArrayList<MultiItemEntity>)
    : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Compared with each video row's id in convert to choose the highlighted row and to ignore
     * clicks on that row.
     */
    var mediaId = ""
    /**
     * Read only for the row matching mediaId; videoPlayAnimationChange sets it and redraws.
     */
    var playState = false
    /**
     * Only the value "2" adds the live or recorded tag to section titles.
     */
    var mPlayType: String? = ""
    /**
     * When true, video rows show an index within their section, a time range and a coloured badge
     * behind the index.
     */
    var isLive = false
    /**
     * Data position (without header rows) of the open section, or -1 when none is open.
     */
    var proOneExpandPosition = -1
    /**
     * Called with the clicked row's adapter position, proOneExpandPosition at click time, always
     * -1, and the clicked video.
     */
    var mItemVideoClickListener: ((Int, Int, Int, ItemVideoDetailsBean) -> Unit?)? = null
    var mExpandListener: ((Int) -> Unit?)? = null
    fun setItemVideoClickListener(listener :(Int, Int, Int, ItemVideoDetailsBean)-> Unit?){
        this.mItemVideoClickListener = listener
    }
    fun setExpandListener(listener :((Int)-> Unit?)?){
        this.mExpandListener = listener
    }
    fun setPlayMediaId(mediaId: String) {
        this.mediaId = mediaId
        notifyDataSetChanged()
    }
    /**
     * Records two as the open section before expanding it, so a later click on another section
     * collapses this one first.
     */
    fun setExpand(two : Int){
        proOneExpandPosition = two
        expand(two)
    }
    fun setPlayType(type: String?) {
        this.mPlayType = type
    }
    fun setIsLive(isLive: Boolean) {
        this.isLive = isLive
    }
    init {
        // Every entity's itemType must be 1 (section) or 2 (video); convert draws nothing for
        // other types.
        addItemType(1, R.layout.item_video_list_level0)
        addItemType(2, R.layout.item_catalog_buy_video)
    }
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            1 -> {
                val lv1 =
                        item as ItemVideoTwoBean
                // Example: play_type "1" with mPlayType "2" gives "name【直播】"; any other mPlayType
                // gives the plain name.
                if (lv1.play_type == "1"&& mPlayType=="2") {
                    helper.setText(R.id.tv_title, "${lv1.name}【直播】")
                }else if (lv1.play_type == "0"&& mPlayType=="2"){
                    helper.setText(R.id.tv_title, "${lv1.name}【录播】")
                } else {
                    helper.setText(R.id.tv_title, "${lv1.name}")
                }
                var isTrySee = false
                // A section with no videos is greyed and its click handler is removed; isTrySee
                // stays false, so its trial badge is hidden.
                if (lv1.vod_list.isNullOrEmpty() || lv1.vod_count == "0") {
                    SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.tv_title), R.color.gray_999999)
                    helper.itemView.setOnClickListener(null)
                } else {
                    SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.tv_title), R.color.gray_333333)
                    helper.itemView.setOnClickListener {
                        // Data position, excluding header rows, matching what proOneExpandPosition
                        // stores.
                        var pos = helper.adapterPosition - headerLayoutCount
                        // Collapsing the open section removes its children from data, so a section
                        // below it moves up and pos is read again. Example: no headers, section 0
                        // open with 3 children, clicked section at index 4; after the collapse it
                        // sits at index 1.
                        if (proOneExpandPosition != -1 && proOneExpandPosition != pos) {
                            collapse(proOneExpandPosition + headerLayoutCount, false)
                            proOneExpandPosition = -1
                            pos = data.indexOf(lv1)
                        }
                        // Clicking the open section closes it; clicking a closed one opens it,
                        // records it and reports its position.
                        if (lv1.isExpanded) {
                            collapse(pos + headerLayoutCount, false)
                        } else {
                            expand(pos + headerLayoutCount, false)
                            proOneExpandPosition = pos
                            mExpandListener?.invoke(pos)
                        }

                    }
                    // 判断当前列表是否有试看课程
                    for (index in lv1.vod_list.indices) {
                        val item = lv1.vod_list[index]
                        if (item.is_see == "1") {
                            isTrySee = true
                            break
                        }
                    }
                }
                // setGone shows the view when passed true and removes it from layout when passed
                // false.
                helper.setGone(R.id.tv_try_to_see, isTrySee)

                // The arrow reflects isExpanded at bind time, so it changes when expand or
                // collapse rebinds the row.
                if (lv1.isExpanded) {
                    SkinManager.get().setViewBackground(helper.getView<View>(R.id.tv_open), R.drawable.icon_one_list_down)
                } else {
                    SkinManager.get().setViewBackground(helper.getView<View>(R.id.tv_open), R.drawable.ico_ti_ku_down)
                }
            }
            2 -> {
                val itemVideo =
                        item as ItemVideoDetailsBean
                helper.setText(R.id.tv_title, itemVideo.title)
                if (isLive) {
                    helper.setGone(R.id.tv_live_num,true)
                    helper.setGone(R.id.tv_live_time,true)
                    // The child's position minus its parent's position is its 1-based index in the
                    // section. Example: section at 5, child at 8 gives "3".
                    val allPosition =getParentPositionInAll(helper.adapterPosition)
                    helper.setText(R.id.tv_live_num,"${helper.adapterPosition-allPosition}")
                    // Without a start time, the time line is hidden.
                    if(itemVideo.star_time.isNotEmpty()){
                        helper.setText(R.id.tv_live_time,itemVideo.star_time+"-"+itemVideo.end_time)
                    }else{
                        helper.setGone(R.id.tv_live_time,false)
                    }
                } else {
                    helper.setGone(R.id.tv_live_num,false)
                    helper.setGone(R.id.tv_live_time,false)
                }
                // The matching row gets a blue title and a visible animation, and loses the trial
                // and clock badges.
                if (mediaId == itemVideo.id) {
                    // 设置动画播放
                    if (isLive) {
                        helper.setBackgroundRes(R.id.tv_live_num,R.drawable.shape_radius_blue_7)
                    }
                    SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.tv_title), R.color.blue_3982f7)
                    helper.setGone(R.id.play_view,true)
                    helper.setGone(R.id.tv_try_to_see,false)
                    helper.setGone(R.id.tv_clock,false)
                    if (playState) {
                        helper.getView<VideoPlayAnimationView>(R.id.play_view).playVideo()
                    } else {
                        helper.getView<VideoPlayAnimationView>(R.id.play_view).stopVideo()
                    }
                } else {
                    // 设置动画暂停
                    if (isLive) {
                        helper.setBackgroundRes(R.id.tv_live_num,R.drawable.shape_radius_gray_7)
                    }
                    // Recycled views may still run an animation from an earlier bind, so every
                    // non-matching row stops and hides it.
                    SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.tv_title), R.color.black_666666)
                    helper.setGone(R.id.play_view,false)
                    helper.getView<VideoPlayAnimationView>(R.id.play_view).stopVideo()
                    // A trial video shows the trial badge; any other shows the clock.
                    if (itemVideo.is_see == "1") {
                        helper.setGone(R.id.tv_clock,false)
                        helper.setGone(R.id.tv_try_to_see,true)
                    }else{
                        helper.setGone(R.id.tv_clock,true)
                        helper.setGone(R.id.tv_try_to_see,false)
                    }

                }
                helper.itemView.setOnClickListener {
                    // Only the listener is told; the highlight moves only once mediaId changes.
                    if (mediaId != itemVideo.id) {
                        mItemVideoClickListener?.invoke(helper.adapterPosition, proOneExpandPosition, -1, itemVideo)
                        notifyDataSetChanged()
                    }
                }
            }
            else -> {
            }
        }
    }
    /**
     * 收藏数据变化，重新设置数据，防止数据不同步
     */
    fun collectChangeEvent(mediaId: String, isCollect: Boolean) {
        // Scans section rows only and updates is_coll on the first child whose id matches, then
        // leaves both loops. Nothing is redrawn here.
        loop@ for (item in data) {
            when (item.itemType) {

                1 -> {
                    val itemList = (item as ItemVideoTwoBean).vod_list
                    for (index in itemList.indices) {
                        val itemChildVideo = itemList[index]
                        if (itemChildVideo.id == mediaId) {
                            when (isCollect) {
                                true ->{
                                    itemChildVideo.is_coll = "1"
                                }
                                else -> {
                                    itemChildVideo.is_coll = "0"
                                }
                            }
                            break@loop
                        }
                    }
                }
            }
        }
    }
    /**
     * 播放控制zhuangtai
     */
    fun videoPlayAnimationChange(playState: Boolean) {
        // A full redraw applies the new state, but only the row matching mediaId changes its
        // animation.
        this.playState = playState
        notifyDataSetChanged()
    }
}
