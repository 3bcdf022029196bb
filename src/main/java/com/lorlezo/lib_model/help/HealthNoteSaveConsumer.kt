/*
 * Takes the add-note response and saves its data locally off the main thread. It then hands the
 * boolean outcome to the callback on the main thread. The mapper runs on a new thread, and any
 * stream error is printed and reported as false.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.note.AddNoteResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

@Suppress("UNCHECKED_CAST")
internal class HealthNoteSaveConsumer<T>(private val result: (Boolean) -> Unit) : Consumer<BaseObjectDto<AddNoteResult>> {
    override fun accept(dto: BaseObjectDto<AddNoteResult>) {
        val data = dto.data
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map(HealthNoteMapper(data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Boolean> {
                    result(it)
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    result(false)
                })
    }
}
