/*
 * Drives playback of a list of collected videos handed over through the view's Intent. refresh
 * must run first: it parses the "videoDetails" and "json" extras with Gson and reads "position",
 * filling the lateinit fields that the other methods read. position and videoDetailsBean together
 * mark the current item. playNext advances them, changePlay sets them from a chosen item, and
 * goToDownVideo turns the current item into a one-element download list for the view.
 */
package com.lorlezo.module_my.presenter

import android.content.Intent
import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.module_course.contract.CollectCatalogVideoListContract

class CollectCatalogVideoListPresenter : BasePresenter<CollectCatalogVideoListContract.View>(), CollectCatalogVideoListContract.Presenter {

    /**
     * Index of the current video in oneList; it is -1 when the Intent has no "position" extra.
     */
    var position: Int = -1
    lateinit var videoDetailsBean: ItemCollectVideo
    lateinit var mIntent: Intent
    lateinit var oneList: ArrayList<ItemCollectVideo>

    override fun refresh() {
        mIntent = getMView().getIntent()
        videoDetailsBean = Gson().fromJson(mIntent.getStringExtra("videoDetails"), object : TypeToken<ItemCollectVideo>() {
        }.type)

        oneList = Gson().fromJson(mIntent.getStringExtra("json"), object : TypeToken<ArrayList<ItemCollectVideo>>() {

        }.type)
        position = mIntent.getIntExtra("position", -1)
        // videoDetailsBean.id must be non-null here, or the !! throws.
        getMView().showOneVideo(oneList, position, videoDetailsBean.id!!)
    }

    override fun playNext() {
        var canPlay = false
        // Advances only when a later item exists. With 5 items, position 3 moves to 4, while
        // position 4 shows the "last one" toast. A position of -1 with a non-empty list moves to
        // 0.
        if (position < oneList.size - 1) {
            canPlay = true
            position++
            videoDetailsBean = oneList[position]
        }

        if (canPlay) {
            getMView().changePlayVideo(videoDetailsBean)
        } else {
            ToastUtils.showShort("已经是最后一个")
        }
    }

    override fun goToDownVideo() {
        val list = arrayListOf<VideoCacheBean>()
        val bean = VideoCacheBean()
        bean.media_id = videoDetailsBean.id!!.toLong()
        bean.parent_chapter_id = videoDetailsBean.cate_id
        bean.chapter_id = videoDetailsBean.category_id
        bean.second_id = videoDetailsBean.lesson_id
        bean.parent_chapter_name = videoDetailsBean.cate_name
        bean.chapter_name = videoDetailsBean.category_name
        bean.second_title = videoDetailsBean.lesson_name
        bean.media_name = videoDetailsBean.title
        bean.is_chapter = videoDetailsBean.is_chapter
        bean.media_url = videoDetailsBean.download_url
        // A new download record starts with progress "0", is_done "0" and download_state "2".
        bean.current_progress = "0"
        bean.is_done = "0"
        bean.download_state = "2"
        bean.img_url = videoDetailsBean.thumb
        bean.down_time = TimeUtil.currentTimeMillis()
        bean.media_total_time = videoDetailsBean.duration
        bean.media_teacher = videoDetailsBean.teacher
        bean.play_num = videoDetailsBean.play_num
        bean.ti_ku_type = TiKuHelper.getTiKuType()
        bean.is_horse = videoDetailsBean.is_horse
        bean.horse = videoDetailsBean.horse
        bean.course_type = "1"
        // is_live is "1" when chat_id parses to a positive number; otherwise it follows play_type.
        // For example, chat_id "12" gives "1", while an empty chat_id with play_type "2" gives
        // "0". A non-numeric chat_id makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(videoDetailsBean.chat_id) && Integer.parseInt(videoDetailsBean.chat_id) > 0){
            bean.is_live = "1"
        }else{
            bean.is_live = if ("1" == videoDetailsBean.play_type){"1"}else{"0"}
        }
        list.add(bean)
        getMView().showVideoDown(list)
    }

    /**
     * Updates the index and the current item together, so a later playNext continues from the
     * chosen video.
     */
    override fun changePlay(position: Int, item: ItemCollectVideo) {
        this.position = position
        this.videoDetailsBean = item
        getMView().changePlayVideo(item)
    }
}
