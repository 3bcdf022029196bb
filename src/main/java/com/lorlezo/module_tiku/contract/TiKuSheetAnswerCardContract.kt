/*
 * Contract for an answer card screen. The presenter fetches a sheet's question list, and the view
 * receives it as a MutableList through updateDataView, with updateView as a refresh that takes no
 * data. updateData and clearAnswerRecord both take an Int type selector.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean

interface TiKuSheetAnswerCardContract {
    interface View : IBaseView {
        fun getIntent(): Intent
        fun updateDataView(list: MutableList<ItemSheetQuestionDetailsBean>)
        fun updateView()
    }

    interface Presenter : IPresenter<View> {
        fun getSheetQuestionList(sheet_id: String, chapter_parent_id: String, chapter_id: String)
        /**
         * Keeps the sheet_id, chapter_parent_id, chapter_id order of getSheetQuestionList, after
         * the type selector.
         */
        fun updateData(
            type: Int,
            sheet_id: String,
            chapter_parent_id: String,
            chapter_id: String
        )

        /**
         * chapter_id comes before chapter_parent_id here, the reverse of the other two calls. Both
         * are Strings, so a swap compiles silently.
         */
        fun clearAnswerRecord(
            type: Int,
            chapter_id: String,
            chapter_parent_id: String,
            list: MutableList<ItemSheetQuestionDetailsBean>
        )
    }
}
