/*
 * RxJava callback that accepts any emitted value and ignores it entirely.
 */
package com.lorlezo.lib_comment.presenter

import io.reactivex.functions.Consumer

internal object DiggCommentObjectConsumer19 : Consumer<Any> {
    override fun accept(o: Any) {
    }

}
