/*
 * Pairs a nullable id with is_collection; neither has a default.
 */
package com.lorlezo.lib_model.Event

data class TextBooksCollectEvent(
        var id: String?,
        var is_collection: String?
)
