/*
 * Keeps the edit-mode flag for the local audio list and tells the view to show or hide editing on
 * each toggle.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.AudioCacheBean
import com.lorlezo.module_my.contract.CourseLocalAudioContract

/**
 * @Description 课程本地音频
 */
@SuppressLint("CheckResult")
class CourseLocalAudioPresenter : BasePresenter<CourseLocalAudioContract.View>(),
    CourseLocalAudioContract.Presenter {
    /**
     * Starts false; each onEditClick flips it.
     */
    var isVideoEdit = false
    override fun refresh() {

    }

    override fun onEditClick() {
        isVideoEdit = !isVideoEdit
        mView.showEdit(isVideoEdit)
    }


    override fun deleteCheckedList(list: ArrayList<AudioCacheBean>) {
        // An empty list returns before any dialog is shown.
        if (list.size <= 0) return
        mView.showWaitDialog("正在删除...")
    }


}
