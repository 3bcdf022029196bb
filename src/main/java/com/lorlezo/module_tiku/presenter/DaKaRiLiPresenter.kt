/*
 * Drives the check-in calendar view through three asynchronous jobs, and each subscription is
 * handed to addDispose. Fetching and committing both run the model call on the io scheduler and
 * deliver their results on the main thread. A fetch error only raises a toast. A commit hides its
 * wait dialog in both the success and the error branch before it reports. The share-icon change
 * waits on a timer and then calls back into the view on the main thread.
 */
package com.lorlezo.module_tiku.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.contract.DaKaRiLiContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Check-in calendar: loads the user's check-in data of an activity and sends a check-in.
 */
class DaKaRiLiPresenter : BasePresenter<DaKaRiLiContract.View>(), DaKaRiLiContract.Presenter {

    override fun getDaKaData(id: String) {
        // The user id is read from UserUtils at call time, so the data loaded is for whoever is
        // signed in when the fetch starts.
        addDispose(AllModelSingleton.mainModel.getDaKaData(id, UserUtils.getUserID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mView.showDaKaData(it) }, { ToastUtils.showShort(WebManager.setThrowable(it)) }))
    }

    override fun commitDaKa(id: String, time: String) {
        // The dialog goes up before the request is built, and the success and error branches below
        // each hide it again.
        mView.showWaitDialog("打卡中")
        addDispose(AllModelSingleton.mainModel.commitDaKa(id, UserUtils.getUserID(), time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    mView.dakaSuccess()
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }

    /** The share icon changes once its short animation has run. */
    override fun startShareIconTransform() {
        // Observable.timer emits once after the delay on RxJava's computation scheduler, so
        // observeOn is needed to bring the view callback onto the main thread.
        addDispose(Observable.timer(SHARE_ICON_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { mView.onShareIconShouldBeChanged() })
    }

    private companion object {
        /**
         * Delay in milliseconds before onShareIconShouldBeChanged is called.
         */
        const val SHARE_ICON_DELAY = 300L
    }
}
