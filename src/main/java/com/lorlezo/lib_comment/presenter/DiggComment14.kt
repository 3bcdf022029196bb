/*
 * Error consumer whose body is empty: a throwable it receives leaves no visible trace.
 */
package com.lorlezo.lib_comment.presenter

import io.reactivex.functions.Consumer

    internal object DiggComment14 : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {

        }
    }
