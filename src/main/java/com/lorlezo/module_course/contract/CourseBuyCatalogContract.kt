/*
 * MVP contract for the catalog of a purchased course. The presenter fetches the video list for a
 * category id, and the view renders it at one, two or three nesting levels with a live flag and a
 * playType. The same contract also carries sharing to QQ, WeChat and WeChat Moments,
 * service-contact display, lecture lists above and below the catalog, and playback of unlocked
 * videos.
 */
package com.lorlezo.module_course.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoThreeBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.lib_model.util.ShareUtils

interface CourseBuyCatalogContract {
    interface View : IBaseView {
        fun showOneVideoData(list: java.util.ArrayList<ItemVideoDetailsBean>, isLive: Boolean)
        fun showTwoVideoData(list: java.util.ArrayList<ItemVideoTwoBean>, isLive: Boolean, playType: String?)
        fun showThreeVideoData(list: java.util.ArrayList<ItemVideoThreeBean>, isLive: Boolean, playType: String?)
        /**
         * A single init method takes a type instead of one method per depth as in the other list
         * contracts.
         */
        fun initRecyclerView(type: Int)
        fun shareQQ(title: String?, content: String?, imgUrl: String?, url: String?)
        fun shareWX(title: String?, content: String?, imgUrl: String?, url: String?)
        fun shareWXCircle(title: String?, content: String?, imgUrl: String?, url: String?)
        fun showTitle(title: String)
        fun showWxService(imgUrl: String?, number: String?, time: String?)
        fun showWxQQShare()
        fun showNowNetView()
        fun refreshData()
        /**
         * showTopLecture and showBottomLecture both take a list of strings and a type, so one view
         * method serves each position.
         */
        fun showTopLecture(top: List<String>, type: Int)
        fun showBottomLecture(top: List<String>, type: Int)
        fun showPickUpNewPeople(videoDetailsBean: ItemVideoDetailsBean)
        fun playUnlockedVideo(item: ItemVideoDetailsBean)
        fun getIntent(): Intent
    }

    interface Presenter : IPresenter<View> {
        fun getCateVodList(cate_id: Int)
        fun eidtSeeData(is_see: Boolean)
        /**
         * Takes a ShareUtils.SHARE_TYPE, and shareSuccess is a separate call for reporting a
         * finished share.
         */
        fun shareWXAndQQ(share_type: ShareUtils.SHARE_TYPE)
        fun onItemVideoClick(videoDetailsBean: ItemVideoDetailsBean)
        fun shareSuccess()
    }
}
