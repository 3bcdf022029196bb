package com.lorlezo.module_course.adapter

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.widget.VideoPlayAnimationView
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager

/**
 * Catalogue of the playing course without chapters: the playing video (mediaId) is highlighted with
 * the play mark; a tap on another video asks to play it.
 */
class CatalogVideoOneListAdapter : BaseQuickAdapter<ItemVideoDetailsBean, BaseViewHolder>(R.layout.item_catalog_video) {
    private var mediaId = ""
    private var playState = false
    private var itemVideoClickListener: ((Int, Int, Int, ItemVideoDetailsBean) -> Unit)? = null

    fun setItemVideoClickListener(listener: (Int, Int, Int, ItemVideoDetailsBean) -> Unit) {
        itemVideoClickListener = listener
    }

    fun setPlayMediaId(mediaId: String) {
        this.mediaId = mediaId
    }

    override fun convert(helper: BaseViewHolder, item: ItemVideoDetailsBean) {
        helper.setText(R.id.tv_title, item.title)
        val playView = helper.getView<VideoPlayAnimationView>(R.id.play_view)
        if (mediaId == item.id) {
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.blue_3982f7)
            helper.setGone(R.id.play_view, true)
            if (playState) playView.playVideo() else playView.stopVideo()
        } else {
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_title), R.color.black_666666)
            helper.setGone(R.id.play_view, false)
            playView.stopVideo()
        }
        helper.itemView.setOnClickListener {
            if (item.is_see() == "0") { ToastUtils.showShort("该视频未解锁"); return@setOnClickListener } // a locked lesson does not play
            mediaId = item.id
            itemVideoClickListener?.invoke(helper.adapterPosition - headerLayoutCount, -1, -1, item)
            notifyDataSetChanged()
        }
    }

    /** Updates the collect flag of the first video with this id (no redraw). */
    fun collectChangeEvent(mediaId: String, isCollect: Boolean) {
        data.firstOrNull { it.id == mediaId }?.is_coll = if (isCollect) "1" else "0"
    }

    /** Runs or stops the play mark of the playing row. */
    fun videoPlayAnimationChange(playState: Boolean) {
        this.playState = playState
        notifyDataSetChanged()
    }
}
