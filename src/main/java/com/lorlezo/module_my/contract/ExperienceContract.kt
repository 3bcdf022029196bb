/*
 * getCategory takes no arguments; the view accepts either a whole CategoryBean or only a list of
 * its nested DefaultCateBean entries.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CategoryBean

interface ExperienceContract {
    interface View : IBaseView {
        fun showData(list: ArrayList<CategoryBean.DefaultCateBean>)
        fun showCateData(categoryBean: CategoryBean)
    }

    interface Presenter : IPresenter<View> {
        fun getCategory()
    }
}
