/*
 * A network video player view exposes its Intent and receives the title, collect and download
 * state, marquee text and seeks. It plays either a local media string or an Aliyun VidSts. The
 * presenter exposes nowMediaId, takes a video id for getVidSts and records play counts and
 * progress. Its addRecord takes a nullable play type. The view and the presenter both declare
 * changePlayVideo with an ItemVideoDetailsBean.
 */
package com.lorlezo.module_my.contract

import android.content.Intent
import com.aliyun.player.source.VidSts
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean

interface NetVideoPlayContract {
    interface View : IBaseView {
        val intent: Intent
        fun setCollectStateYes()
        fun setCollectStateNo()
        fun showVideoTitle(title: String)
        fun downStateYes()
        fun downStateNo()
        fun playLocalVideo(media: String)
        fun playVideoByVidSts(vidSts: VidSts)
        fun setMarqueeText(text: String)
        fun changePlayVideo(videoDetails: ItemVideoDetailsBean)
        fun playNextPro()
        fun hideTutorialTab()
        fun seekToPosition(position: Int)
    }

    interface Presenter : IPresenter<View> {
        fun goToNotes()
        fun doCollect()
        fun addVideoPlayNum(itemVideo: ItemVideoDetailsBean)
        val nowMediaId:String
        fun addSpeedProgressToDb(currentPosition: Int, totalPosition: Int)
        fun seekToHistoryPosition(duration:Int)
        fun getVidSts(videoId: String)
        fun addRecord(playType :String?)
        fun changePlayVideo(itemVideo: ItemVideoDetailsBean)
    }
}
