package com.lorlezo.lib_model.Event

/**
 * Event without content; keeps every EventBus subscriber class valid.
 */
class EmptyEvent
