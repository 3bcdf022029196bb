/*
 * Maps a single-object CommenetData response to an Observable<CommenetData> for RxJava flatMap. It
 * delegates entirely to WebManager.flatResult and keeps no state of its own.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommenetData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetCommentListFunction : io.reactivex.functions.Function<BaseObjectDto<CommenetData>, Observable<CommenetData>> {

    override fun apply(it: BaseObjectDto<CommenetData>): Observable<CommenetData> = WebManager.flatResult(it)
}
