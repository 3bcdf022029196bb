/*
 * Pairs a presenter that fetches chapter entries for a type string with a view that displays the
 * resulting ArrayList of TestCenterCateChapterBean.
 */
package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.TestCenterCateChapterBean

import java.util.ArrayList

interface CollectEssentialContract {

    interface View : IBaseView {
        fun showTestCenterCateChapterList(list: ArrayList<TestCenterCateChapterBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getTestCenterCateChapterList(type: String)
    }

}
