/*
 * Converts a QuestionCommentNoteBean list response into an Observable of ArrayList by delegating
 * to WebManager.flatResult. GetIsSheetQuestionCommentFunction performs the identical mapping on
 * the same types.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.QuestionCommentNoteBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetIsQuestionCommentFunction : io.reactivex.functions.Function<BaseListObjectDto<QuestionCommentNoteBean>, Observable<ArrayList<QuestionCommentNoteBean>>> {

    override fun apply(it: BaseListObjectDto<QuestionCommentNoteBean>): Observable<ArrayList<QuestionCommentNoteBean>> = WebManager.flatResult(it)
}
