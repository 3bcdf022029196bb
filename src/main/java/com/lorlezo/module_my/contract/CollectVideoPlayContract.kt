/*
 * Declares the MVP contract for playing a collected video: the presenter, bound to View through
 * IPresenter, handles collecting, notes, play records, saved progress and fetching a VidSts for a
 * vid, while the view offers callbacks for download and collect state, playback by VidSts or local
 * path, titles, marquee text and seeking.
 */
package com.lorlezo.module_my.contract

import android.content.Intent

import com.aliyun.player.source.VidSts
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo

interface CollectVideoPlayContract {
    interface View : IBaseView {
        fun downStateYes()
        fun downStateNo()
        fun setCollectStateYes()
        fun setCollectStateNo()
        fun playNextPro()
        fun playVideoByVidSts(vidSts: VidSts)
        fun showVideoTitle(title: String)
        fun setMarqueeText(text: String)
        fun seekToPosition(position: Int)
        fun playLocalVideo(path:String)
        fun getIntent(): Intent
    }
    interface Presenter : IPresenter<View> {
        fun doCollect()
        fun goToNotes()
        fun addRecord()
        fun addSpeedProgressToDb(currentPosition:Int,totalPosition:Int)
        fun getVidSts(vid: String)
        val nowMediaId:String
        fun changePlayVideo(itemVideo:ItemCollectVideo)
        fun addVideoPlayNum(itemVideo: ItemCollectVideo)
        fun seekToHistoryPosition(duration:Int)
    }
}
