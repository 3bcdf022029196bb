package com.lorlezo.lib_model.Event

/**
 * Wraps a single mutable isSee flag, which defaults to false.
 */
data class QuestionSeeAnswerEvent(var isSee: Boolean = false)
