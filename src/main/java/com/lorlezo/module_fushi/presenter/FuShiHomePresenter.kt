/*
 * Fetches the re-exam home data on the io scheduler and delivers it on the main thread. The entry
 * list goes to showoList, as an empty list when missing, and the ad goes to showAdInfo only when
 * present. Errors reach showError as a message from WebManager.
 */
package com.lorlezo.module_fushi.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_fushi.contract.FuShiHomeContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads the re-exam home entries and its ad.
 */
class FuShiHomePresenter : BasePresenter<FuShiHomeContract.View>(), FuShiHomeContract.Presenter {

    override fun refresh() {
        addDispose(AllModelSingleton.getUserModel().getReTestHomeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showoList(it.list ?: mutableListOf())
                    // A response without an ad leaves the ad view in whatever state it had.
                    it.ad?.let { ad -> mView.showAdInfo(ad) }
                }, {
                    mView.showError(WebManager.setThrowable(it))
                }))
    }
}
