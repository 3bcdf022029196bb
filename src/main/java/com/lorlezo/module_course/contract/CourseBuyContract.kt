/*
 * MVP contract for a course detail and purchase screen that plays video and drives the buying
 * flow. The presenter resolves a category's info and chooses which bottom layout fits it (free,
 * unlocked, bought, study). It fetches goods details and purchase state, obtains Aliyun VidSts
 * credentials for streaming, and saves playback progress. The view switches layouts, plays either
 * streamed or local media, and shows the purchase dialogs, comment count and marquee text.
 */
package com.lorlezo.module_course.contract

import android.content.Intent
import com.aliyun.player.source.VidSts
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CateIdInfo
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean

interface CourseBuyContract {
    interface View : IBaseView {
        fun showWxService(cateIdInfo: CateIdInfo)
        fun showWxPublic(cateIdInfo: CateIdInfo)
        fun showRegister(cateIdInfo: CateIdInfo)
        fun showVideoTitle(title: String)
        fun showShareDialog(cateIdInfo: CateIdInfo)
        fun showUn0BuyLayout()
        fun showUnlockingDialog(cateIdInfo: CateIdInfo)
        fun show0BuyLayout()
        fun hideUn0BuyLayout()
        fun showGoStudyLayout(unLock: Boolean, isPay: Boolean)
        fun seekToPosition(position: Int)
        /**
         * VidSts is the Aliyun player SDK's source type for STS-authorised playback.
         * playLocalVideo takes a media path instead.
         */
        fun playVideoByVidSts(vidSts: VidSts)
        fun playLocalVideo(media: String)
        fun getIntent(): Intent
        fun showShopDetailBuyDialog(goodsDetailData: com.lorlezo.lib_model.bean.find.GoodsDetailData?)
        fun updateGoodsInfo(goodInfo: com.lorlezo.lib_model.bean.find.GoodsDetailData)
        fun showAlreadyBuyResult(is_buy: String, content: String)
        /**
         * Each inner list holds the option names for one purchasable property group.
         */
        fun showBuyProperties(names: List<List<String>>)
        fun showUnlockFreeLayout()
        fun showUnlockedFreeLayout()
        fun showStudyLayout()
        fun setTotalComment(numString: String)
        fun setMarqueeText(text: String)
    }

    interface Presenter : IPresenter<View> {
        fun playVideo(aliyunId: String)
        /**
         * getVidSts takes a video id, while playVideo takes an aliyunId. The result reaches the
         * view through playVideoByVidSts.
         */
        fun getVidSts(videoId: String)
        /**
         * Nullable cateIdInfo, so the presenter has to pick a layout even when the category info
         * is missing.
         */
        fun showBottomLayout(cateIdInfo: CateIdInfo?)
        fun goBuyCourse(goodsDetailData: com.lorlezo.lib_model.bean.find.GoodsDetailData?)
        fun goToCourseVideoList()
        /**
         * Takes a duration and answers through seekToPosition on the view.
         */
        fun seekToHistoryPosition(duration: Int)
        fun addPraiseShare(cate_id: String)
        /**
         * Saves both the current and the total position, so progress can be measured against the
         * full length.
         */
        fun addSpeedProgressToDb(currentPosition: Int, totalPosition: Int)
        fun getCateIdInfo(cateId: String)
        fun addVideoPlayNum(itemVideo: ItemVideoDetailsBean)
        fun getGoodsDetail(goodsID: String, isShop: Int)
        /**
         * Takes both the goods id and a chosen property id. The answer comes back through
         * showAlreadyBuyResult as an is_buy string plus content text.
         */
        fun isAlreadyBuy(goods_id: String, property_id: String)
        fun replayVideo()
        fun goFreeUnlock()
    }
}
