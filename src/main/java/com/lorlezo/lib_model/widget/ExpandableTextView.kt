/*
 * Stacks a content TextView above a toggle TextView. setText stores the shared state array and the
 * position, shows the whole text, and posts apply so that it runs once layout has a line count.
 * apply hides the toggle for texts of up to four lines and otherwise caps the lines by collapsed.
 * A toggle click flips collapsed, writes it to the array under the position and reapplies, so a
 * recycled view gets its state back when it is bound again.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Text that shows at most a few lines with a "全文 / 收起" toggle under it; the collapsed state of
 * each list position is kept in the SparseBooleanArray passed with the text.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val content = TextView(context)
    private val toggle = TextView(context)
    private var collapsed = true
    private var states: SparseBooleanArray? = null
    private var position = 0

    init {
        orientation = VERTICAL
        content.setTextColor(Color.parseColor("#333333"))
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        toggle.setTextColor(Color.parseColor("#3982F7"))
        toggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        toggle.visibility = View.GONE
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(toggle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        toggle.setOnClickListener {
            collapsed = !collapsed
            states?.put(position, collapsed)
            apply()
        }
    }

    /** Sets the text; states remembers per position whether it is collapsed (default collapsed). */
    fun setText(text: CharSequence?, states: SparseBooleanArray, position: Int) {
        this.states = states
        this.position = position
        // Positions missing from the array start collapsed.
        collapsed = states.get(position, true)
        content.text = text ?: ""
        // The cap from an earlier bind is lifted first, so that lineCount counts every line of the
        // new text and not at most four.
        content.maxLines = Int.MAX_VALUE
        content.post { apply() }
    }

    fun getText(): CharSequence = content.text

    private fun apply() {
        val lines = content.lineCount
        // For example, 3 lines hide the toggle; 6 lines while collapsed show 4 lines with "全文",
        // and after a tap all 6 lines with "收起".
        if (lines <= MAX_COLLAPSED_LINES) {
            toggle.visibility = View.GONE
            content.maxLines = Int.MAX_VALUE
            return
        }
        toggle.visibility = View.VISIBLE
        content.maxLines = if (collapsed) MAX_COLLAPSED_LINES else Int.MAX_VALUE
        toggle.text = if (collapsed) "全文" else "收起"
    }

    private companion object {
        const val MAX_COLLAPSED_LINES = 4
    }
}
