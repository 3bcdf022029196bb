/*
 * Sends the user's feedback text together with the device model, after rejecting empty input. On
 * success the view gets the server message; a failure is turned into a toast by WebManager.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import android.os.Build

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.FeedBackContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class FeedBackPresenter : BasePresenter<FeedBackContract.View>(), FeedBackContract.Presenter {

    private val mainModel = AllModelSingleton.getMainModel()

    @SuppressLint("CheckResult")
    override fun send() {
        val feedBackContent = mView.getFeedBackContent()
        // An empty string only shows a toast; whitespace-only text is not empty and is still sent.
        if (feedBackContent.isEmpty()){
            ToastUtils.showShort("反馈内容不能为空")
        }else{
            // Build.MODEL is sent with the feedback so the server gets the device model.
            val phoneModel = Build.MODEL
            mainModel.sendFeedBakc(feedBackContent,phoneModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // The server message goes to the view, which decides what to do after a
                        // successful send.
                        mView.sendSuccess(it.message)
                    }, Consumer {
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    })
        }

    }
    override fun refresh() {
    }
}
