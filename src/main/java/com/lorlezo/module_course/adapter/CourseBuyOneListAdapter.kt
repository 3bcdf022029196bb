/*
 * Binds the flat catalogue rows on a course's purchase page from ItemVideoDetailsBean items. The
 * playing row is the one whose id equals mediaId; it shows the play mark, which runs or stops with
 * playState. Live catalogues (isLive) add a numbered badge and a time span to each row. A tap on
 * any other row reports it to the item listener and redraws, but mediaId changes only through
 * setPlayMediaId, so the caller must move the highlight.
 */
package com.lorlezo.module_course.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.widget.VideoPlayAnimationView
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

/**
 * Catalogue of a course on its purchase page, without chapters: live lessons show their number and
 * time, trial videos their tag, and the playing video (mediaId) the play mark.
 */
class CourseBuyOneListAdapter : BaseQuickAdapter<ItemVideoDetailsBean, BaseViewHolder>(R.layout.item_catalog_buy_video) {
    private var mediaId = ""
    private var playState = false
    private var isLive = false
    /**
     * Gets the row's data position (adapter position less headers), then -1 and -1, then the item.
     */
    private var itemVideoClickListener: ((Int, Int, Int, ItemVideoDetailsBean) -> Unit?)? = null

    fun setItemVideoClickListener(listener: (Int, Int, Int, ItemVideoDetailsBean) -> Unit?) {
        itemVideoClickListener = listener
    }

    fun setPlayMediaId(mediaId: String) {
        this.mediaId = mediaId
        notifyDataSetChanged()
    }

    /**
     * Takes effect only on the next redraw, since it does not call notifyDataSetChanged.
     */
    fun setIsLive(isLive: Boolean) {
        this.isLive = isLive
    }

    override fun convert(helper: BaseViewHolder, item: ItemVideoDetailsBean) {
        helper.setText(R.id.tv_title, item.title)
        helper.setGone(R.id.tv_live_num, isLive)
        if (isLive) {
            // One-based data position, so the first row after any headers reads 1.
            helper.setText(R.id.tv_live_num, "${helper.adapterPosition - headerLayoutCount + 1}")
            helper.setGone(R.id.tv_live_time, !item.star_time.isNullOrEmpty())
            helper.setText(R.id.tv_live_time, item.star_time + "-" + item.end_time)
        } else {
            helper.setGone(R.id.tv_live_time, false)
        }
        val playView = helper.getView<VideoPlayAnimationView>(R.id.play_view)
        if (mediaId == item.id) {
            if (isLive) helper.setBackgroundRes(R.id.tv_live_num, R.drawable.shape_radius_blue_7)
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.blue_3982f7)
            helper.setGone(R.id.play_view, true)
            helper.setGone(R.id.tv_try_to_see, false)
            helper.setGone(R.id.tv_clock, false)
            if (playState) playView.playVideo() else playView.stopVideo()
        } else {
            if (isLive) helper.setBackgroundRes(R.id.tv_live_num, R.drawable.shape_radius_gray_7)
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.black_666666)
            helper.setGone(R.id.play_view, false)
            playView.stopVideo()
            // The trial tag shows when is_see is "1" and the clock otherwise; the playing row
            // shows neither.
            helper.setGone(R.id.tv_try_to_see, item.is_see == "1")
            helper.setGone(R.id.tv_clock, item.is_see != "1")
        }
        helper.itemView.setOnClickListener {
            // A tap on the playing row does nothing.
            if (mediaId != item.id) {
                itemVideoClickListener?.invoke(helper.adapterPosition - headerLayoutCount, -1, -1, item)
                notifyDataSetChanged()
            }
        }
    }

    /** Runs or stops the play mark of the playing row. */
    fun videoPlayAnimationChange(playState: Boolean) {
        this.playState = playState
        notifyDataSetChanged()
    }
}
