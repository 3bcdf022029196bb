/*
 * Consumer that receives an ArrayList result and discards it unused.
 */
package com.lorlezo.lib_comment.presenter

import io.reactivex.functions.Consumer

import java.util.ArrayList

object OpposCommentListHandler15 : Consumer<ArrayList<Any>> {
    override fun accept(t: ArrayList<Any>) {

    }
}
