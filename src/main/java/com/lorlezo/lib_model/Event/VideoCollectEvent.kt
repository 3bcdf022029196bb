package com.lorlezo.lib_model.Event

/**
 * A video was added to or removed from the favourites.
 */
data class VideoCollectEvent(var mediaId: String, var isCollect: Boolean)
