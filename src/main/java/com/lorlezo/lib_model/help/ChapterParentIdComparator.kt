/*
 * Compares String values numerically, so "10" follows "9"; non-numeric input throws.
 */
package com.lorlezo.lib_model.help

class ChapterParentIdComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return (first as String).toInt().compareTo((second as String).toInt())
    }
}
