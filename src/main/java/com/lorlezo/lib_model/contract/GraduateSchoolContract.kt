package com.lorlezo.lib_model.contract

import com.lorlezo.lib_model.base.interfaces.IBaseRefreshView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.App.IdAndTitleBean

/**
 * Pick a school ("1") or a hospital ("2") from a searchable list.
 */
interface GraduateSchoolContract {

    interface View : IBaseRefreshView<String> {
        fun getFormType(): String
        fun showSchoolList(list: List<IdAndTitleBean>)
    }

    interface Presenter : IPresenter<View> {
        fun searchTextInList(text: CharSequence)
    }
}
