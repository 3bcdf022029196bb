/*
 * Loads the user's collected audio list for a view and removes items from it, with network calls
 * run on an IO thread and results delivered on the main thread. refresh must run first, because
 * getRefreshList reads mIntent and mAction. getRefreshList marks every returned item as collected
 * and passes the list to the view. When the action is 2, it may also open the player. onEditClick
 * flips the edit flag that the view shows. cancelAudioCollect sends the selected ids and keeps a
 * wait dialog up until the request succeeds or fails.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import android.content.Intent

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.module_my.contract.CourseAudioCollectContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class CourseAudioCollectPresenter : BasePresenter<CourseAudioCollectContract.View>(), CourseAudioCollectContract.Presenter {

    var mModel: IMModel = AllModelSingleton.getIMModel()
    lateinit var mIntent: Intent
    var isAudioEdit: Boolean = false
    var mAction = -1
    /**
     * Set to false after the first navigation to the player, so later refreshes show the list
     * without opening it again.
     */
    var isGoToDetails: Boolean = true
    lateinit var mMediaId: String

    override fun refresh() {
        mIntent = mView.intent
        mAction = mIntent.getIntExtra("action", -1)
    }

    @SuppressLint("CheckResult")
    fun getRefreshList() {
        // Page 1 with a size of 10000 requests the whole collection in one call.
        mModel.getCollectAudioList(1, 10000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    for (item in it) {
                        // Everything in this list comes from the collection, so each item is
                        // flagged "1" before it is shown.
                        item.is_coll = "1"
                    }
                    mView.showRefreshList(it)
                    // action 2: open the player once for the audio given by "media_id"
                    if (mAction == 2) {
                        if (isGoToDetails) {
                            // If the extra is missing, the id falls back to an empty string.
                            mMediaId = mIntent.getStringExtra("media_id") ?: ""
                            // For example, ids [a, b, c] with media_id b give index 1, which is
                            // sent to the player as "position".
                            val mediaIndex =
                                    if (it.map { it.id }.contains(mMediaId)) {
                                        it.map { it.id }.indexOf(mMediaId)
                                    } else {
                                        -1
                                    }
                            if (mediaIndex != -1) {
                                // The full list is stored as JSON, and the navigation carries the
                                // index of the chosen item within it.
                                QuestionConstants.setAudioListJson(Gson().toJson(it))
                                ARouter.getInstance().build("/course/NetAudioPlayActivity")
                                        .withInt("position", mediaIndex)
                                        .withInt("type", 3)
                                        .withString("cate_name", it[mediaIndex].cate_name)
                                        .navigation()
                                isGoToDetails = false
                            }
                        }
                    }
                }, {
                    mView.showError(WebManager.setThrowable(it))
                    mView.showRefreshList(ArrayList())
                })
    }

    override fun onEditClick() {
        isAudioEdit = !isAudioEdit
        mView.showEdit(isAudioEdit)
    }

    @SuppressLint("CheckResult")
    override fun cancelAudioCollect(audioList: ArrayList<String>) {
        // An empty selection returns before any dialog is shown or any request is made.
        if (audioList.size == 0) {
            return
        }
        mView.showWaitDialog("加载中")
        mModel.cancelCollectAudioList(audioList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.cancelSuccess()
                    mView.hideDialog()
                }, {
                    mView.hideDialog()
                    mView.showError(WebManager.setThrowable(it))
                })
    }
}
