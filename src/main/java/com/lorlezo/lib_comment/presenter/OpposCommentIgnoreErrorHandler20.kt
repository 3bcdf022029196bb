/*
 * Error consumer with an empty body, so each throwable is dropped silently.
 */
package com.lorlezo.lib_comment.presenter

import io.reactivex.functions.Consumer

object OpposCommentIgnoreErrorHandler20 : Consumer<Throwable> {
    override fun accept(t: Throwable) {

    }
}
