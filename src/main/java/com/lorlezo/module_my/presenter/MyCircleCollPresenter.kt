/*
 * Fetches pages of CircleBean list items from the circle upload model and performs circle actions
 * through the circle model, reporting results to the view. refreshData and loadMoreData set the
 * isRefresh and isLoadMore flags and currentPage, then call getCollCircleData. Its shared callback
 * reads those flags to decide whether to clear mList, which indicator to close and whether the end
 * has been reached. mList persists across requests and is passed whole to setData. getCircleIcon
 * is independent: it picks a request by its type string and reports the returned code.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.ForumModel
import com.lorlezo.module_my.contract.MyCircleCollContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyCircleCollPresenter : BasePresenter<MyCircleCollContract.View>(), MyCircleCollContract.Presenter {
    /**
     * These flags tell the shared subscribe callback which request is in flight; success resets
     * both, while the error branch leaves them as they were.
     */
    private var isLoadMore = false
    private var isRefresh = false
    private var noMore = false
    private val forumModel = AllModelSingleton.getCircleUploadModel()
    private var currentPage = 1
    private var PAGE_SIZE = 20
    /**
     * Every loaded page accumulates here, so setData always receives the full list rather than the
     * latest page.
     */
    private var mList = ArrayList<CircleBean.ListBean>()
    var mForumHomePageModel: ForumModel = AllModelSingleton.getCircleModel()
    override fun refresh() {

    }

    @SuppressLint("CheckResult")
    override fun getCollCircleData() {
        forumModel.getCircleList(currentPage, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isLoadMore) {
                    // The end is detected only from a load-more page: 13 items with PAGE_SIZE 20
                    // sets noMore, while exactly 20 leaves it false, so one more request is made.
                    noMore = it.data!!.list.size < PAGE_SIZE
                    mView.loadMoreSuccess()
                } else if (isRefresh) {
                    mList.clear()
                    mView.refreshSuccess()
                }
                // Appending after the refresh clear means a refresh shows only page 1, while a
                // load-more adds to what is already shown.
                mList.addAll(it.data!!.list)
                mView.setData(mList)
                isRefresh = false
                isLoadMore = false
            }, {
                if (isRefresh) {
                    mView.refreshSuccess()
                }
                if (isLoadMore) {
                    // Stepping the page back after a failed load-more makes the next loadMoreData
                    // ask for the same page again: page 3 fails, currentPage returns to 2, and the
                    // retry increments it back to 3.
                    currentPage--
                    mView.loadMoreSuccess()
                }
                ToastUtils.showShort(WebManager.setThrowable(it))
            })

    }

    override fun refreshData() {
        this.isRefresh = true
        this.isLoadMore = false
        // Resetting to page 1 also clears noMore, so loadMoreData can fetch again after a refresh.
        noMore = false
        currentPage = 1
        getCollCircleData()
    }

    override fun loadMoreData() {
        this.isRefresh = false
        this.isLoadMore = true
        if (noMore) {
            ToastUtils.showShort("没有更多数据")
            mView.loadMoreSuccess()
        } else {
            currentPage++
            getCollCircleData()
        }

    }

    @SuppressLint("CheckResult")
    override fun getCircleIcon(map: HashMap<String, String>, type: String) {
        if (mForumHomePageModel == null) {
            return
        }
        // Only these three type strings start a request; any other type returns without calling
        // the view. Each branch passes type back with the code so the view knows which icon the
        // result belongs to.
        if (type == "circle_opposition") {
            mForumHomePageModel.circleOpposition(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it != null) {
                        mView.showDataIcon(it.code, type)
                    }
                }, {
                    mView.showDataIcon("202", type)//网络
                })
        } else if (type == "circle_give_up") {
            mForumHomePageModel.circle_dig(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it != null) {
                        mView.showDataIcon(it.code, type)
                    }
                }, {
                    mView.showDataIcon("202", type)//网络
                })
        } else if (type == "circle_collection") {
            mForumHomePageModel.circleCollection(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it != null) {
                        mView.showDataIcon(it.code, type)
                    }
                }, {
                    mView.showDataIcon("202", type)//网络
                })
        }
    }

}
