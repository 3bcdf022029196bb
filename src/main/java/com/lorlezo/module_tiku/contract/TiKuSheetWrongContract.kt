/*
 * Declares the contract for a wrong-question screen that has the same chapter and list flow as the
 * collect contract. It adds showThreeList for mixed-type MultiItemEntity rows and hideRecycler,
 * which lets the presenter remove the list area. The presenter is typed to this View through
 * IPresenter<View>.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionTwoBean
import com.lorlezo.lib_model.bean.tiku.SheetChapter

import java.util.ArrayList

interface TiKuSheetWrongContract {

    interface View : IBaseView {
        fun showOnList(list: List<ItemSheetQuestionDetailsBean>)
        fun showTwoList(list: ArrayList<ItemSheetQuestionTwoBean>)
        fun showThreeList(list: ArrayList<MultiItemEntity>)
        fun showChapterList(list: List<SheetChapter>)
        fun getIntent(): Intent
        /**
         * Lets the presenter hide the list area itself rather than show an empty list.
         */
        fun hideRecycler()
    }

    interface Presenter : IPresenter<View> {
        fun getData(sheet_id: String)
        //答题
        fun getChapter()
        fun getQuestionData()
        fun checkLockType(title: String, chapter_id: String, chapter_parent_id: String)
        /**
         * Takes an Int type, both chapter ids and the questions currently shown, with the same
         * shape as in the collect contract.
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
        /**
         * Requires an ArrayList here, while the collect contract's goToQuestionDetail accepts any
         * List.
         */
        fun goToQuestionDetail(position: Int, questionList: ArrayList<ItemSheetQuestionDetailsBean>)
    }
}
