/*
 * Passes the loaded list of YearItemBean to the callback unchanged, as the success side of a
 * subscription.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.YearItemBean

import io.reactivex.functions.Consumer

@Suppress("UNCHECKED_CAST")
internal class YearNotesSuccessConsumer<T>(private val result: (ArrayList<YearItemBean>?) -> Unit) : Consumer<ArrayList<YearItemBean>> {
    override fun accept(list: ArrayList<YearItemBean>) {
        result(list)
    }
}
