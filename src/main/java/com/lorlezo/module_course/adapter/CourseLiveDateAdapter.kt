package com.lorlezo.module_course.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import com.lorlezo.lib_model.util.TimeUtil
import com.lorlezo.module_course.R

/**
 * Live lessons: title, start time and a button that enters the live (on air), shows it booked, or
 * books it; a tap on the row opens the course. With showDays, each new day starts with its date.
 */
class CourseLiveDateAdapter(private val showDays: Boolean) : BaseQuickAdapter<ItemCourseLiveDate, BaseViewHolder>(R.layout.item_course_live_date) {

    private var courseClickListener: ((ItemCourseLiveDate?) -> Unit)? = null
    private var makeClickListener: ((ItemCourseLiveDate?) -> Unit)? = null

    fun setCourseClickListener(listener: ((ItemCourseLiveDate?) -> Unit)?) {
        courseClickListener = listener
    }

    fun setMakeClickListener(listener: ((ItemCourseLiveDate?) -> Unit)?) {
        makeClickListener = listener
    }

    // started is in seconds: "yyyy-MM-dd HH:mm"
    private fun time(item: ItemCourseLiveDate?): String = item?.started?.toLongOrNull()?.let { TimeUtil.getStringByLongDate(it) } ?: ""

    private fun day(item: ItemCourseLiveDate?): String = time(item).take(10)

    override fun convert(helper: BaseViewHolder, item: ItemCourseLiveDate?) {
        val position = helper.adapterPosition - headerLayoutCount
        val newDay = showDays && (position == 0 || day(getItem(position - 1)) != day(item))
        helper.setGone(R.id.tv_live_day, newDay)
        helper.setText(R.id.tv_live_day, day(item))
        helper.setText(R.id.tv_live_title, item?.title)
        helper.setText(R.id.tv_live_time, time(item))
        helper.setText(R.id.tv_live_make, when {
            item?.is_unlock == "1" && item.is_on_air == "1" -> "进入直播"
            item?.is_make == "1" -> "已预约"
            else -> "预约"
        })
        helper.getView<View>(R.id.ll_live_item).setOnClickListener { courseClickListener?.invoke(item) }
        helper.getView<View>(R.id.tv_live_make).setOnClickListener { makeClickListener?.invoke(item) }
    }
}
