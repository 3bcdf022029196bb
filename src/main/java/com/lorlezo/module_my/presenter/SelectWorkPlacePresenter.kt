/*
 * Looks up hospitals by the view's keyword and city id through the user model and hands the result
 * to the view; refresh is the only entry to this lookup.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.SelectWorkPlaceContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectWorkPlacePresenter : BasePresenter<SelectWorkPlaceContract.View>(), SelectWorkPlaceContract.Presenter {


    private val mUserModel = AllModelSingleton.getUserModel()

    override fun refresh() {
        getHosptialInfo()
    }

    //查询医院
    @SuppressLint("CheckResult")
    private fun getHosptialInfo() {
        // Both inputs are read from the view on each call, so every refresh uses their current
        // values.
        mUserModel.getHospitalInfo(mView.getKeyWords(),mView.getCityId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showData(it)
            }, {
            })
    }

}
