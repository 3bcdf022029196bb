/*
 * Action whose run method does nothing when it is invoked.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.Action

internal object GetAllNotesZipEmptyAction : Action {
    override fun run() {
    }

}
