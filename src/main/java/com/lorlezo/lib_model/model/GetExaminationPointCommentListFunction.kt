/*
 * Maps a single-object CommenetData response to an Observable of it for use in flatMap. Its apply
 * contains no logic beyond delegating to WebManager.flatResult.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommenetData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetExaminationPointCommentListFunction : io.reactivex.functions.Function<BaseObjectDto<CommenetData>, Observable<CommenetData>> {

    override fun apply(it: BaseObjectDto<CommenetData>): Observable<CommenetData> = WebManager.flatResult(it)
}
