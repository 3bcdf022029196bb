/*
 * Links a View to a Presenter. The View shows TiKuSectionBean lists, sync state, switch outcomes
 * and delete results. The Presenter downloads a TiKuBean, deletes selected entries by String id,
 * switches app type and fetches user sync state.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.TiKuBean
import com.lorlezo.lib_model.bean.tiku.TiKuSectionBean

interface TestAContract {

    interface View : IBaseView {
        fun showList(list: List<TiKuSectionBean>)
        /**
         * Sync state arrives as a nullable BaseListObjectDto<Any>, so the view must handle null
         * and untyped content.
         */
        fun showSyncState(it: BaseListObjectDto<Any>?)
        /**
         * switchSuccess carries back an appType String like the argument of requestSwitchType,
         * while switchFailed carries nothing.
         */
        fun switchSuccess(appType: String)
        fun switchFailed()
        fun showDeleteSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun downTiKu(bean: TiKuBean)
        fun deleteSelectTiKu(list: List<String>)
        fun requestSwitchType(appType: String)
        fun getUserSyncState()
    }
}
