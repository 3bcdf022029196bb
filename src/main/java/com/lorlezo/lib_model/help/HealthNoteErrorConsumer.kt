/*
 * Handles a failed note save by printing the stack trace and reporting false to the callback.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.Consumer

@Suppress("UNCHECKED_CAST")
internal class HealthNoteErrorConsumer<T>(private val result: (Boolean) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
        result(false)
    }
}
