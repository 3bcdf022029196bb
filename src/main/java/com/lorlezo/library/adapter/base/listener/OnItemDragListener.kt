package com.lorlezo.library.adapter.base.listener

import androidx.recyclerview.widget.RecyclerView

/**
 * Told when a row drag starts, moves over another row and ends.
 */
interface OnItemDragListener {
    fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int)
    fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int)
    fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int)
}
