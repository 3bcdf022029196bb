/*
 * MVP contract for locally stored course videos, shown at one, two or three nesting levels. Each
 * list comes with a live flag and a nullable category id. The presenter opens an item by its
 * nested position, tracks the checked count, deletes the chosen videos and toggles edit mode.
 */
package com.lorlezo.module_course.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoThreeBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean

interface CourseLocalVideoListContract {
    interface View : IBaseView {
        /**
         * All three show methods take a nullable cateId, so the view must cope when no category is
         * known.
         */
        fun showOneVideoData(list: java.util.ArrayList<ItemVideoDetailsBean>, isLive: Boolean, cateId: String?)
        fun showTwoVideoData(list: java.util.ArrayList<ItemVideoTwoBean>, isLive: Boolean, cateId: String?)
        fun showThreeVideoData(list: java.util.ArrayList<ItemVideoThreeBean>, isLive: Boolean, cateId: String?)
        fun initLocalClick()
        fun isFromLocal(fromLocal: Boolean)
        fun showCheckSize(text: String)
        fun showNoCheckSize(text: String)
        fun showDeleteSuccess()
        fun getIntent(): Intent
        fun showEdit(isEdit: Boolean)
    }

    interface Presenter : IPresenter<View> {
        /**
         * The position and the two parent expanded positions together locate a video in nested
         * lists.
         */
        fun goToVideoDetails(position: Int, proTwoExpandPosition: Int, proOneExpandPosition: Int, videoDetails: ItemVideoDetailsBean)
        fun checkChange(num: Int)
        fun deleteLocalVideo(list: java.util.ArrayList<ItemVideoDetailsBean>)
        fun onEditClick()
    }
}
