/*
 * Fetches one page of the "more" sheets list for a category and hands it to the view. updateData
 * runs the request on the IO scheduler and delivers on the main thread. On success the whole
 * response goes to updateDataView; on error the view gets updateDataViewError and a short toast is
 * shown.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.module_tiku.contract.TiKuSheetMoreContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TiKuSheetMorePresenter : BasePresenter<TiKuSheetMoreContract.View>(), TiKuSheetMoreContract.Presenter {

    var mMainModel : MainModel = AllModelSingleton.getMainModel()

    override fun refresh() {

    }

    @SuppressLint("CheckResult")
    override fun updateData(cate_id: String, page: Int,pageSize: Int) {
        // Page and page size are passed through as given, so the caller keeps the paging state.
        mMainModel.getQuestionSheetMoreList(cate_id,page,pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.updateDataView(it)
            },{
                mView.updateDataViewError()
                ToastUtils.showShort("连接失败，请稍后重试")
            })
    }
}
