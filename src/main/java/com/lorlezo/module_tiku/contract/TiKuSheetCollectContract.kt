/*
 * Declares the paired view and presenter interfaces for a screen that lists a sheet's questions by
 * chapter. The presenter is typed to this View through IPresenter<View>, so it takes requests such
 * as getData and getChapter and answers through the show methods. Questions reach the view as a
 * flat list, a two-level list or chapters. The navigation methods take the question list the
 * caller already holds.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionTwoBean
import com.lorlezo.lib_model.bean.tiku.SheetChapter

import java.util.ArrayList

interface TiKuSheetCollectContract {

    interface View : IBaseView {
        fun showOnList(list: List<ItemSheetQuestionDetailsBean>)
        /**
         * showTwoList needs a mutable java.util.ArrayList, while showOnList and showChapterList
         * accept any read-only List.
         */
        fun showTwoList(list: ArrayList<ItemSheetQuestionTwoBean>)
        fun showChapterList(list: List<SheetChapter>)
        /**
         * Gives the presenter the Intent of the hosting screen so it can read the values the
         * screen was opened with.
         */
        fun getIntent(): Intent
    }

    interface Presenter : IPresenter<View> {
        fun getData(sheet_id: String)
        //答题
        fun getChapter()
        fun getQuestionData()
        fun checkLockType(title: String, chapter_id: String, chapter_parent_id: String)
        /**
         * The Int type and both chapter ids are passed as given, together with the questions
         * currently on screen.
         */
        fun clearAnswerRecord(
            type: Int,
            chapter_id: String,
            chapter_parent_id: String,
            list: List<ItemSheetQuestionDetailsBean>
        )

        fun goToAnswerCardTwo(
            title: String,
            chapter_id: String,
            questionList: List<ItemSheetQuestionDetailsBean>
        )

        fun goToAnswerCardThree(title: String, chapter_id: String, chapter_parent_id: String)
        fun update()
        fun goToQuestionDetail(position: Int, questionList: List<ItemSheetQuestionDetailsBean>)
    }
}
