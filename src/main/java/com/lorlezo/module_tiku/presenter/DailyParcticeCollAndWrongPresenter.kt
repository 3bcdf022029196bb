/*
 * Loads daily practice questions of the given type from the main model on an IO thread and hands
 * the result to the view on the main thread. Failures show a short toast with the text that
 * WebManager.setThrowable returns.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_tiku.contract.DailyParcticeCollAndWrongContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DailyParcticeCollAndWrongPresenter : BasePresenter<DailyParcticeCollAndWrongContract.View>(), DailyParcticeCollAndWrongContract.Presenter {

    private var mainModel = AllModelSingleton.getMainModel()

    @SuppressLint("CheckResult")
    override fun getCollAndWrongDailyPracticeQuestion(type: String) {
        addDispose(mainModel.getCollAndWrongDailyPracticeQuestion(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.setData(it)
                }, Consumer {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }


    /**
     * Nothing is reloaded here; data loads only when getCollAndWrongDailyPracticeQuestion is
     * called.
     */
    override fun refresh() {

    }
}
