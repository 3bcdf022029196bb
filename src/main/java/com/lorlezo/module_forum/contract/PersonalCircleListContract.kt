/*
 * Declares the View and Presenter pair for a paged list of an author's circle posts. personCircle
 * takes a page, a page size, a last timestamp and is_collect, and showDataIcon receives the circle
 * id with its result.
 */
package com.lorlezo.module_forum.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.PersonalCircleListBean

interface PersonalCircleListContract {
    interface View : IBaseView {
        fun showData(list: ArrayList<PersonalCircleListBean>)
        fun showDataIcon(circleId: String, code: String, type: String)
    }


    interface Presenter : IPresenter<View> {
        fun personCircle(author_id: String, page: Int, pageSize: Int, lastTime: String, is_collect: String)
        fun getCircleIcon(circleId: String, map: HashMap<String, String>, type: String?)

    }
}
