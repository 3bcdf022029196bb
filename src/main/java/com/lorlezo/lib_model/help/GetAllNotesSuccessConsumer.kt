/*
 * Passes the received Boolean straight to the result callback.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.Consumer

//成功
internal class GetAllNotesSuccessConsumer(val result: (Boolean) -> Unit) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        result(t)
    }
}
