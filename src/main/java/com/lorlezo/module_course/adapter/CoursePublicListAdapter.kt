/*
 * Binds public live courses into the same row layout as the free or boutique list, with the live
 * bar (ll_bottom) shown. The bar's text and its booking button follow is_on_air. The top part, the
 * bar and the button each send the item, which may be null, to their own listener; the caller sets
 * these listeners before rows bind.
 */
package com.lorlezo.module_course.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse
import com.lorlezo.module_course.R

/**
 * Public (live) courses: the course part opens the course (top click), the live bar enters the live
 * or its replay (bottom click), and its button books the next live (order click).
 */
class CoursePublicListAdapter : BaseQuickAdapter<ItemFreeOrBoutiqueCourse, BaseViewHolder>(R.layout.item_course_free_or_boutique) {

    private var topClickListener: ((ItemFreeOrBoutiqueCourse?) -> Unit)? = null
    private var bottomClickListener: ((ItemFreeOrBoutiqueCourse?) -> Unit)? = null
    private var orderClickListener: ((ItemFreeOrBoutiqueCourse?) -> Unit)? = null

    fun setTopClickListener(listener: ((ItemFreeOrBoutiqueCourse?) -> Unit)?) {
        topClickListener = listener
    }

    fun setBottomClickListener(listener: ((ItemFreeOrBoutiqueCourse?) -> Unit)?) {
        bottomClickListener = listener
    }

    fun setOrderClickListener(listener: ((ItemFreeOrBoutiqueCourse?) -> Unit)?) {
        orderClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: ItemFreeOrBoutiqueCourse?) {
        helper.setText(R.id.tv_title, item?.goods_name)
        helper.setText(R.id.tv_tags, item?.tags_str)
        helper.setText(R.id.tv_teacher, item?.teacher?.joinToString(" "))
        // Shows price_discount_range as it comes, without the FormatUtils formatting the free list
        // applies.
        helper.setText(R.id.tv_price, item?.price_discount_range)
        // A class_hour of "12" reads "共12节课"; a null or empty value leaves the text blank.
        helper.setText(R.id.tv_sale, if (item?.class_hour.isNullOrEmpty()) "" else "共${item?.class_hour}节课")
        helper.setGone(R.id.tv_free_see, false)
        helper.setGone(R.id.ll_bottom, true)
        // is_on_air: "1" live now, "0" live to come (can be booked), anything else replay.
        when (item?.is_on_air) {
            "1" -> {
                helper.setText(R.id.tv_time, "正在直播 立即进入 >>")
                // The booking button is hidden while on air and for replays; it shows only for a
                // live still to come.
                helper.setGone(R.id.tv_make, false)
            }
            "0" -> {
                // For example, a start of "19:00" and an end of "20:00" give "19:00-20:00 有直播".
                helper.setText(R.id.tv_time, "${item.live_star_time}-${item.live_end_time} 有直播")
                helper.setGone(R.id.tv_make, true)
                // Reads 已预约 when live_is_make is "1", otherwise 预约.
                helper.setText(R.id.tv_make, if (item.live_is_make == "1") "已预约" else "预约")
            }
            else -> {
                helper.setText(R.id.tv_time, "查看精彩回放")
                helper.setGone(R.id.tv_make, false)
            }
        }
        helper.getView<View>(R.id.ll_top).setOnClickListener { topClickListener?.invoke(item) }
        helper.getView<View>(R.id.ll_bottom).setOnClickListener { bottomClickListener?.invoke(item) }
        // The booking listener fires on any tap of tv_make; while the button is hidden it cannot
        // be tapped.
        helper.getView<View>(R.id.tv_make).setOnClickListener { orderClickListener?.invoke(item) }
    }
}
