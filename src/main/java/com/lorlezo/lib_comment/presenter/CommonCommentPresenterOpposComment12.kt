/*
 * RxJava error consumer that accepts the throwable and does nothing: no toast, log or rethrow.
 */
package com.lorlezo.lib_comment.presenter

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment12: Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }

}
