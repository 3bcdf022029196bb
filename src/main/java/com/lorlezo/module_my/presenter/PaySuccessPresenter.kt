/*
 * Requests a QR code value from the main model with the argument "2" and has the view show or hide
 * it; refresh just reruns that request.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.module_my.contract.PaySuccessContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaySuccessPresenter : BasePresenter<PaySuccessContract.View>(), PaySuccessContract.Presenter {

    private var mainModel: MainModel = AllModelSingleton.getMainModel()

    override fun refresh() {
        getQrCode()
    }

    @SuppressLint("CheckResult")
    override fun getQrCode() {
        // The request runs on the IO scheduler and results return on the main thread, where the
        // view is touched.
        mainModel.getQrCode("2")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.value.isNullOrEmpty()) {
                    mView.hideQRCode()
                } else {
                    mView.showQRCode(it.value!!)
                }
            }, {
                // A failed request also hides the code.
                mView.hideQRCode()
            })
    }
}
