/*
 * Contract for a paged notes list. The presenter loads pages with getDataBatch, and the view
 * receives them through showNoteData, with loadMoreNothing as a separate end-of-data call.
 * Clearing and adding notes have view callbacks, clearResult and addCommentNote, that take a
 * String code. getIntent exposes the host's launch Intent to whoever holds the view.
 */
package com.lorlezo.module_tiku.contract

import android.content.Intent

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.EssentialBean
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean

interface TiKuMyNotesListContract {
    interface View : IBaseView {
        fun showNoteData(list: List<TIKuNoteBean>)
        fun getIntent(): Intent
        fun showPointInfo(pointData: java.util.ArrayList<EssentialBean>)
        fun clearResult(code: String)
        fun loadMoreNothing()
        fun addCommentNote(code: String)
        fun hideSearch()
    }

    interface Presenter : IPresenter<View> {
        fun getVideoDetails(videoId: String)
        fun clearBatch(type: String, note_id: String)
        /**
         * comment_id is nullable here, unlike in TiKuNotesContract, and isFromHistoryCase is an
         * extra flag.
         */
        fun addNoteContent(
            type: String, question_id: String, comment_id: String?,
            note_id: String, content: String, isFromHistoryCase: Boolean
        )

        fun getPointInfo(is_night: String, point_id: String)
        fun getDailyDetailInfo(item: String)
        /**
         * Most parameters are Strings in a fixed order, so swapping two of them still compiles;
         * named arguments keep calls correct.
         */
        fun getDataBatch(
            from: String, chapter_id: String, year: String, unit: String,
            is_night: String, page: Int, pageSize: Int, keywords: String, is_my: String
        )
    }
}
