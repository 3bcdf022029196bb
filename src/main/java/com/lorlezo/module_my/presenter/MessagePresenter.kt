/*
 * Loads system messages in pages of 10 for a pull-to-refresh and load-more list. Both requests
 * share pageNum, so a refresh starts again from page 1. Each response, success or failure, closes
 * the matching refresh or load-more indicator on the view.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.MessageContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MessagePresenter : BasePresenter<MessageContract.View>(), MessageContract.Presenter{

    private val mainModel = AllModelSingleton.getMainModel()

    /**
     * Next page to fetch; it moves forward only when a page came back with items.
     */
    var pageNum = 1

    @SuppressLint("CheckResult")
    override fun getSystemMessage() {
        pageNum = 1
        // The refresh resets to page 1; after a non-empty first page pageNum is 2, which
        // getMoreSystemMessage then requests.
        mainModel.getSystemMessage("0",pageNum.toString(),"10","0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.setSysMsg(it.data)
                    // An empty page leaves pageNum unchanged, so the next load-more asks for the
                    // same page again.
                    if (it.data.size > 0){
                        pageNum++
                    }
                    mView.hideRefreshLayout()
                }, Consumer {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    mView.hideRefreshLayout()
                })
    }

    @SuppressLint("CheckResult")
    override fun getMoreSystemMessage() {
        // No reset here; the list is appended through moreSysMsg, and a failed call keeps the page
        // number for a retry.
        mainModel.getSystemMessage("0",pageNum.toString(),"10","0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.moreSysMsg(it.data)
                    if (it.data.size > 0){
                        pageNum++
                    }
                    mView.loadMoreFinish()
                }, Consumer {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    mView.loadMoreFinish()
                })
    }

    override fun refresh() {
        getSystemMessage()
    }
}
