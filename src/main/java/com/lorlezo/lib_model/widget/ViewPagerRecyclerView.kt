package com.lorlezo.lib_model.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal RecyclerView that pages one item at a time like a ViewPager and reports the page
 * that settles.
 */
class ViewPagerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /** Told the index of the page shown once a swipe settles. */
    interface onPagerChageListener {
        fun onPagerChage(position: Int)
    }

    private val snapHelper = PagerSnapHelper()
    private var listener: onPagerChageListener? = null
    private var currentPosition = 0

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        snapHelper.attachToRecyclerView(this)
    }

    fun setOnPagerChageListener(listener: onPagerChageListener) {
        this.listener = listener
    }

    /** Shows the given page at once. */
    fun setOnPagerPosition(position: Int) {
        currentPosition = position
        scrollToPosition(position)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != SCROLL_STATE_IDLE) return
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val position = getChildAdapterPosition(snapView)
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position
            listener?.onPagerChage(position)
        }
    }
}
