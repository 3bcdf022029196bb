/*
 * Emits a single true and never calls onComplete or onError.
 */
package com.lorlezo.lib_model.help

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object GetAllNotesZipEmitter : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        emitter.onNext(true)
    }
}
