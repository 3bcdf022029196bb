package com.lorlezo.lib_model.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Filter rows of the answer card: each addSelector adds a row of choices, one chosen at a time
 * (the first at start); a tap reports the position and name of the choice.
 */
class TiKuAnswerCardSelectorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** One choice of a row. */
    class AnswerCardSelector(val name: String)

    /** Told the choice tapped in a row. */
    interface SelectorCallback {
        fun onTabSelect(position: Int, name: String)
    }

    init {
        orientation = VERTICAL
    }

    fun addSelector(list: List<AnswerCardSelector>, callback: SelectorCallback) {
        val row = LinearLayout(context)
        row.orientation = HORIZONTAL
        row.setPadding(20, 10, 20, 10)
        val views = list.map { selector ->
            TextView(context).apply {
                text = selector.name
                textSize = 13f
                gravity = Gravity.CENTER
                setPadding(24, 10, 24, 10)
            }
        }
        fun select(position: Int) {
            views.forEachIndexed { index, view ->
                view.setTextColor(Color.parseColor(if (index == position) "#3982F7" else "#666666"))
            }
        }
        views.forEachIndexed { position, view ->
            view.setOnClickListener {
                select(position)
                callback.onTabSelect(position, list[position].name)
            }
            row.addView(view)
        }
        select(0)
        addView(row)
    }
}
