/*
 * Contract for locally cached audio: setLocalAudio gets the AudioCacheBean list, onEditClick pairs
 * with showEdit, and deleteCheckedList takes the entries to delete, with showDeleteSuccess as its
 * callback.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.AudioCacheBean

import java.util.ArrayList

interface CourseLocalAudioContract {
    interface View : IBaseView {
        fun showEdit(isShow: Boolean)
        fun setLocalAudio(list: ArrayList<AudioCacheBean>)
        fun showDeleteSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun onEditClick()
        fun deleteCheckedList(list: ArrayList<AudioCacheBean>)
    }
}
