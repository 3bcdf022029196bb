/*
 * getExperienceList takes the category, keyword, collect flag and iPad flag as strings, plus page
 * and page size as ints; showData receives ExperienceBean lists.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ExperienceBean

interface ExperienceItemContract {
    interface View : IBaseView {
        fun showData(list: ArrayList<ExperienceBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getExperienceList(cate_id: String, keyword: String, is_collect: String, page: Int, pageSize: Int, is_iPad: String)
    }
}
