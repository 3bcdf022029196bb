/*
 * Loads a course list filtered by the "is_free" fragment argument and passes it, together with
 * that filter, back to the view. refresh reads the argument and starts the load in one step.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.module_course.contract.CourseFreeOrBoutiqueContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseFreeOrBoutiquePresenter : BasePresenter<CourseFreeOrBoutiqueContract.View>(), CourseFreeOrBoutiqueContract.Presenter {

    val mModel: FindModel = AllModelSingleton.getFindModel()
    var isFree: String? = null
    override fun refresh() {
        isFree = mView.getFArguments()?.getString("is_free")
        getFreeOrBoutiqueList(isFree)
    }

    @SuppressLint("CheckResult")
    override fun getFreeOrBoutiqueList(isFree: String?) {
        // A null or empty filter makes no request and shows an empty list with an empty filter
        // string.
        if (isFree.isNullOrEmpty()) {
            mView.showFreeOrBoutique("", arrayListOf())
        } else {
            mModel.getFreeOrBoutiqueCourse(isFree)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mView.showFreeOrBoutique(isFree, it)
                    }, {
                        // Failures are not reported; the view just gets an empty list for the same
                        // filter.
                        mView.showFreeOrBoutique(isFree, arrayListOf())
                    })
        }
    }
}
