/*
 * Converts a BaseListObjectDto of UserAnswerCacheBean into an Observable of ArrayList through
 * WebManager.flatResult, so a service call can chain it with flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.UserAnswerCacheBean
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.ArrayList

/**
 * Holds no state, so the single object instance can be shared by every stream.
 */
object GetUserAnswerRecordMapper : Function<BaseListObjectDto<UserAnswerCacheBean>,
        Observable<ArrayList<UserAnswerCacheBean>>> {
    override fun apply(it: BaseListObjectDto<UserAnswerCacheBean>): Observable<ArrayList<UserAnswerCacheBean>> {
        return WebManager.flatResult(it)
    }
}
