/*
 * RxJava callback that accepts an ArrayList of any items and does nothing with it.
 */
package com.lorlezo.lib_comment.presenter

import io.reactivex.functions.Consumer

import java.util.ArrayList

internal object DiggCommentListConsumer15 : Consumer<ArrayList<Any>> {
    override fun accept(list: ArrayList<Any>) {
    }

}
