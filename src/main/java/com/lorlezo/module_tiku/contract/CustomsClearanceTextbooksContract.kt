/*
 * Defines the presenter and view for a textbook list screen. The presenter reads the view's Intent
 * and its collection flag string. It pushes back a learning progress value, the collection state,
 * a count and the textbook list. Navigation to collected items and comments, adding a collection
 * and the lock step are presenter calls.
 */
package com.lorlezo.module_tiku.contract

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksBean

interface CustomsClearanceTextbooksContract {

    interface Presenter : IPresenter<View> {
        /**
         * The total count comes in as a String, and the view receives the progress as a Float
         * through showLearningProgress.
         */
        fun getLearningProgress(totalCount: String)
        fun goMyCollect()
        fun goMyComment()
        fun addCollection()
        /**
         * Returns ItemTextBooksBean items from a possibly null list of multi-type rows directly to
         * the caller instead of going through the view.
         */
        fun getCollectList(list: MutableList<MultiItemEntity>?): MutableList<ItemTextBooksBean>
        fun toLock(item: ItemTextBooksBean, context: Context, fragment: Fragment)
    }

    interface View : IBaseView {
        fun getIntent(): Intent
        /**
         * Returns a String rather than a Boolean, while initRecyclerView and showIsColl take
         * Booleans.
         */
        fun isCollection(): String
        fun initRecyclerView(isCollect: Boolean)
        fun showIsColl(isColl: Boolean)
        fun showLearningProgress(progress: Float)
        fun showTextBooksList(list: MutableList<ItemTextBooksBean>?)
        fun showNum(num: String?)
    }

}
