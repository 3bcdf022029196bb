/*
 * Wraps WebManager.flatResult as an RxJava Function, turning a BaseObjectDto of CommenetData into
 * an Observable of CommenetData; being a Kotlin object, one shared instance is reused.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.comment.CommenetData
import com.lorlezo.lib_model.help.WebManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object MyDailyPracticeCommentMapper : Function<BaseObjectDto<CommenetData>, Observable<CommenetData>> {
    override fun apply(it: BaseObjectDto<CommenetData>): Observable<CommenetData> {
        return WebManager.flatResult(it)
    }
}
