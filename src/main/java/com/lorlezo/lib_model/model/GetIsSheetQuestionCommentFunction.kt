/*
 * Maps a BaseListObjectDto<QuestionCommentNoteBean> to an
 * Observable<ArrayList<QuestionCommentNoteBean>>, matching GetIsQuestionCommentFunction. Its apply
 * has a block body that only returns WebManager.flatResult of the wrapper and keeps no extra
 * state.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.QuestionCommentNoteBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetIsSheetQuestionCommentFunction : io.reactivex.functions.Function<BaseListObjectDto<QuestionCommentNoteBean>, Observable<ArrayList<QuestionCommentNoteBean>>> {

    override fun apply(t: BaseListObjectDto<QuestionCommentNoteBean>): Observable<ArrayList<QuestionCommentNoteBean>> {
        return WebManager.flatResult(t)
    }

}
