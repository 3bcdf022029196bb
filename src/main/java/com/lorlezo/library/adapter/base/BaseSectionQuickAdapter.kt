/*
 * Adapter over one list of SectionEntity rows. Each row's isHeader picks its view type, which
 * decides the layout inflated and whether convertHeader or convert binds it. Subclasses supply
 * only the two bind methods. setList swaps in the whole list, and clicks on item rows reach the
 * listener with their current position.
 */
package com.lorlezo.library.adapter.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.library.adapter.base.entity.SectionEntity
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder

/**
 * Sectioned list adapter of the vendored adapter library: header rows (isHeader) use
 * sectionHeadResId and are bound by convertHeader, item rows use layoutResId and convert.
 */
abstract class BaseSectionQuickAdapter<T : SectionEntity, VH : BaseViewHolder>(
    private val sectionHeadResId: Int,
    private val layoutResId: Int,
    data: MutableList<T>?
) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = data ?: arrayListOf()
        private set

    private var onItemClickListener: ((adapter: BaseSectionQuickAdapter<T, VH>, position: Int) -> Unit)? = null

    protected abstract fun convertHeader(helper: VH, item: T)

    protected abstract fun convert(helper: VH, item: T)

    /** Replaces the rows and redraws. */
    fun setList(list: Collection<T>?) {
        // A new list is built from the given collection, so later changes to the caller's
        // collection are not seen; null gives an empty list.
        data = list?.toMutableList() ?: arrayListOf()
        notifyDataSetChanged()
    }

    /** Item-row taps (not headers) go to the listener with the row position. */
    fun setOnItemClickListener(listener: (adapter: BaseSectionQuickAdapter<T, VH>, position: Int) -> Unit) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int = if (data[position].isHeader) HEADER_TYPE else ITEM_TYPE

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val layout = if (viewType == HEADER_TYPE) sectionHeadResId else layoutResId
        // Every holder is built as a plain BaseViewHolder and then cast to VH.
        val holder = BaseViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) as VH
        if (viewType != HEADER_TYPE) {
            holder.itemView.setOnClickListener {
                // The position is read at click time, so it follows moves made since binding.
                // NO_POSITION, which is given while the row is being removed, is ignored.
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener?.invoke(this, position)
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = data[position]
        if (item.isHeader) convertHeader(holder, item) else convert(holder, item)
    }

    private companion object {
        /**
         * This value is only compared for equality with the view type.
         */
        const val HEADER_TYPE = 0x00000444
        const val ITEM_TYPE = 0
    }
}
