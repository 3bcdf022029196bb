package com.lorlezo.lib_model.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

/**
 * Download button of the merged question-bank list: a small pill with the same states as
 * AnimDownloadProgressButton, in outline colours.
 */
class AnimDownloadProgressButtonMerger @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AnimDownloadProgressButton(context, attrs, defStyleAttr) {

    override val stateColors = intArrayOf(
        Color.parseColor("#EAF2FE"), Color.parseColor("#D5E5FD"), Color.parseColor("#D5E5FD"),
        Color.parseColor("#3982F7"), Color.parseColor("#3982F7")
    )

    override val textColors = intArrayOf(
        Color.parseColor("#3982F7"), Color.WHITE, Color.parseColor("#3982F7"), Color.WHITE, Color.WHITE
    )

    init {
        setButtonRadius((14 * resources.displayMetrics.density).toInt())
    }
}
