/*
 * Handles RxJava errors by logging the throwable under the tag "getQuestionImg fail " and nothing
 * more.
 */
package com.lorlezo.module_tiku.presenter

import com.blankj.utilcode.util.LogUtils

import io.reactivex.functions.Consumer

object TiKuItemWebQuestionImgError : Consumer<Throwable?>{
    override fun accept(t: Throwable?) {
        LogUtils.eTag("getQuestionImg fail ", t)
    }

}
