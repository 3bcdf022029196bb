/*
 * getItemOffsets reserves dividerHeight pixels after each child, below or to the right depending
 * on orientation, and onDraw fills that gap with the paint's colour. Both use the same orientation
 * test, so the space reserved and the line drawn always line up.
 */
package com.lorlezo.module_tiku.helper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider of a RecyclerView in one colour: orientation is the direction of the line, so
 * LinearLayoutManager.HORIZONTAL draws a line of dividerHeight px under each row and VERTICAL a line
 * right of each column.
 */
class RecycleViewDivider(
    context: Context,
    private val orientation: Int,
    private val dividerHeight: Int,
    dividerColor: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Built once, so drawing allocates no paint per frame.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = dividerColor
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Only the bottom offset is set, so nothing is reserved above the first row, and the
            // last row also gets a line.
            outRect.set(0, 0, 0, dividerHeight)
        } else {
            outRect.set(0, 0, dividerHeight, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only the attached children are drawn over, so lines are drawn only where rows are laid
        // out.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The line starts below the child's bottom margin: a bottom of 200, a margin of 8
                // and a height of 2 give a band from 208 to 210, spanning the padded width.
                val top = child.bottom + params.bottomMargin
                c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(),
                        (top + dividerHeight).toFloat(), paint)
            } else {
                // The line starts right of the child's right margin and runs the padded height of
                // the list.
                val left = child.right + params.rightMargin
                c.drawRect(left.toFloat(), parent.paddingTop.toFloat(), (left + dividerHeight).toFloat(),
                        (parent.height - parent.paddingBottom).toFloat(), paint)
            }
        }
    }
}
