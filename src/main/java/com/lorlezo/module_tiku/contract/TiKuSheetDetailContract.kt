/*
 * Declares the contract for a sheet detail screen that shows header data (title, description,
 * author, images, comment and user counts) together with collection state, chapter and question
 * lists, unlock and share dialogs, and navigation to comments, notes and wrong answers. Lock state
 * travels as an isUnlock String. It goes with the lists sent to the view and into checkLockType
 * and goToQuestionDetail, so both sides must agree on its values. The presenter is typed to this
 * View through IPresenter<View>.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ChapterBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionTwoBean
import com.lorlezo.lib_model.bean.tiku.SheetChapter
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean

import java.util.ArrayList

interface TiKuSheetDetailContract {

    interface View : IBaseView {
        fun showOnList(list: List<ItemSheetQuestionDetailsBean>,isUnlock:String)
        fun showTwoList(list: ArrayList<ItemSheetQuestionTwoBean>)
        /**
         * Rows are MultiItemEntity from the BaseRecyclerViewAdapterHelper library, so one adapter
         * can hold items of mixed view types.
         */
        fun showThreeList(list: ArrayList<MultiItemEntity>)
        fun showChapterList(list: List<SheetChapter>,isUnlock:String)
        fun showCommentCount(count: String)
        fun showTitle(title: String)
        fun showDesc(desc: String)
        fun showAuthor(author: String)
        fun showHeaderImg(img: String)
        fun showHeaderBg(bg: String)
        fun showDes(sheetMoreBean: SheetInfoNewBean)
        fun showCacheUserNum(cacheUserNum:String)
        fun getIntent(): Intent
        fun updateView()
        fun showIsColl(isColl:Boolean)
        fun showUnlockingDialog()
        /**
         * is_unlock is nullable here, while every other lock argument in this contract is a
         * non-null String, so implementations must handle null.
         */
        fun showChapter(mChapterListItemBeans: ArrayList<ChapterBean>, is_unlock: String?)
        fun showShareDialog()
        fun showShareGzhDialog()
        /**
         * showRegister and showWxService accept a null SheetInfoNewBean, but showDes requires a
         * non-null one.
         */
        fun showRegister(sheetCateInfo: SheetInfoNewBean?)
        fun showWxService(sheetCateInfo: SheetInfoNewBean?)

        fun showHistoryCaseLayout()
        fun hideHistoryCaseLayout()
    }

    interface Presenter : IPresenter<View> {
        fun getData(sheet_id: String)
        fun addCollect( )
        fun goToCollect()
        //答题
        fun getChapter()
        fun getQuestionData()
        fun checkLockType(title: String, chapter_id: String, chapter_parent_id: String,isUnlock:String)
        /**
         * Takes no arguments, unlike the clearAnswerRecord methods in the collect and wrong
         * contracts, so the presenter must already hold the chapter and question context.
         */
        fun clearAnswerRecord()
        /**
         * The lock type is a String here, not the Int that clearAnswerRecord takes in the other
         * contracts.
         */
        fun clearLock(type: String)
        fun goToAnswerCardTwo(
            title: String,
            chapter_id: String,
            questionList: List<ItemSheetQuestionDetailsBean>
        )

        fun goToAnswerCardThree(title: String, chapter_id: String, chapter_parent_id: String)
        fun goToQuestionDetail(position: Int, questionList: ArrayList<ItemSheetQuestionDetailsBean>, isUnlock: String)
        fun addCaseSheetUserNum()
        fun goToComment()
        fun goToDes()
        fun goToNote()
        fun goToWrong()
        fun setIsAnswerRefresh( )
        fun goToAllComment()
        fun toUnlockHistoryCase()

    }
}
