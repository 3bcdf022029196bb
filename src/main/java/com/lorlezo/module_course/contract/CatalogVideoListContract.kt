/*
 * MVP contract for a catalog video player list whose items can be nested one, two or three levels
 * deep. The presenter handles playback moves (next item, switching to a chosen item) and
 * navigation to the shop and to downloads. The view renders whichever depth applies, and each
 * depth has its own show method and its own init*RecyclerView method, whose boolean decides
 * whether a footer is shown.
 */
package com.lorlezo.module_course.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoThreeBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import java.util.ArrayList

interface CatalogVideoListContract {
    interface View : IBaseView {
        fun showOneVideo(list: ArrayList<ItemVideoDetailsBean>, position: Int, nowMediaId: String)
        fun initOneRecyclerView(isShowFooter: Boolean)
        fun changePlayVideo(video: ItemVideoDetailsBean)
        fun showTwoVideo(list: ArrayList<ItemVideoTwoBean>, two: Int, position: Int, nowMediaId: String, playType: String?)
        fun initTwoRecyclerView(isShowFooter: Boolean)
        fun showThreeVideo(list: ArrayList<ItemVideoThreeBean>, one: Int, two: Int, three: Int, nowMediaId: String, playType: String?)
        fun initThreeRecyclerView(isShowFooter: Boolean)
        fun showVideoDown(list: ArrayList<VideoCacheBean>)
        /**
         * Exposes the screen's Intent through the view interface, so the presenter can read launch
         * data.
         */
        fun getIntent(): Intent
    }

    interface Presenter : IPresenter<View> {
        fun playNext()
        fun goToShop()
        /**
         * Besides the item, the call takes its position and the expanded positions of its second-
         * and first-level parents, which together locate an item in any of the three list shapes.
         */
        fun changePlay(position: Int, proTwoExpandPosition: Int, proOneExpandPosition: Int, item: ItemVideoDetailsBean)
        fun goToDownVideo()
    }
}
