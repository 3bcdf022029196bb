package com.lorlezo.lib_model.Event

/**
 * An audio was added to or removed from the favourites.
 */
data class AudioCollectEvent(var mediaId: String?, var isCollect: Boolean)
