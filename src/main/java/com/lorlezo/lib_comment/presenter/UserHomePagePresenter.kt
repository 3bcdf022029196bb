/*
 * Presenter for a user's homepage: each method starts one RxJava request on the shared MainModel,
 * does the work on the IO scheduler and handles the result on the Android main thread. Follow
 * count, comment count and follow status go to the matching view setter. Adding and removing a
 * follow report nothing to the view on success. Any failure in these methods becomes a short toast
 * built by WebManager.setThrowable.
 */
package com.lorlezo.lib_comment.presenter

import android.annotation.SuppressLint

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_comment.contract.UserHomepageContract
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserHomePagePresenter : BasePresenter<UserHomepageContract.View>(), UserHomepageContract.Presenter {
    override fun refresh() {

    }
    /**
     * Fetched once when the presenter is created and reused by every request below.
     */
    private var mainModel: MainModel = AllModelSingleton.getMainModel()
    /**
     * The returned Disposable is not kept, so the lint check on unused results is suppressed here
     * and on each request method.
     */
    @SuppressLint("CheckResult")
    override fun getFollowCount(user_id: String) {
        mainModel.getFollowCount(user_id,"2").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.setFollowCount(it.data)
                },{
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }

    @SuppressLint("CheckResult")
    override fun getCommentCount(user_id: String) {
        mainModel.getCommentCount(user_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.setCommentCount(it.data)
                },{
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }

    @SuppressLint("CheckResult")
    override fun getIsFollow(to_user_id: String) {
        mainModel.getIsFollow(to_user_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.setIsFollow(it.data)
                },{
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }

    @SuppressLint("CheckResult")
    override fun delFollow(to_user_id: String) {
        // The success callback is empty, so the view gets no follow-state update from this call.
        mainModel.delFollow(to_user_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                },{
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }

    @SuppressLint("CheckResult")
    override fun addFollow(to_user_id: String) {
        // As in delFollow, success has no effect on the view, and only an error produces a toast.
        mainModel.addFollow(to_user_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                },{
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }
}
