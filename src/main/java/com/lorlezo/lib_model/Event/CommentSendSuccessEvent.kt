package com.lorlezo.lib_model.Event

/**
 * A comment on the question / point with this id was sent.
 */
data class CommentSendSuccessEvent(var questionId: String?)
