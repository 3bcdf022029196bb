package com.lorlezo.lib_model.bean.tiku

/**
 * The lecture chapters of the textbook screen and the total number of sections.
 */
data class TextBooksBean(
        var count: String? = "",
        var list: MutableList<ItemTextBooksBean>? = ArrayList()
)
