/*
 * Contract for one request: addCircleCateRecord takes its fields as a string map, and the view's
 * showData receives the resulting code string.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

import java.util.HashMap

/**
 * 描述    添加圈子分类记录
 */

interface AddCircleTabContract{
    interface View: IBaseView{
        fun showData(code: String)
    }
    interface Presenter: IPresenter<View> {
        fun addCircleCateRecord(map: HashMap<String, String>)
    }
}
