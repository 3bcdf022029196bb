/*
 * Presenter for a screen listing collected videos: it loads the list through the IM model on an io
 * thread and hands results to the view on the main thread, with paging, an edit-mode toggle and
 * bulk cancellation. refresh() reads the launch intent and should run before getRefreshList(),
 * because only its stored action lets the refresh callback open the player. When the action is 1,
 * the first refresh that finds the intent's media_id in the list navigates to the player once.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.module_my.contract.CourseVideoCollectContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseVideoCollectPresenter : BasePresenter<CourseVideoCollectContract.View>(), CourseVideoCollectContract.Presenter {
    lateinit var mMediaId: String
    var mModel: IMModel = AllModelSingleton.getIMModel()
    /**
     * getRefreshList resets this to 1, and getMoreList advances it before each request.
     */
    var pageNum = 1
    var isVideoEdit = false
    var mAction = -1
    /**
     * Cleared only after a matching item is found, so a refresh that finds no match leaves the
     * auto-open pending for the next refresh.
     */
    var isGoToDetails = true
    lateinit var mIntent: Intent
    override fun refresh() {
        mIntent = mView.intent
        mAction = mIntent.getIntExtra("action", -1)
    }

    @SuppressLint("CheckResult")
    override fun getRefreshList() {
        pageNum = 1
        // Both list requests use a page size of 10000.
        mModel.getCollectVideoList(pageNum, 10000).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: ArrayList<ItemCollectVideo>? ->
                    mView.showRefreshList(t!!)
                    if (mAction == 1 && isGoToDetails) {
                        // A missing extra falls back to "" rather than null.
                        mMediaId = mIntent.getStringExtra("media_id") ?: ""
                        var index = -1//列表中 media_id 对应条目的索引
                        // The scan keeps the first match: for ids [a, b, c] and media_id b, index
                        // becomes 1.
                        for ((i, item) in t.withIndex()) {
                            if (item.id == mMediaId) {
                                index = i
                                break
                            }
                        }
                        if (index != -1) {
                            // The player gets the whole list as JSON, plus the matched item and
                            // its position within that list.
                            ARouter.getInstance().build("/course/CollectVideoPlayActivity")
                                    .withInt("position",index)
                                    .withString("json", Gson().toJson(t))
                                    .withString("videoDetails", Gson().toJson(t[index]))
                                    .withInt("form_type", 2)
                                    .navigation()
                            isGoToDetails = false
                        }
                    }
                }, {
                    mView.showError(WebManager.setThrowable(it))
                    // On failure the view still receives a list, an empty one, after the error.
                    mView.showRefreshList(ArrayList<ItemCollectVideo>())
                })
    }

    @SuppressLint("CheckResult")
    override fun getMoreList() {
        // The page number is advanced before the request and stays advanced whether or not it
        // succeeds.
        pageNum++
        mModel.getCollectVideoList(pageNum, 10000).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showMoreList(it)
                }, {
                    mView.showError(WebManager.setThrowable(it))
                    mView.showMoreList(ArrayList<ItemCollectVideo>())
                })
    }

    override fun onEditClick() {
        isVideoEdit = !isVideoEdit
        mView.showEdit(isVideoEdit)
    }

    @SuppressLint("CheckResult")
    override fun cancelVideoCollect(videoList: ArrayList<String>) {
        // An empty selection returns before any dialog or request.
        if (videoList.size == 0) {
            return
        }
        mView.showWaitDialog("加载中")

        mModel.cancelCollectVideoList(videoList).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.cancelSuccess()
                    mView.hideDialog()
                }, {
                    // The wait dialog is hidden on both the success and the error path.
                    mView.hideDialog()
                    mView.showError(WebManager.setThrowable(it))
                })
    }
}
