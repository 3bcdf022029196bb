package com.lorlezo.module_my.contract

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

/**
 * Collected courses: a video tab and an audio tab sharing one edit button.
 */
interface CourseCollectContract {
    interface View : IBaseView {
        /** Tab titles and their pages, in the same order. */
        fun setTitles(titles: Array<String>, fragments: ArrayList<Fragment>)
        /** true while the current tab is in edit mode. */
        fun setEditState(isEdit: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun onTabSelect(position: Int)
        fun onEditClick(currentTab: Int)
    }
}
