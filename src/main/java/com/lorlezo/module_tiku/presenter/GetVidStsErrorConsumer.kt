/*
 * An RxJava error consumer with an empty accept, so any error routed to it is dropped without a
 * message or rethrow.
 */
package com.lorlezo.module_tiku.presenter

import io.reactivex.functions.Consumer

internal object GetVidStsErrorConsumer : Consumer<Throwable> {

    override fun accept(e: Throwable) {}

}
