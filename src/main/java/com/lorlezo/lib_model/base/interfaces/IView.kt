package com.lorlezo.lib_model.base.interfaces

/**
 * Marker interface for every MVP view.
 */
interface IView
