/*
 * Fetches the initial-exam page data in one request and hands its two parts to the view: the major
 * list and the school list. The request runs on the io scheduler and the results arrive on the
 * main thread. Missing lists become empty ones, and WebManager turns a failure into the message
 * for showError.
 */
package com.lorlezo.module_fushi.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_fushi.contract.ChuShiBaoKaoContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads the majors and the hot schools of the initial-exam page.
 */
class ChuShiBaoKaoPresenter : BasePresenter<ChuShiBaoKaoContract.View>(), ChuShiBaoKaoContract.Presenter {

    override fun refresh() {
        addDispose(AllModelSingleton.getUserModel().getMajorList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showMajorList(it.major_list ?: mutableListOf())
                    mView.showSchoolList(it.school_list ?: mutableListOf())
                }, {
                    mView.showError(WebManager.setThrowable(it))
                }))
    }
}
