/*
 * Holds the IM model for the live details screen; refresh does nothing, so the view drives all
 * behaviour.
 */
package com.lorlezo.module_my.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.module_course.contract.LiveDetailsContract

class LiveDetailsPresenter : BasePresenter<LiveDetailsContract.View>(), LiveDetailsContract.Presenter{

    val mModel: IMModel = AllModelSingleton.getIMModel()


    override fun refresh() {
    }
}
