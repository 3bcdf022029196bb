/*
 * Contract for a notes screen whose view callbacks match those of TiKuMyNotesListContract. The
 * presenter differs in two ways. addNoteContent requires a non-null comment_id and has no history
 * flag. getDataBatch takes is_year and type in place of from, chapter_id, year and unit.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.EssentialBean
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean

interface TiKuNotesContract {
    interface View: IBaseView {
        fun showNoteData(list: List<TIKuNoteBean>)
        fun getIntent(): Intent
        fun showPointInfo(pointData: ArrayList<EssentialBean>)
        fun clearResult(code: String)
        fun loadMoreNothing()
        fun addCommentNote(code: String)
        fun hideSearch()
    }

    interface Presenter: IPresenter<View> {
        fun getVideoDetails(videoId: String)
        fun clearBatch(type: String, note_id: String)
        /**
         * Every argument is a non-null String, so callers cannot omit comment_id as they can in
         * TiKuMyNotesListContract.
         */
        fun addNoteContent(
            type: String,
            question_id: String,
            comment_id: String,
            note_id: String,
            content: String
        )
        fun getPointInfo(is_night: String, point_id: String)
        fun getDailyDetailInfo(item: String)
        /**
         * is_night comes first here, while the list contract's getDataBatch starts with from. All
         * String parameters compile in any order, so named arguments are safer.
         */
        fun getDataBatch(
            is_night: String,
            page: Int,
            pageSize: Int,
            keywords: String,
            is_my: String,
            is_year: String,
            type: String
        )
    }
}
