/*
 * Returns its Boolean input unchanged.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.Function

internal object GetAllNotesZipIdentity : Function<Boolean, Boolean> {
    override fun apply(t: Boolean): Boolean {
        return t
    }

}
