/*
 * Fetches pages of ExperienceBean items from the main model and hands the accumulated list to the
 * view. refreshData and loadMoreData set the flags and currentPage, then call getCollExcerpice.
 * Its callback appends the page after a load-more and replaces the list otherwise, closing the
 * matching indicator. Each request also carries a device type from getPhoneType.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint

import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.ExperienceBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.MyExperienceCollContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyExperienceCollPresenter : BasePresenter<MyExperienceCollContract.View>(), MyExperienceCollContract.Presenter {

    private var mainModel = AllModelSingleton.getMainModel()
    private var currentPage = 1
    private val PAGE_SIZE = 20
    private var isLoadMore = false
    private var isRefresh = false
    /**
     * Holds every page loaded since the last success that was not a load-more.
     */
    private var mList = ArrayList<ExperienceBean>()
    private var noMoreData = false


    override fun refresh() {

    }

    @SuppressLint("CheckResult")
    override fun getCollExcerpice() {
        mainModel.getExperienceList("","","1",currentPage,PAGE_SIZE,getPhoneType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isLoadMore) {
                        // For example, 7 items with PAGE_SIZE 20 marks the end, while a full page
                        // of 20 allows another request.
                        noMoreData = it.size < PAGE_SIZE
                        mList.addAll(it)
                        mView.loadMoreSuccess()
                    } else {
                        // Any success that is not a load-more replaces the list with this page,
                        // including a first load where both flags are false.
                        mList.clear()
                        if (isRefresh) {
                            mView.refreshSuccess()
                        }
                        mList.addAll(it)
                    }
                    mView.setData(mList)
                },{
                    // Errors show a toast, step the page back after a load-more and close the
                    // refresh or load-more indicator.
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    if (isLoadMore) {
                        // Undoing the increment from loadMoreData makes a retry request the same
                        // page that failed.
                        currentPage--
                        mView.loadMoreSuccess()
                    } else if (isRefresh) {
                        mView.refreshSuccess()
                    }
                })
    }
    private fun getPhoneType(): String {
        // The initial value is always overwritten: "0" when PhoneUtils.isPhone() is true, and "1"
        // otherwise.
        var type = "0"
        if (PhoneUtils.isPhone()) type = "0" else type = "1"
        return type
    }

    override fun refreshData() {
        this.isRefresh = true
        this.isLoadMore = false
        // noMoreData is reset here, so load-more works again after a refresh.
        noMoreData = false
        currentPage = 1
        getCollExcerpice()
    }
    override fun loadMoreData() {
        this.isLoadMore = true
        this.isRefresh = false
        if (noMoreData) {
            ToastUtils.showShort("没有更多数据")
            mView.loadMoreSuccess()
        } else {
            currentPage++
            getCollExcerpice()
        }
    }

}
