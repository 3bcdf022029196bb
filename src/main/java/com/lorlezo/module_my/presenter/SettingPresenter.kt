/*
 * Setting screen presenter whose refresh does no work; it adds no state or requests of its own.
 */
package com.lorlezo.module_my.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_my.contract.SettingConstract

class SettingPresenter : BasePresenter<SettingConstract.View>(), SettingConstract.Presenter {


    override fun refresh() {

    }
}
