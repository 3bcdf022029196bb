/*
 * Hands the built list of year items, with their units, to the callback unchanged as the success
 * side of a subscription.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean

import io.reactivex.functions.Consumer

@Suppress("UNCHECKED_CAST")
internal class YearUnitNotesSuccessConsumer<T>(private val result: (ArrayList<SubjectItemBean>?) -> Unit) : Consumer<ArrayList<SubjectItemBean>> {
    override fun accept(list: ArrayList<SubjectItemBean>) {
        result(list)
    }
}
