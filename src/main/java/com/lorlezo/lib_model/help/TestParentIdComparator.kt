/*
 * Orders chapter id strings numerically, so "9" precedes "10"; non-numeric strings throw.
 */
package com.lorlezo.lib_model.help

/**
 * 章节ID比对
 */
class TestParentIdComparator : Comparator<String> {
    override fun compare(p0: String, p1: String): Int {
        return Integer.parseInt(p0).compareTo(Integer.parseInt(p1))
    }

}
