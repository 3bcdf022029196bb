/*
 * Consumes an ArrayList emission and does nothing with it, so the list is never read.
 */
package com.lorlezo.lib_comment.presenter

import io.reactivex.functions.Consumer

import java.util.ArrayList

    internal object CollComment9 : Consumer<ArrayList<Any>> {
        @Throws(Exception::class)
        override fun accept(list: ArrayList<Any>) {

        }
    }
