package com.lorlezo.lib_model.bean.tiku

/**
 * One tag of the random-practice filter: its text, whether it is the "all" tag, whether it is
 * locked, and the object it stands for (a chapter, a year bean or a string).
 */
data class RandFlowTag(
        var name: String,
        var isAll: Boolean,
        var isLock: Boolean,
        var tag: Any?
)
