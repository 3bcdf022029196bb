package com.lorlezo.lib_model.Event

/**
 * Player state of the current video (0 idle, 3 playing, 4 paused, 5 stopped, 6 completed...).
 */
data class VideoPlayStateEvent(var state: Int)
