/*
 * Accepts a throwable from an RxJava stream and handles it with an empty body, showing nothing.
 */
package com.lorlezo.lib_comment.presenter

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment18: Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }

}
