/*
 * RxJava error callback whose empty body silently drops every Throwable it receives.
 */
package com.lorlezo.lib_comment.presenter

import io.reactivex.functions.Consumer

internal object DiggCommentIgnoreConsumer12 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
    }

}
