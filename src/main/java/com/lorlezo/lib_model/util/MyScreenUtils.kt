package com.lorlezo.lib_model.util

import com.blankj.utilcode.util.ScreenUtils

/**
 * Sizes scaled from a 375 x 667 design to the current screen.
 */
object MyScreenUtils {

    private const val DESIGN_WIDTH = 375f
    private const val DESIGN_HEIGHT = 667f

    /** Width of a centred dialog: 80% of the screen. */
    fun getDialogWidth(): Int = (ScreenUtils.getAppScreenWidth() * 0.8f).toInt()

    /** A design height in pixels of this screen. */
    fun getConvertHeight(height: Float): Int =
            (ScreenUtils.getAppScreenHeight() * height / DESIGN_HEIGHT).toInt()

    /** The width that keeps the design's width : height ratio at the converted height. */
    fun getConvertWidthByHeight(width: Float, height: Float): Int =
            (getConvertHeight(height) * width / height).toInt()

    /** A design font size scaled to this screen's width. */
    fun getConvertFontSize(size: Int): Int =
            (ScreenUtils.getAppScreenWidth() * size / DESIGN_WIDTH / ScreenUtils.getScreenDensity()).toInt()
}
