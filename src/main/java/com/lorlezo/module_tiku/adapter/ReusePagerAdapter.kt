package com.lorlezo.module_tiku.adapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import java.util.LinkedList

/**
 * PagerAdapter that builds its pages like a RecyclerView adapter: a page removed from the pager
 * keeps its holder, which is bound again for the next page of the same view type.
 */
abstract class ReusePagerAdapter<VH : ReusePagerAdapter.Holder> : PagerAdapter() {

    /** The views of one page. */
    open class Holder(val itemView: View)

    private val recycled = SparseArray<LinkedList<VH>>()

    abstract fun getItemCount(): Int

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun onBindViewHolder(holder: VH, position: Int)

    open fun getItemViewType(position: Int): Int = 0

    override fun getCount(): Int = getItemCount()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val viewType = getItemViewType(position)
        val holder = recycled.get(viewType)?.poll() ?: onCreateViewHolder(container, viewType)
        onBindViewHolder(holder, position)
        container.addView(holder.itemView)
        return HolderTag(holder, viewType)
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        @Suppress("UNCHECKED_CAST")
        val tag = any as HolderTag<VH>
        container.removeView(tag.holder.itemView)
        var pool = recycled.get(tag.viewType)
        if (pool == null) {
            pool = LinkedList()
            recycled.put(tag.viewType, pool)
        }
        pool.add(tag.holder)
    }

    override fun isViewFromObject(view: View, any: Any): Boolean = (any as HolderTag<*>).holder.itemView === view

    /** The page object the pager keeps: the holder with the view type it was made for. */
    private class HolderTag<VH : Holder>(val holder: VH, val viewType: Int)
}
