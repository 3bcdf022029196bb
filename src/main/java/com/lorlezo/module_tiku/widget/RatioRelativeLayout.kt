/*
 * Lays out like a RelativeLayout, except that its height can follow its measured width times a
 * ratio. The ratio comes from the ratio XML attribute or from setRatio. A zero ratio leaves the
 * parent's height spec as it is.
 */
package com.lorlezo.module_tiku.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.lorlezo.module_tiku.R

class RatioRelativeLayout: RelativeLayout{

    /**
     * Zero means no ratio, so height measures normally.
     */
    private var ratio = 0f

    constructor(context: Context?) : super(context){
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout)
        // Defaults to 0 when the attribute is absent, so the layout then measures like a plain
        // RelativeLayout.
        ratio = array.getFloat(R.styleable.RatioRelativeLayout_ratio, 0F)
        array.recycle()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * No relayout is requested here, so a new ratio is applied at the next measure pass.
     */
    fun setRatio(ratio: Float) {
        this.ratio = ratio
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val newHeight = if (ratio != 0f) {
            // For example, width 300 with ratio 0.5 forces an exact height of 150; toInt truncates
            // any fraction.
            MeasureSpec.makeMeasureSpec((width * ratio).toInt(), MeasureSpec.EXACTLY)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, newHeight)
    }
}
