/*
 * An audio player view exposes its Intent and takes the title, URL, local flag, seek progress,
 * download list, icon and collect state. The presenter handles previous and next, seeking against
 * a max, progress with current and total positions, downloads, play counts, collecting and
 * records.
 */
package com.lorlezo.module_my.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean

interface NetAudioPlayContract {
    interface View : IBaseView {
        fun isLocalAudio(isLocal:Boolean)
        fun showTitle(title:String)
        fun playAudio(url:String)
        val intent:Intent
        fun seekToProgress(progress:Int,isSeek:Boolean)
        fun showDownInService(list: ArrayList<VideoCacheBean>)
        fun showArrowIcon(icon:String)
        fun showCollect(isCollect: Boolean)
    }
    interface Presenter : IPresenter<View>{
        fun getDownState()
        fun playPrevious()
        fun playNext()
        fun isNeedToSeek(max:Int)
        fun addSpeedProgressToDb(currentPosition: Int, totalPosition: Int)
        fun goToDownAudio()
        fun addPlayAudioNum(audioDetails: ItemAudioDetailsBean)
        fun collectAudio()
        fun addRecord()
    }
}
