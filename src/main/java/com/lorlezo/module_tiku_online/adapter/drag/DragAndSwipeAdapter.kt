/*
 * Adapts a mutable list of strings to a RecyclerView and shows each one in the platform's
 * simple_list_item_1 row. When the list is empty and an empty view has been set, a single
 * full-size row holding the empty view takes the place of the items. A DraggableModule is built
 * over the same data and is attached when the adapter joins a RecyclerView.
 */
package com.lorlezo.module_tiku_online.adapter.drag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.library.adapter.base.module.DraggableModule
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder

/**
 * Grid of subject labels that can be reordered by dragging; shows the empty view while it has none.
 */
class DragAndSwipeAdapter(private var data: MutableList<String>) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * When the lambda is called it returns the current data field, so after setList it yields the
     * new list rather than the one given at construction.
     */
    val draggableModule = DraggableModule(this) { data }
    private var emptyView: View? = null

    fun setEmptyView(view: View) {
        emptyView = view
        notifyDataSetChanged()
    }

    /** Replaces the labels and redraws. */
    fun setList(list: Collection<String>?) {
        // The labels are copied into a new mutable list. null becomes an empty list, which shows
        // the empty view if one has been set.
        data = list?.toMutableList() ?: arrayListOf()
        notifyDataSetChanged()
    }

    private fun showsEmpty() = data.isEmpty() && emptyView != null

    /**
     * With no labels and an empty view the count is 1 (data [] gives one placeholder row). Without
     * an empty view it is 0.
     */
    override fun getItemCount() = if (showsEmpty()) 1 else data.size

    /**
     * EMPTY_VIEW is a separate type value, so onCreateViewHolder can tell the placeholder row
     * apart from label rows.
     */
    override fun getItemViewType(position: Int) = if (showsEmpty()) EMPTY_VIEW else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == EMPTY_VIEW) {
            val holder = FrameLayout(parent.context)
            holder.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            (emptyView!!.parent as? ViewGroup)?.removeView(emptyView)
            holder.addView(emptyView)
            return BaseViewHolder(holder)
        }
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The placeholder row has nothing to bind, and data[position] would be out of range there.
        if (!showsEmpty()) {
            holder.setText(android.R.id.text1, data[position])
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        draggableModule.attachToRecyclerView(recyclerView)
    }

    companion object {
        private const val EMPTY_VIEW = 0x555
    }
}
