/*
 * MVP contract for playing through a flat list of collected videos. The presenter advances or
 * switches playback and opens downloads, and the view shows the list, the current video and the
 * cache list.
 */
package com.lorlezo.module_course.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import java.util.ArrayList

interface CollectCatalogVideoListContract {
    interface View : IBaseView {
        fun showOneVideo(list: ArrayList<ItemCollectVideo>, position: Int, nowMediaId: String)
        fun changePlayVideo(video: ItemCollectVideo)
        fun showVideoDown(list: ArrayList<VideoCacheBean>)

        fun getIntent(): Intent
    }

    interface Presenter : IPresenter<View> {
        fun playNext()
        /**
         * Takes only a position and the item, because collected videos are a single flat list with
         * no parent levels.
         */
        fun changePlay(position: Int, item: ItemCollectVideo)
        fun goToDownVideo()
    }
}
