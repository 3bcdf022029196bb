/*
 * Drives a two-level expandable course catalog in which type-1 rows are chapter headers
 * (ItemVideoTwoBean) and type-2 rows are lessons (ItemVideoDetailsBean). A header tap expands that
 * chapter and collapses any other open one, tracking the single open chapter in
 * proOneExpandPosition. Lesson rows highlight the one whose id equals mediaId and run or stop its
 * play animation according to playState. Callers set mediaId, palyType and playState through the
 * setters and videoPlayAnimationChange, and these values are read on the next bind.
 */
package com.lorlezo.module_course.adapter

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.lib_model.widget.VideoPlayAnimationView
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

class CatalogVideoTwoListAdapter(data : ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    var mItemVideoClickListener: ((Int,Int,Int,ItemVideoDetailsBean) ->Unit)? = null
    /**
     * -1 means no chapter is open; otherwise it holds the adapter position of the one expanded
     * header.
     */
    var proOneExpandPosition = -1
    var playState = false
    var mExpandListener: ((Int) -> Unit)? = null
    fun setItemVideoClickListener(listener: ((Int , Int , Int , ItemVideoDetailsBean) -> Unit)){
        this.mItemVideoClickListener = listener
    }
    fun setExpandListener(listener: ((Int) -> Unit)?){
        this.mExpandListener = listener
    }

    var mediaId: String = ""
    var palyType: String? = ""
    fun setPlayType(type: String?){
        palyType = type
    }

    fun setPlayMediaId(mediaId: String){
        this.mediaId = mediaId
    }

    init {
        // These view-type numbers must match the itemType of the header and lesson beans, because
        // convert switches on the same values.
        addItemType(1,R.layout.item_video_list_level0)
        addItemType(2,R.layout.item_catalog_video)

    }

    /**
     * The position is recorded before expanding, so a later header tap knows which chapter to
     * collapse.
     */
    fun setExpand(two: Int){
        proOneExpandPosition = two
       expand(two)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when(helper.itemViewType){
            1 ->{
                val lv1 = item as ItemVideoTwoBean
                // The suffix appears only when palyType is "2": play_type "1" adds 【直播】, "0" adds
                // 【录播】, and any other combination shows the bare name.
                if (lv1.play_type == "1" && palyType =="2"){
                    helper.setText(R.id.tv_title, lv1.name + "【直播】")
                }else if (lv1.play_type == "0" && palyType =="2"){
                    helper.setText(R.id.tv_title, lv1.name + "【录播】")
                }else{
                    helper.setText(R.id.tv_title, lv1.name.toString())
                }

                val tvTitle = helper.getView<TextView>(R.id.tv_title)
                // The title's original colours are stored in a tag on the first bind of this view,
                // so the clickable branch can restore them after a recycled view was greyed.
                if (tvTitle.getTag(R.id.tv_title) == null) tvTitle.setTag(R.id.tv_title, tvTitle.textColors)
                // A chapter whose vod_count is "0" is greyed and loses its click handler, so it
                // cannot be expanded.
                if (lv1.vod_count == "0"){
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.gray_999999)
                    helper.itemView.setOnClickListener(null)
                }else{
                    tvTitle.setTextColor(tvTitle.getTag(R.id.tv_title) as ColorStateList)
                    helper.itemView.setOnClickListener(View.OnClickListener {
                        var adapterPosition = helper.adapterPosition
                        // Collapsing an earlier chapter removes its lesson rows and shifts the
                        // rows below it. For example, with chapter 0 open and showing 3 lessons, a
                        // header at 4 moves to 1, so its position is looked up again in data.
                        if (proOneExpandPosition != -1 && proOneExpandPosition != adapterPosition) {
                            collapse(proOneExpandPosition,false)
                            proOneExpandPosition = -1
                            adapterPosition = data.indexOf(item)
                        }
                        if (lv1.isExpanded) {
                            collapse(adapterPosition,false)
                        } else {
                            expand(adapterPosition,false)
                            proOneExpandPosition = adapterPosition
                            mExpandListener?.invoke(adapterPosition)
                        }
                    })
                }

                // The arrow drawable reflects the expanded state at bind time.
                if (item.isExpanded){
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_open),R.drawable.icon_one_list_down)
                }else{
                    SkinManager.get().setViewBackground(helper.getView(R.id.tv_open),R.drawable.ico_ti_ku_down)
                }
            }
            2 ->{
                val itemVideo = item as ItemVideoDetailsBean
                helper.setText(R.id.tv_title, itemVideo.title)
                // Only the lesson matching mediaId gets the blue title and a visible animation
                // view.
                if(mediaId == itemVideo.id){
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.blue_3982f7)
                    helper.setGone(R.id.play_view, true)
                    if(playState){
                        helper.getView<VideoPlayAnimationView>(R.id.play_view).playVideo()
                    }else{
                        helper.getView<VideoPlayAnimationView>(R.id.play_view).stopVideo()
                    }
                }else{
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.black_666666)
                    helper.setGone(R.id.play_view, false)
                    helper.getView<VideoPlayAnimationView>(R.id.play_view).stopVideo()
                }
                helper.itemView.setOnClickListener {
                    if (itemVideo.is_see() == "0") { ToastUtils.showShort("该视频未解锁"); return@setOnClickListener } // a locked lesson does not play
                    mediaId = itemVideo.id
                    // The second argument is the open chapter's position, and the third is always
                    // -1 from this adapter.
                    mItemVideoClickListener?.invoke(helper.adapterPosition, proOneExpandPosition, -1, itemVideo)
                   // A full refresh is needed so the previously highlighted lesson is redrawn in
                   // the normal colour.
                   notifyDataSetChanged()
                }

            }
        }
    }

    /**
     * Only header entries are searched: each chapter's vod_list is scanned, and the flag of the
     * first lesson whose id matches is set to "1" or "0". The adapter is not notified, so visible
     * rows are not redrawn.
     */
    fun collectChangeEvent(mediaId: String, isCollect: Boolean){
        out@ for (entity in data) {
            when (entity.itemType) {
                1 -> {
                    for (bean in (entity as ItemVideoTwoBean).vod_list) {
                        if ((bean as ItemVideoDetailsBean).id == mediaId) {
                            if (isCollect) {
                                bean.set_coll("1")
                            } else {
                                bean.set_coll("0")
                            }
                            break@out
                        }
                    }
                }
            }
        }
    }

    /**
     * Every row is rebound, so the current lesson's animation starts or stops to match the new
     * state.
     */
    fun videoPlayAnimationChange(playState : Boolean){
        this.playState = playState
        notifyDataSetChanged()
    }


}
