/*
 * Accepts a value of any type, named DiggCommitReturn, and ignores it.
 */
package com.lorlezo.lib_comment.presenter

import io.reactivex.functions.Consumer

    internal object DiggComment3 : Consumer<Any> {
        @Throws(Exception::class)
        override fun accept(DiggCommitReturn: Any) {

        }
    }
