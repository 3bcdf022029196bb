/*
 * Completion callback for record generation that hides the dialog when a view is attached.
 */
package com.lorlezo.module_my.presenter

import io.reactivex.functions.Consumer

internal class RecordGenerateDone(private val presenter: DeveloperModePresenter) : Consumer<Unit> {

    override fun accept(integer: Unit) {
        presenter.mView?.hideDialog()
    }
}
