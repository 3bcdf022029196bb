/*
 * Draws a download button from a state index and a percent. Each draw paints a rounded background
 * in the state's colour. In state 1 it then lays the progress colour over the left share of the
 * width. Last, it centres the text in the state's text colour. The setters clamp or store their
 * value and call invalidate, so onDraw only reads fields. Subclasses change the look by overriding
 * the two colour arrays.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Rounded download button of a question bank: state 0 idle, 1 downloading (the progress fills the
 * button), 2 unpacking, 3 downloaded, 4 downloaded and current. The text is drawn centred.
 */
open class AnimDownloadProgressButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Background colour per state, in state order. */
    protected open val stateColors = intArrayOf(
        Color.parseColor("#3982F7"), Color.parseColor("#A6C6FB"), Color.parseColor("#A6C6FB"),
        Color.parseColor("#EAF2FE"), Color.parseColor("#3982F7")
    )

    /** Text colour per state, in state order. */
    protected open val textColors = intArrayOf(
        Color.WHITE, Color.WHITE, Color.WHITE, Color.parseColor("#3982F7"), Color.WHITE
    )

    private val progressColor = Color.parseColor("#3982F7")
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var radius = 0f
    /**
     * Index into both colour arrays. setState clamps it only against stateColors, so textColors
     * must have at least as many entries.
     */
    private var state = 0
    private var progress = 0
    private var currentText: CharSequence = ""

    init {
        textPaint.textSize = 14f * resources.displayMetrics.scaledDensity
        textPaint.textAlign = Paint.Align.CENTER
    }

    fun setButtonRadius(radius: Int) {
        this.radius = radius.toFloat()
        invalidate()
    }

    fun setCurrentText(text: CharSequence?) {
        currentText = text ?: ""
        invalidate()
    }

    fun setState(state: Int) {
        this.state = state.coerceIn(0, stateColors.size - 1)
        invalidate()
    }

    /** Progress in percent (0..100). */
    fun setProgress(progress: Int) {
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    /** Shows the text followed by the progress, e.g. "name 35%". */
    fun setProgressText(text: String?, progress: Int) {
        setProgress(progress)
        setCurrentText("${text ?: ""} $progress%")
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.color = stateColors[state]
        canvas.drawRoundRect(rect, radius, radius, paint)
        if (state == 1 && progress > 0) {
            canvas.save()
            // Clipping, rather than drawing a narrower rect, keeps the left corners rounded. With
            // width 200 and progress 35 the clip ends at x = 70, and the fill's right edge is a
            // straight cut.
            canvas.clipRect(0f, 0f, width * progress / 100f, height.toFloat())
            paint.color = progressColor
            canvas.drawRoundRect(rect, radius, radius, paint)
            canvas.restore()
        }
        textPaint.color = textColors[state]
        // ascent is negative, so this shifts the baseline down by half the glyph height. The text
        // is centred vertically instead of sitting on the midline.
        val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(currentText, 0, currentText.length, width / 2f, baseline, textPaint)
    }
}
