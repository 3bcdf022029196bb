/*
 * Loads the question-sheet list for the view from one of two model sources, picked by whether the
 * current tiku type counts as health. Each request runs on the io scheduler and hands its result
 * to mView on the Android main thread. Every success and error path ends with refreshSuccess, so
 * the view's refresh state always ends.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_tiku.contract.TiKuSheetContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TiKuSheetPresenter : BasePresenter<TiKuSheetContract.View>(), TiKuSheetContract.Presenter {

    /**
     * Does nothing, so getData is the only call that loads data.
     */
    override fun refresh() {
    }

    @SuppressLint("CheckResult")
    override fun getData() {
        if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)){
            AllModelSingleton.getMainModel()
                    .getHealthQuestionSheetList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // The health source gives one sheet, so it is wrapped in a one-item list
                        // to match the list that showData takes.
                        val list = ArrayList<TiKuQuestionSheetBean>()
                        list.add(it)
                        mView.showData(list)
                        mView.refreshSuccess()
                    }, Consumer { e ->
                        LogUtils.d("exception info ---->$e")
                        // On a health error showData is not called, so the view keeps whatever it
                        // showed before.
                        mView.refreshSuccess()
                    })
        }else{
            AllModelSingleton.getMainModel()
                    .getQuestionSheetList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        mView.showData(it)
                        mView.refreshSuccess()
                    }, Consumer { e ->
                        LogUtils.d("exception info ---->$e")
                        // On a general error an empty list is shown, which clears the view.
                        mView.showData(ArrayList<TiKuQuestionSheetBean>())
                        mView.refreshSuccess()
                    })
        }
    }

}
