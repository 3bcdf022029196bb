package com.lorlezo.lib_model.bean.fushi

/**
 * One bar of the score chart: a score range and its count.
 */
data class ScoreInterval(
    val name: String,
    val value: String
)
