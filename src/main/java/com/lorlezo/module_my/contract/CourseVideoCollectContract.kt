/*
 * Pairs an LceView of ItemCollectVideo items with its LcePresenter, adding an edit-mode toggle and
 * cancelling collected videos given as a list of strings.
 */
package com.lorlezo.module_my.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.LcePresenter
import com.lorlezo.lib_model.base.interfaces.LceView
import com.lorlezo.lib_model.bean.course.ItemCollectVideo

interface CourseVideoCollectContract {
    interface View : LceView<ItemCollectVideo>{
        fun showEdit(isShow:Boolean)

        fun cancelSuccess()
        /**
         * Gives the presenter access to the view's Intent.
         */
        val intent: Intent
    }

    interface Presenter : LcePresenter<View>{
        fun onEditClick()
        fun cancelVideoCollect(videoList: ArrayList<String>)
    }
}
