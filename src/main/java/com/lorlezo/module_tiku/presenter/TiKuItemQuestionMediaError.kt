/*
 * RxJava error consumer whose accept drops the throwable without logging it.
 */
package com.lorlezo.module_tiku.presenter

import io.reactivex.functions.Consumer

object TiKuItemQuestionMediaError : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
    }
}
