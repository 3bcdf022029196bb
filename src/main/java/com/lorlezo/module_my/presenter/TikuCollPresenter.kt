/*
 * Fetches the chapters of the collected exam points and hands the data to the view on the main
 * thread; a failure only shows WebManager's message as a toast.
 */
package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.module_my.contract.TikuCollContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads the chapters of the collected exam points.
 */
class TikuCollPresenter : BasePresenter<TikuCollContract.View>(), TikuCollContract.Presenter {

    private val mainModel: MainModel = AllModelSingleton.getMainModel()

    override fun refresh() {
    }

    /**
     * Nothing is cached, so each call asks the server again.
     */
    override fun getTikuExamPointList() {
        // Type "2" asks for the collected exam points, as the collection detail request does.
        addDispose(mainModel.getTikuExamPointList("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.setExamPointData(it.data)
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }
}
