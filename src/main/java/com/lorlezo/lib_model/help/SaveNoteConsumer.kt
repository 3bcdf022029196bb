/*
 * Reports to a Boolean callback whether the server's add-note reply was saved locally.
 * SaveNoteMapper does the saving on a new thread, and the result, or false on error, arrives on
 * the Android main thread.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.note.AddNoteResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SaveNoteConsumer(private val result: (result: Boolean) -> Unit) : Consumer<@JvmSuppressWildcards BaseObjectDto<AddNoteResult>> {

    override fun accept(dto: BaseObjectDto<AddNoteResult>) {
        // Returning the callback's Unit ends accept here, so a reply without data reports false at
        // once and starts no stream.
        val data = dto.data ?: return result.invoke(false)
        // The emitted 0 only triggers the work; SaveNoteMapper ignores its input value.
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map(SaveNoteMapper(data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Boolean> { t: Boolean ->
                    result.invoke(t)
                }, Consumer<Throwable> { t: Throwable? ->
                    t?.printStackTrace()
                    result.invoke(false)
                })
    }

}
