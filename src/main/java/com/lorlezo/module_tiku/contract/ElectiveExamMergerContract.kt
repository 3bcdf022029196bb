/*
 * Defines a presenter that lists, searches and downloads question banks, reads sync state and
 * requests a type switch. The view shows sections, groups, search results, sync state, deletion
 * and switch outcomes.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.TiKuBean
import com.lorlezo.lib_model.bean.tiku.TiKuGroupBean
import com.lorlezo.lib_model.bean.tiku.TiKuSectionBean

import java.util.ArrayList

interface ElectiveExamMergerContract {

    interface Presenter : IPresenter<View> {
        fun getMyTiKuList()
        fun getUserSyncState()
        /**
         * The view declares a startDownLoad with the same TiKuBean parameter.
         */
        fun startDownLoad(data: TiKuBean)
        fun requestSwitchType(appType: String)

        fun searchTiKu(s: String)
    }

    interface View : IBaseView {
        fun showList(list: MutableList<TiKuSectionBean>)
        fun startDownLoad(data: TiKuBean)
        /**
         * Takes a nullable BaseListObjectDto<Any>, so no payload type is fixed here.
         */
        fun showSyncState(it: BaseListObjectDto<Any>?)
        fun showDeleteSuccess()
        fun switchFailed()
        /**
         * Receives an appType string, the same kind of value that requestSwitchType takes.
         */
        fun switchSuccess(appType: String)
        fun showSearchList(list: ArrayList<TiKuSectionBean>)
        /**
         * Unlike showList and showSearchList, this list may be null.
         */
        fun showGroupList(list: ArrayList<TiKuGroupBean>?)
    }

}
