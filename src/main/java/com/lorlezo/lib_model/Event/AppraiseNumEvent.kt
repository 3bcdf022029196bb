package com.lorlezo.lib_model.Event

/**
 * Review counts of a goods item: all, good, average, bad and with pictures.
 */
data class AppraiseNumEvent(
        var allAppraiseNum: String?,
        var bestAppraiseNum: String?,
        var commonAppraiseNum: String?,
        var worstAppraiseNum: String?,
        var imageAppraiseNum: String?
)
