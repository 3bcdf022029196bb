/*
 * Supplies the view with a fixed pair of title categories; nothing is loaded, and refresh does
 * nothing.
 */
package com.lorlezo.module_tiku.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.find.Category
import com.lorlezo.module_tiku.contract.MyCommentContract

class MyCommentPresenter : BasePresenter<MyCommentContract.View>(), MyCommentContract.Presenter {
    override fun refresh() {

    }

    override fun getTitleData() {
        // Ids "0" and "1" follow insertion order, so the first title carries id "0".
        val titleList = arrayListOf<Category>()
        titleList.add(Category("0", "学科真题"))
        titleList.add(Category("1", "必背考点"))
        mView.setTitleData(titleDataList = titleList)
    }
}
