/*
 * Error consumer with the same steps: prints the throwable's stack trace, shows a fixed short
 * toast, then invokes the supplied callback.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer

internal class SQLTiKuHelperCommitHistoryFailureDone<T> constructor(private val lis: () -> Unit) :
    Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(t: Throwable) {
        t.printStackTrace()
        ToastUtils.showShort("答题记录更新失败")
        lis()
    }
}
