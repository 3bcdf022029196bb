/*
 * Receives an ArrayList<Any> from an RxJava stream; the empty accept leaves it untouched.
 */
package com.lorlezo.lib_comment.presenter

import io.reactivex.functions.Consumer

object CommonCommentPresenterOpposComment15: Consumer<ArrayList<Any>> {
    override fun accept(t: ArrayList<Any>) {
    }

}
