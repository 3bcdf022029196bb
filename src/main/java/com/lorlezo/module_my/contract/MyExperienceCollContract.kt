package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ExperienceBean

/**
 * Collected experience posts, with refresh and load-more paging.
 */
interface MyExperienceCollContract {
    interface View : IBaseView {
        /** The whole list loaded so far. */
        fun setData(mList: ArrayList<ExperienceBean>)
        fun refreshSuccess()
        fun loadMoreSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getCollExcerpice()
        fun refreshData()
        fun loadMoreData()
    }
}
