/*
 * Contract for locally cached video, shaped like the audio one, plus a no-network layout that also
 * receives the VideoCacheBean list and a getIsHaveData query on the view.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.VideoCacheBean

import java.util.ArrayList

interface CourseLocalVideoContract {
    interface View : IBaseView {
        fun showEdit(isShow: Boolean)
        fun setLocalVideo(list: ArrayList<VideoCacheBean>)
        fun setNoNetLayout(list: ArrayList<VideoCacheBean>)
        fun showDeleteSuccess()
        fun getIsHaveData():Boolean
    }

    interface Presenter : IPresenter<View> {
        /**
         * Here onEditClick returns a Boolean, whereas the audio and audio-collect contracts return
         * nothing.
         */
        fun onEditClick() :Boolean
        fun deleteCheckedList(list: ArrayList<VideoCacheBean>)
        fun getGratisClassList()
    }
}
