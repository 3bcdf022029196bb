package com.lorlezo.module_my.contract

import android.content.Intent
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

/**
 * Download manager screen: segment tabs over pages, with one edit button for the current page.
 */
interface CourseVideoDownContract {
    interface View : IBaseView {
        fun setTitles(title: Array<String>, fragments: ArrayList<Fragment>)
        fun setTabSelectedPosition(tabSelectedPosition: Int)
        fun setEditState(isEdit: Boolean)
        /** The launching intent, read by the presenter for its extras. */
        fun getIntent(): Intent
    }

    interface Presenter : IPresenter<View> {
        fun onEditClick(currentTab: Int)
        fun onTabSelect(position: Int)
    }
}
