/*
 * Declares the view and presenter pair for a course video list screen. The presenter loads a
 * category's videos, caches, deletes and unlocks them, and opens live, detail, shop and audio
 * screens. It reports results back through the view callbacks. The view also exposes getIntent, so
 * the presenter can reach the screen's launching Intent.
 */
package com.lorlezo.module_course.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CateVodUnLock
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoThreeBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import java.util.ArrayList

interface CourseVideoListContract {
    interface View : IBaseView {
        fun showHeaderData(mp3IconTitle: String, mp3IconImg: String, qqIconTitle: String, qqIconImg: String, wxIconTitle: String, wxIconImg: String)
        fun showDeleteSuccess()
        fun showDownSuccess()
        fun showNowNetView()
        /**
         * The three list callbacks differ only in their item bean type and share the same isLive,
         * playType and cateId values. Lists are typed as java.util.ArrayList, so callers must pass
         * that concrete type.
         */
        fun showOneVideoData(list: ArrayList<ItemVideoDetailsBean>, isLive: Boolean, playType: String?, cateId: String?)
        fun showTwoVideoData(list: ArrayList<ItemVideoTwoBean>, isLive: Boolean, playType: String?, cateId: String?)
        fun showThreeVideoData(list: ArrayList<ItemVideoThreeBean>, isLive: Boolean, playType: String?, cateId: String?)
        fun getIntent(): Intent
        fun dataRefresh()
        fun showUnlockData(unlockData: CateVodUnLock)
        fun showWxTeacher(unlockData: CateVodUnLock)
        fun showCheckSize(text: String)
        fun showNoCheckSize(text: String)
        fun initNetClick()
        fun initLocalClick()
        fun showTitle(title: String)
        fun closeDialogInUi(content: String)
        fun showLocalTitle(title: String)
        fun showOther(showTitle: Boolean)
        fun isFromLocal(showTitle: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun goToLive(videoDetails: ItemVideoDetailsBean?)
        fun getCateVodList(cate_id: Int)
        fun goToDownVideo(list: ArrayList<VideoCacheBean>)
        fun deleteLocalVideo(list: ArrayList<ItemVideoDetailsBean>)
        fun addDownDataToDb(list: ArrayList<ItemVideoDetailsBean>)
        /**
         * Besides the tapped item and its position, callers pass two expand positions, so they
         * must track those alongside the clicked row.
         */
        fun goToVideoDetails(position: Int, proTwoExpandPosition: Int, proOneExpandPosition: Int, videoDetails: ItemVideoDetailsBean)
        /**
         * The result is nullable, so callers must handle the case where no group number is
         * available.
         */
        fun getQQGroupNum():String?
        fun showWxTeacher()
        fun checkChange(num: Int)
        fun goToShop()
        fun goToAudio()
    }
}
