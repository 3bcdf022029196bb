/*
 * Fetches the about content from MainModel on the io scheduler and passes it to the view on the
 * main thread. A failed request shows a toast with the text WebManager.setThrowable builds from
 * the error.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.module_my.contract.AboutContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AboutPresenter : BasePresenter<AboutContract.View>(), AboutContract.Presenter {

    private var mainModel: MainModel = AllModelSingleton.getMainModel()

    @SuppressLint("CheckResult")
    override fun getAbout() {
        mainModel.getAbout().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A response whose data is null leaves the view unchanged.
                    it.data?.let { data -> getMView().setData(data) }
                },{
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }

    override fun refresh() {
    }
}
