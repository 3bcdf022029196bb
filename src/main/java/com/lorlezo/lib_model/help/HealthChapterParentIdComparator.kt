/*
 * Orders String values by their Int value; non-numeric strings throw an exception.
 */
package com.lorlezo.lib_model.help

class HealthChapterParentIdComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return (first as String).toInt().compareTo((second as String).toInt())
    }
}
