/*
 * Clips the image's drawing to a circle centred in the padded content area. The view starts with
 * CENTER_CROP scaling, so the picture fills the content box before the circle cuts it.
 */
package com.lorlezo.module_tiku.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that shows its picture cropped to a circle (note authors' avatars).
 */
class CircleImageViewPhoto @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        // The path is rebuilt on every draw, so size and padding changes take effect. For example,
        // a 120×100 view with padding 10 gives w=100 and h=80, a centre at (60,50) and a radius of
        // 40.
        clipPath.reset()
        clipPath.addCircle(paddingLeft + w / 2f, paddingTop + h / 2f, minOf(w, h) / 2f, Path.Direction.CW)
        // save and restore limit the clip to super.onDraw, so later drawing on the same canvas is
        // not cut.
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
