/*
 * Pairs a view that shows a DaKaBean, hears of a successful commit and updates a share icon with a
 * presenter. The presenter loads data by id, commits an id with a time string, and starts the
 * share icon change.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.DaKaBean

interface DaKaRiLiContract {

    interface View : IBaseView {
        fun showDaKaData(bean: DaKaBean)
        fun dakaSuccess()
        fun onShareIconShouldBeChanged()
    }

    interface Presenter : IPresenter<View> {
        fun getDaKaData(id: String)
        fun commitDaKa(id: String, time: String)
        /**
         * The matching view callback is onShareIconShouldBeChanged.
         */
        fun startShareIconTransform()
    }

}
