package com.lorlezo.lib_model.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * The "now playing" mark of a catalogue row: three bars that rise and fall while the video plays
 * and stand still when it is stopped.
 */
class VideoPlayAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#3982F7") }
    private var phase = 0f
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 900
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            phase = it.animatedValue as Float
            invalidate()
        }
    }

    fun playVideo() {
        if (!animator.isStarted) {
            animator.start()
        }
    }

    fun stopVideo() {
        animator.cancel()
        phase = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val barWidth = width / 5f
        for (i in 0 until 3) {
            // Each bar runs a third of a cycle behind the one before it.
            val p = (phase + i / 3f) % 1f
            val level = if (animator.isStarted) 0.3f + 0.7f * (if (p < 0.5f) p * 2 else (1 - p) * 2) else 0.5f
            val left = barWidth * (i * 2)
            canvas.drawRect(left, height * (1 - level), left + barWidth, height.toFloat(), paint)
        }
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }
}
