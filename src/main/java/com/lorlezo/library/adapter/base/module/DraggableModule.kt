/*
 * Wraps an ItemTouchHelper whose callback reads isDragEnabled and isSwipeEnabled on each gesture,
 * so they can be switched after attaching. The data lambda is called on each move or swipe to get
 * the list being shown. That list is edited in place and the adapter is told of the change. The
 * drag listener hears the start of a drag, each move and the end. Gestures begin only after
 * attachToRecyclerView.
 */
package com.lorlezo.library.adapter.base.module

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.library.adapter.base.listener.OnItemDragListener
import java.util.Collections

/**
 * Drag to reorder (long press) and swipe to remove for an adapter's rows, through an ItemTouchHelper
 * attached to the adapter's RecyclerView.
 */
class DraggableModule(private val adapter: RecyclerView.Adapter<*>, private val data: () -> MutableList<*>) {

    var isDragEnabled = false
    var isSwipeEnabled = false
    private var onItemDragListener: OnItemDragListener? = null

    fun setOnItemDragListener(listener: OnItemDragListener?) {
        onItemDragListener = listener
    }

    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val all = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            // A drag may go in all four directions and a swipe only sideways (start or end); a
            // disabled gesture gets no flags.
            return makeMovementFlags(if (isDragEnabled) all else 0, if (isSwipeEnabled) ItemTouchHelper.START or ItemTouchHelper.END else 0)
        }

        override fun isLongPressDragEnabled() = isDragEnabled

        override fun isItemViewSwipeEnabled() = isSwipeEnabled

        override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = source.adapterPosition
            val to = target.adapterPosition
            val list = data()
            // A position outside the list, such as the -1 of a row that is no longer bound,
            // rejects the move.
            if (from !in list.indices || to !in list.indices) return false
            // Rotating the sublist moves one element and shifts the ones between. From 1 to 3 on
            // [a,b,c,d], [b,c,d] rotated by -1 gives [a,c,d,b]; from 3 to 1, [b,c,d] rotated by 1
            // gives [a,d,b,c].
            if (from < to) Collections.rotate(list.subList(from, to + 1), -1) else Collections.rotate(list.subList(to, from + 1), 1)
            adapter.notifyItemMoved(from, to)
            onItemDragListener?.onItemDragMoving(source, from, target, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.adapterPosition
            val list = data()
            // The row is removed from the data and the adapter only when its position is still
            // inside the list.
            if (position in list.indices) {
                list.removeAt(position)
                adapter.notifyItemRemoved(position)
            }
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                onItemDragListener?.onItemDragStart(viewHolder, viewHolder.adapterPosition)
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // The position is read when the gesture ends, after any moves, so it is the row's
            // final place.
            onItemDragListener?.onItemDragEnd(viewHolder, viewHolder.adapterPosition)
        }
    })

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }
}
