/*
 * Prints the throwable's stack trace and reports false through the result callback.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.Consumer

//失败
internal class GetAllNotesErrorConsumer(val result: (Boolean) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        result(false)
    }
}
