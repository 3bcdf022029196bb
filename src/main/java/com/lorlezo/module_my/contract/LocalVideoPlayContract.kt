/*
 * The view plays an Aliyun UrlSource, seeks and shows marquee text. The presenter exposes mediaId
 * and takes the duration for seekToHistoryPosition and the current and total positions for
 * addSpeedProgressToDb.
 */
package com.lorlezo.module_my.contract

import android.content.Intent
import com.aliyun.player.source.UrlSource
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface LocalVideoPlayContract {
    interface View : IBaseView {
        fun setMarqueeText(text: String)
        fun seekToPosition(position: Int)
        fun playLocalVideo(urlSource: UrlSource)
        val intent: Intent
    }

    interface Presenter : IPresenter<View> {
        val mediaId: String
        fun seekToHistoryPosition(duration: Int)
        fun addSpeedProgressToDb(currentPosition: Int, totalPosition: Int)

    }
}
