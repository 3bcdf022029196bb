/*
 * Fetches province data from the user model and passes it to the view's showData on the main
 * thread; refresh is the only trigger.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.SelectWorkPlaceProvinceContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectWorkPlaceProvincePresenter : BasePresenter<SelectWorkPlaceProvinceContract.View>(), SelectWorkPlaceProvinceContract.Presenter {

    private var userModel = AllModelSingleton.getUserModel()

    override fun refresh() {
        getCityData()
    }

    @SuppressLint("CheckResult")
    private fun getCityData() {
        // The request runs on the IO scheduler, off the UI thread; a failure leaves the view
        // unchanged.
        userModel.getProvinceData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showData(it)
            }, {
            })
    }
}
