/*
 * Runs three requests for the address screens: the region tree, the address list and saving one
 * address. Each runs on the io scheduler, is delivered on the main thread and is registered with
 * addDispose. A response counts as successful only when its code is the string "200". Failed list
 * loads give the view an empty list without a message, while failed region and save requests show
 * the server message. Thrown errors go through WebManager.setThrowable to showError.
 */
package com.lorlezo.module_find.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.module_find.contract.AddressManagerContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads the user's addresses and the region tree, and saves an address.
 */
class AddressManagerPresenter : BasePresenter<AddressManagerContract.View>(), AddressManagerContract.Presenter {

    private val findModel: FindModel = AllModelSingleton.getFindModel()
    private val userModel: UserModel = AllModelSingleton.getUserModel()

    override fun getCityData() {
        addDispose(userModel.getCityData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The code is compared as a string, so a numeric 200 elsewhere would not match
                    // here.
                    if (it.code == "200") {
                        mView.setCitiesData(it.data)
                    } else {
                        mView.showError(it.message)
                    }
                }, {
                    mView.showError(WebManager.setThrowable(it))
                }))
    }

    override fun getUserAddressList() {
        addDispose(findModel.getUserAddressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On a non-200 code the view still gets a list, an empty one, so the previous
                    // rows are cleared rather than left in place.
                    mView.setAddressList(if (it.code == "200") it.data else ArrayList())
                }, {
                    mView.showError(WebManager.setThrowable(it))
                }))
    }

    /**
     * All twelve fields are passed unchanged, in the same order, to
     * FindModel.addOrEditUserAddress.
     */
    override fun addOrEditUserAddress(addr_name: String, addr_mobile: String, addr_province: String, province_id: String,
                                      addr_city: String, city_id: String, addr_region: String, region_id: String,
                                      addr_detail: String, addr_code: String, default: String, addr_id: String) {
        // The dialog is closed on both the success path and the error path, so a failed save never
        // leaves it up.
        mView.showWaitDialog("保存中")
        addDispose(findModel.addOrEditUserAddress(addr_name, addr_mobile, addr_province, province_id, addr_city, city_id,
                addr_region, region_id, addr_detail, addr_code, default, addr_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    if (it.code == "200") {
                        // finishView runs only on code "200", so after a rejected save the form
                        // stays open with its input for another try.
                        mView.finishView()
                    } else {
                        mView.showError(it.message)
                    }
                }, {
                    mView.hideDialog()
                    mView.showError(WebManager.setThrowable(it))
                }))
    }
}
