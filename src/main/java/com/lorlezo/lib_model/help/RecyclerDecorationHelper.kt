/*
 * Reserves dividerHeight pixels below every item whose adapter position comes before the last one,
 * and paints a band of the colour into that gap. The band spans the parent's width inside its left
 * and right padding. getItemOffsets and onDraw use the same position test, so the band is drawn
 * where the offset was reserved.
 */
package com.lorlezo.lib_model.help

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * List divider: a line of the given height and colour under every item but the last.
 */
class RecyclerDecorationHelper(private val dividerHeight: Int, color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With 5 items, positions 0 to 3 get a bottom offset of dividerHeight and position 4 gets
        // 0; an empty or missing adapter counts as 0 items.
        outRect.set(0, 0, 0, if (position < count - 1) dividerHeight else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) >= count - 1) continue
            // The band starts below the child's bottom margin, where the reserved offset begins.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + dividerHeight).toFloat(), paint)
        }
    }
}
