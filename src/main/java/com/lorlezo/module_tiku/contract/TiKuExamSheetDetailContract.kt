/*
 * Describes a sheet detail contract. The Presenter loads data and sheet info by sheet_id and
 * navigates to the description, comments or an answer card. The View receives title, header image
 * and background, description, comment count, a SheetInfoBean and lists of MultiItemEntity.
 * MultiItemEntity is the BaseRecyclerViewAdapterHelper type for multi-layout adapters.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.SheetInfoBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetMoreBean

interface TiKuExamSheetDetailContract {
    interface View : IBaseView {
        fun showTitle(title: String)
        fun getIntent(): Intent
        fun showDes(sheetMoreBean: TiKuQuestionSheetMoreBean)
        fun showHeaderImg(img: String)
        fun showDesc(desc: String)
        fun showCommentCount(count: String)
        /**
         * showThreeList takes a mutable ArrayList, while showList takes a read-only List, both of
         * MultiItemEntity.
         */
        fun showThreeList(list: ArrayList<MultiItemEntity>)
        fun showList(list: List<MultiItemEntity>)
        fun showSheetInfo(sheetInfoBean: SheetInfoBean)
        fun showHeaderBg(bg: String)
        fun updateView()
    }

    interface Presenter : IPresenter<View> {
        fun getData(sheet_id: String)
        /**
         * Unlike getData and getSheetInfo, which take a sheet_id, this passes the question list
         * itself along with title and chapter_id.
         */
        fun goToAnswerCardThree(title: String, chapter_id: String, questionList: MutableList<ItemSheetQuestionDetailsBean>)
        fun update()
        fun goToDes()
        fun goToComment()
        fun getSheetInfo(sheet_id: String)
    }
}
