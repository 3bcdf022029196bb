/*
 * Pairs a nullable, mutable note count with a nullable question ID.
 */
package com.lorlezo.lib_model.Event

data class NoteCountEvent(var count: Int? = 0, var questionId: String? = "")
