/*
 * Binds a three-level expandable course catalog into a list: chapter rows (type 0,
 * ItemVideoThreeBean), lesson rows (type 1, ItemVideoTwoBean) and video rows (type 2,
 * ItemVideoDetailsBean). The base adapter's expand and collapse show and hide child rows. A click
 * on a chapter or lesson first collapses the one recorded in proOneExpandPosition or
 * proTwoExpandPosition, which hold absolute positions in data. Video rows highlight the entry
 * whose id equals mediaId and start or stop its animation from playState. A video click updates
 * mediaId, reports the recorded positions to the click listener and redraws every row.
 */
package com.lorlezo.module_course.adapter

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoThreeBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.lib_model.widget.VideoPlayAnimationView
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

/**
 * 目录适配器
 */
class CatalogVideoThreeListAdapter(data: ArrayList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Called with the clicked video's adapter position, then the recorded lesson and chapter
     * positions; either of those may be -1 when nothing was recorded.
     */
    var mItemVideoClickListener: ((
        itemPosition: Int, two_position: Int,
        one_position: Int,
        itemBean: ItemVideoDetailsBean
    ) -> Unit)? = null

    var mExpandListener: ((expandPosition: Int) -> Unit)? = null
    /**
     * Read only while binding the row whose id matches mediaId; it decides whether that row's
     * animation plays or stops.
     */
    var playState: Boolean = false
    /**
     * -1 means no chapter recorded. These are indices into data, so they shift whenever rows above
     * them are inserted or removed.
     */
    var proOneExpandPosition: Int = -1
    var proTwoExpandPosition: Int = -1
    var mediaId: String = ""

    fun setItemVideoClickListener(listener: ((
        itemPosition: Int,two_position: Int,one_position: Int,itemBean: ItemVideoDetailsBean
    ) -> Unit)) {
        this.mItemVideoClickListener = listener
    }

    fun setExpandListener(listener: ((expandPosition: Int) -> Unit)?) {
        this.mExpandListener = listener
    }

    /**
     * Only when this equals "2" does a chapter title get a suffix, chosen by the chapter's own
     * play_type.
     */
    var palyType: String? = ""

    fun setPlayType(playType: String?) {
        palyType = playType
    }

    fun setPlayMediaId(videoId: String) {
        this.mediaId = videoId
    }

    /**
     * The chapter is expanded first, because its lessons only exist in data afterwards;
     * two_position must be the lesson's absolute position once the chapter is open.
     */
    fun setExpand(one_position: Int,two_position: Int) {
        proOneExpandPosition = one_position
        proTwoExpandPosition = two_position
        expand(one_position)
        expand(two_position)
    }

    /**
     * convert casts items by these same view types, so each bean's itemType must match its type
     * here.
     */
    init {
        addItemType(0, R.layout.item_video_list_level0)
        addItemType(1, R.layout.item_video_list_level1)
        addItemType(2, R.layout.item_catalog_video)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            0 -> {
                val twoBean = item as ItemVideoThreeBean
                if (twoBean.play_type == "1" && palyType == "2") {
                    helper.setText(R.id.tv_title, twoBean.name + "【直播】")
                } else if (twoBean.play_type == "0" && palyType == "2") {
                    helper.setText(R.id.tv_title, twoBean.name + "【录播】")
                } else {
                    helper.setText(R.id.tv_title, twoBean.name.toString())
                }


                // Rows with no videos are greyed out. Their listener is cleared so a recycled view
                // keeps no click handler from an earlier binding.
                if (twoBean.vod_count == "0") {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title),R.color.gray_999999)
                    helper.itemView.setOnClickListener(null)
                } else
                {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title),R.color.gray_333333)
                    helper.itemView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            // The open lesson is collapsed first. Its video rows disappear, which
                            // can move this chapter up, so pos is read only after this step.
                            if (proTwoExpandPosition != -1) {
                                collapse(proTwoExpandPosition,false)
                                proTwoExpandPosition = -1
                            }
                            var pos = getParentPosition(twoBean)
                            if (proOneExpandPosition != -1 && proOneExpandPosition != pos) {
                                collapse(proOneExpandPosition,false)
                                proOneExpandPosition = -1
                                // Collapsing an earlier chapter shifts this one up. For example,
                                // if chapter A at 0 has 3 lessons open and chapter B sits at 4, B
                                // is at 1 after A collapses.
                                pos = getParentPosition(twoBean)
                            }
                            if (twoBean.isExpanded){
                                collapse(pos,false)
                            } else {
                                expand(pos,false)
                                proOneExpandPosition = pos
                                // The listener receives the chapter's position after its lessons
                                // have been inserted.
                                mExpandListener?.invoke(pos)
                            }
                        }
                    })
                }

                if (twoBean.isExpanded){
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_open),R.drawable.icon_one_list_down)
                }else{
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_open),R.drawable.ico_ti_ku_down)
                }
            }
            1 -> {
                val oneBean = item as ItemVideoTwoBean
                helper.setText(R.id.tv_title, oneBean.name)

                if (oneBean.vod_count == "0") {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_999999)
                    helper.itemView.setOnClickListener(null)
                } else
                {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_333333)
                    helper.itemView.setOnClickListener { view ->
                        var twoParentPos =  (data[proOneExpandPosition] as ItemVideoThreeBean)
                        // Lesson rows directly follow their open chapter, so position = chapter
                        // position + 1 + index. For example, a chapter at 2 and lesson index 1
                        // give 4.
                        val twoPos =
                            twoParentPos.lesson_list.indexOf(oneBean)+proOneExpandPosition+1
                        // Only a different open lesson is collapsed; a click on the open lesson
                        // itself falls through to the collapse below.
                        if (proTwoExpandPosition != -1 && proTwoExpandPosition != twoPos) {
                            collapse(proTwoExpandPosition,false)
                            proTwoExpandPosition = -1
                        }
                        if (oneBean.isExpanded){
                            collapse(twoPos,false)
                        }else{
                            expand(twoPos,false)
                            proTwoExpandPosition =  twoPos
                            mExpandListener?.invoke(twoPos)
                        }
                    }
                }

                if (oneBean.isExpanded){
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_open),R.drawable.icon_two_llist_down)
                }else{
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_open),R.drawable.icon_one_list_close)
                }
                // A long press removes the lesson. The parent position is looked up before
                // removal, while pos still refers to this lesson. A chapter left with no children
                // is removed too. Returning true consumes the press.
                helper.itemView.setOnLongClickListener(object : View.OnLongClickListener{
                    override fun onLongClick(v: View?): Boolean {
                        val pos = helper.adapterPosition
                        val parentPositionInAll = getParentPositionInAll(pos)
                        remove(pos)
                        if (parentPositionInAll == -1) return true

                        val isExpand = data[parentPositionInAll] as IExpandable<*>
                        if (!hasSubItems(isExpand)) remove(parentPositionInAll)
                        return true
                    }
                })
            }
            2 -> {
                val itemVideoBean = item as ItemVideoDetailsBean
                helper.setText(R.id.tv_title, itemVideoBean.title)
                // The row of the current video is coloured and shows the play animation; all other
                // rows hide it and stop it.
                if (mediaId == itemVideoBean.id) {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title),R.color.blue_3982f7)
                    // In this holder's setGone, true makes the view visible and false hides it.
                    helper.setGone(R.id.play_view, true)
                    if (playState) {
                        helper.getView<VideoPlayAnimationView>(R.id.play_view)
                            .playVideo()
                    } else {
                        helper.getView<VideoPlayAnimationView>(R.id.play_view)
                            .stopVideo()
                    }
                } else {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title),R.color.black_666666)
                    helper.setGone(R.id.play_view, false)
                    helper.getView<VideoPlayAnimationView>(R.id.play_view)
                        .stopVideo()
                }
                helper.itemView.setOnClickListener {
                    if (itemVideoBean.is_see() == "0") { ToastUtils.showShort("该视频未解锁"); return@setOnClickListener } // a locked lesson does not play
                    // mediaId changes before notifyDataSetChanged, so rebinding moves the
                    // highlight to this row and removes it from the old one.
                    mediaId = itemVideoBean.id
                    mItemVideoClickListener?.invoke(helper.adapterPosition,proTwoExpandPosition,proOneExpandPosition,itemVideoBean)
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Walks chapters, then lessons, then videos, and sets the collect flag on the first video
     * whose id matches. The return leaves the whole method at that first match. No notify is sent,
     * so rows already on screen are not rebound.
     */
    fun collectChangeEvent(mediaId: String, isCollect: Boolean) {
        data.forEach {
            if (it.itemType == 0) {
                (it as ItemVideoThreeBean).lesson_list.forEach { twoItem ->
                    twoItem.vod_list.forEach {
                        if (it.id == mediaId) {
                            if (isCollect){
                                it.set_coll("1")
                            }else{
                                it.set_coll("0")
                            }
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebinds every row so that the highlighted video's animation picks up the new state.
     */
    fun videoPlayAnimationChange(playState: Boolean) {
        this.playState = playState
        notifyDataSetChanged()
    }
}
