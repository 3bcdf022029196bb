/*
 * Fills a tutorial-notes view from a video record by choosing whether a shop card shows and which
 * note images appear. refresh parses the intent's videoDetails JSON and passes it to
 * changeTutorialNotes. Each overload stores lectureServiceId, which goToShop sends as goods_id, so
 * goToShop must follow a changeTutorialNotes call.
 */
package com.lorlezo.module_my.presenter

import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.module_course.contract.VideoTutorialNotesContract

class VideoTutorialNotesPresenter : BasePresenter<VideoTutorialNotesContract.View>(), VideoTutorialNotesContract.Presenter {
    var lectureServiceId:String?=""
    lateinit var mIntent: Intent
    override fun refresh() {
        mIntent = mView.getIntent()
        val gson = Gson()
        val video =
            gson.fromJson<ItemVideoDetailsBean>(mIntent.getStringExtra("videoDetails"), object : TypeToken<ItemVideoDetailsBean>() {}.type)
        changeTutorialNotes(video)
    }

    override fun changeTutorialNotes(video: ItemVideoDetailsBean) {
        lectureServiceId = video.lecture_service_id
        // Details records hide the card when is_lecture is "0" or empty; otherwise the card shows
        // only if a service id is present.
        if (video.is_lecture()=="0"||TextUtils.isEmpty(video.is_lecture())){
            mView.showShopCard(false)
        }else{
            mView.showShopCard(!TextUtils.isEmpty(video.lecture_service_id))
        }
        val images =
            if (video.is_lecture() == "1" && !TextUtils.isEmpty(video.lecture_img) && video.lecture_img!!.length > 0) {
                video.lecture_img!!.split("||")
            } else {
                ArrayList<String>()
            }
        mView.showImage(images)
    }

    override fun goToShop() {
        ARouter.getInstance().build("/find/ShopDetailActivity")
            .withString("goods_id", lectureServiceId).withInt("is_shop",1).navigation()
    }

    override fun changeTutorialNotes(video: ItemCollectVideo) {
        lectureServiceId = video!!.lecture_service_id
        // Unlike the details overload, this one ignores is_lecture for the card and shows it
        // whenever a service id exists.
        mView.showShopCard(!TextUtils.isEmpty(video.lecture_service_id))
        val images =
            if (video.is_lecture == "1"&& !TextUtils.isEmpty(video.lecture_img) && video.lecture_img!!.length > 0) {
                video.lecture_img!!.split("||")
            } else {
                ArrayList<String>()
            }
        mView.showImage(images)
    }
}
