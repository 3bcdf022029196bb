/*
 * Consumer that ignores whatever value is emitted and just runs the supplied callback.
 */
package com.lorlezo.lib_model.help

import io.reactivex.functions.Consumer

internal class SQLTiKuHelperCommitHistoryDone<T> constructor(private val lis: () -> Unit) :
    Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(t: Any?) {
        lis()
    }
}
