/*
 * Handles RxJava errors by logging the throwable under the tag "addTagList fail " and nothing
 * else.
 */
package com.lorlezo.module_tiku.presenter

import com.blankj.utilcode.util.LogUtils

import io.reactivex.functions.Consumer

object TiKuItemQuestionAddTagListError : Consumer<Throwable?>{
    override fun accept(t: Throwable?) {
        LogUtils.eTag("addTagList fail ", t)
    }

}
