/*
 * Handles a failed note-save request by printing the error and reporting false.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.Consumer

class SaveNoteErrorConsumer(private val result: (result: Boolean) -> Unit) :Consumer<Throwable>{
    override fun accept(e: Throwable) {
        e.printStackTrace()
        result.invoke(false)
    }
}
