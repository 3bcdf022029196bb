/*
 * Binds a View to a Presenter. The View displays a CategoryInfo, a list of MockaoGroupBean and a
 * list of image strings. The Presenter unlocks a sheet and loads data for a type index.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.sheet.MockaoGroupBean
import com.lorlezo.lib_model.bean.tiku.CategoryInfo

interface MockaoGroupContract {

    interface View : IBaseView {
        fun showSheetInfo(data: CategoryInfo)
        fun mockaoList(list: List<MockaoGroupBean>)
        fun showSheetInfoImg(list: List<String>)
        fun resetSelect()
    }

    interface Presenter : IPresenter<View> {
        fun unlock(sheet_id: String, type: String)
        /**
         * typeIndex is a plain Int, and the View's resetSelect gives a way to clear the selection.
         */
        fun getSelectData(typeIndex: Int)
    }
}
