/*
 * Error callback for record generation that prints the stack trace, then hides the dialog when a
 * view is attached.
 */
package com.lorlezo.module_my.presenter

import io.reactivex.functions.Consumer

internal class RecordGenerateFailed(private val presenter: DeveloperModePresenter) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        presenter.mView?.hideDialog()
    }
}
