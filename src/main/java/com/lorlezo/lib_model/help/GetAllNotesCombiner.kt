/*
 * Combines two Boolean results, giving true only when both are true.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.BiFunction

internal object GetAllNotesCombiner : BiFunction<Boolean, Boolean, Boolean> {
    override fun apply(t1: Boolean, t2: Boolean): Boolean {
        return t1 && t2
    }
}
