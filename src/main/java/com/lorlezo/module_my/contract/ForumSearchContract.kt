/*
 * Has the same shape as ExperienceItemContract. getExperienceList takes the category, keyword,
 * collect and iPad flags as strings plus page and page size, and showData gets ExperienceBean
 * lists.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ExperienceBean

interface ForumSearchContract {
    interface View : IBaseView {
        fun showData(list: ArrayList<ExperienceBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getExperienceList(cate_id: String, keyword: String, is_collect: String, page: Int, pageSize: Int, is_iPad: String)
    }
}
