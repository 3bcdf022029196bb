/*
 * Error consumer: prints the stack trace, shows a fixed short toast, then runs the callback, so
 * the callback runs after a failure too.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer

internal class SQLTiKuHelperCommitHistoryFailure<T> constructor(private val lis: () -> Unit) : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(t: Throwable) {
        t.printStackTrace()
        ToastUtils.showShort("答题记录更新失败")
        lis()
    }
}
