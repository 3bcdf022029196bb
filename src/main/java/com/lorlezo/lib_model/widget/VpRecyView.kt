/*
 * Makes a RecyclerView page horizontally, one item at a time, and reports the page that is fully
 * in view once scrolling stops. The layout manager is kept in a field so the settled page can be
 * read from it. pagerPosition remembers the last reported or jumped-to page, so the listener hears
 * only real changes, and a programmatic scrollToPosition updates it without calling the listener.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal RecyclerView that pages like a ViewPager (one item per page) and reports the page it
 * settles on.
 */
class VpRecyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        RecyclerView(context, attrs, defStyle) {

    /** Told the page the list settled on. */
    interface onPagerChageListener {
        fun onPagerChage(position: Int)
    }

    private var pagerPosition = 0
    private var pagerChageListener: onPagerChageListener? = null
    private val manager = LinearLayoutManager(context, HORIZONTAL, false)

    init {
        layoutManager = manager
        PagerSnapHelper().attachToRecyclerView(this)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) {
            // Only a page that is completely on screen counts. While two pages share the screen
            // this gives NO_POSITION, and nothing is reported.
            val position = manager.findFirstCompletelyVisibleItemPosition()
            if (position != NO_POSITION && position != pagerPosition) {
                pagerPosition = position
                pagerChageListener?.onPagerChage(position)
            }
        }
    }

    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
        pagerPosition = position
    }

    /** The page shown now. */
    fun getOnPagerPosition(): Int = pagerPosition

    fun setOnPagerChageListener(listener: onPagerChageListener?) {
        pagerChageListener = listener
    }
}
