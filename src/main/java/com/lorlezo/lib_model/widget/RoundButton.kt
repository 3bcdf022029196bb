/*
 * TextView with a centred label on a GradientDrawable whose corner radius follows the height,
 * giving round ends at any size.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text button with a pill-shaped solid background whose colour can be changed.
 */
class RoundButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private val shape = GradientDrawable()

    init {
        gravity = Gravity.CENTER
        shape.setColor(Color.parseColor("#3982F7"))
        background = shape
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Half the height makes the ends semicircles: 40 px high gives radius 20. It is set here
        // because the height isn't known at init.
        shape.cornerRadius = h / 2f
    }

    /** Colour of the background. */
    fun setBtnSolidColor(color: Int) {
        shape.setColor(color)
        invalidate()
    }
}
