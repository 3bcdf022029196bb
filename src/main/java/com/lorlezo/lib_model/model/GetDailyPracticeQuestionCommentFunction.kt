/*
 * Maps a single-object comment response. Its apply passes a BaseObjectDto<CommenetData> to
 * WebManager.flatResult and returns the resulting Observable<CommenetData>, ready for flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommenetData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetDailyPracticeQuestionCommentFunction : io.reactivex.functions.Function<BaseObjectDto<CommenetData>, Observable<CommenetData>> {

    override fun apply(it: BaseObjectDto<CommenetData>): Observable<CommenetData> = WebManager.flatResult(it)
}
