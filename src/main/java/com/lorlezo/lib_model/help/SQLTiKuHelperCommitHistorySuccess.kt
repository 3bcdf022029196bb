/*
 * Success consumer that discards the Boolean it receives and only runs the supplied callback.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.Consumer

internal class SQLTiKuHelperCommitHistorySuccess<T> constructor(private val lis: () -> Unit) :
    Consumer<Boolean> {
    @Throws(Exception::class)
    override fun accept(t: Boolean) {
        lis()
    }
}
