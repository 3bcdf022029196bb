/*
 * Submits a new password for a phone number, sending the MD5 of the view's password together with
 * the SMS code. It moves the view on when the server accepts the change; failures are shown as a
 * short toast.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.Md5Util
import com.lorlezo.lib_model.util.MobileUtils
import com.lorlezo.module_tiku.contract.ModifyUserPsdContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ModifyUserPsdPresenter : BasePresenter<ModifyUserPsdContract.View>(),
    ModifyUserPsdContract.Presenter {


    val mainModel: MainModel = AllModelSingleton.getMainModel()
    val userModel: UserModel = AllModelSingleton.getUserModel()

    override fun refresh() {
    }

    @SuppressLint("CheckResult")
    override fun modifyUserPsd(phone: String, code: String) {
        // The password is read from the view at call time and only its MD5 digest is sent; the
        // phone goes in twice, once through getMobileDesc and once as given.
        userModel.modifyUserPsdMergerNew(MobileUtils.StaticParams.getMobileDesc(phone)
            , Md5Util.MD5Encode(mView.getPsd()), code, phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.toNext()
            }, {
                it.printStackTrace()
                ToastUtils.showShort(WebManager.setThrowable(it))
            })


    }

}
