/*
 * RxJava error consumer with an empty accept, so the incoming throwable produces no visible
 * effect.
 */
package com.lorlezo.lib_comment.presenter

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment20: Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }

}
