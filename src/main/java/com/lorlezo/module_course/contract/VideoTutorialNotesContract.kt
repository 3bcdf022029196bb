package com.lorlezo.module_course.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean

/**
 * Contract of a video's lecture notes: the note pictures and a card leading to the notes' goods.
 */
interface VideoTutorialNotesContract {
    interface View : IBaseView {
        /** Carries the playing video as the "videoDetails" JSON extra. */
        fun getIntent(): Intent
        fun showShopCard(isShow: Boolean)
        fun showImage(images: List<String>)
    }

    interface Presenter : IPresenter<View> {
        fun changeTutorialNotes(video: ItemVideoDetailsBean)
        fun changeTutorialNotes(video: ItemCollectVideo)
        fun goToShop()
    }
}
