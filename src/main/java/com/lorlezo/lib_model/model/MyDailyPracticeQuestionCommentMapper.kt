/*
 * Maps a BaseObjectDto holding CommenetData to an Observable of CommenetData by delegating to
 * WebManager.flatResult, and has no fields, so calls do not affect one another.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommenetData
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MyDailyPracticeQuestionCommentMapper : Function<BaseObjectDto<CommenetData>, Observable<CommenetData>> {
    override fun apply(it: BaseObjectDto<CommenetData>): Observable<CommenetData> {
        return WebManager.flatResult(it)
    }
}
