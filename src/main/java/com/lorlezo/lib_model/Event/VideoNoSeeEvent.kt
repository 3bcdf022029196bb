package com.lorlezo.lib_model.Event

/**
 * Number of course videos not yet watched.
 */
class VideoNoSeeEvent(private val num: Int) {
    fun getNum(): Int = num
}
