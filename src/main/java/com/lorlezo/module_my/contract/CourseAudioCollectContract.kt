/*
 * Contract for collected audio: onEditClick pairs with the view's showEdit flag,
 * cancelAudioCollect takes an ArrayList of strings and reports through cancelSuccess, and the view
 * exposes its Intent as a read-only property.
 */
package com.lorlezo.module_my.contract

import android.content.Intent

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean

import java.util.ArrayList

interface CourseAudioCollectContract{
    interface View : IBaseView {
        fun showEdit(isShow: Boolean)
        fun showRefreshList(list: ArrayList<ItemAudioDetailsBean>)
        fun cancelSuccess()
        val intent: Intent
    }

    interface Presenter : IPresenter<View> {
        fun onEditClick()
        fun cancelAudioCollect(audioList: ArrayList<String>)
    }
}
