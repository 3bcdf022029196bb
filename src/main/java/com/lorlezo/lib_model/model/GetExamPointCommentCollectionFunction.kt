/*
 * Turns a BaseObjectDto<CommenetData> into an Observable<CommenetData> through
 * WebManager.flatResult. It holds no state, so the single instance can be shared across streams.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommenetData
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable

internal object GetExamPointCommentCollectionFunction : io.reactivex.functions.Function<BaseObjectDto<CommenetData>, Observable<CommenetData>> {

    override fun apply(it: BaseObjectDto<CommenetData>): Observable<CommenetData> = WebManager.flatResult(it)
}
