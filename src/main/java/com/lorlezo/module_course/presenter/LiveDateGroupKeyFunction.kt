package com.lorlezo.module_course.presenter

import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import com.lorlezo.lib_model.util.TimeUtil
import io.reactivex.functions.Function

/** Groups live lessons by the day they start: the date ("yyyy-MM-dd") of started (seconds). */
internal object LiveDateGroupKeyFunction : Function<ItemCourseLiveDate, String> {
    override fun apply(item: ItemCourseLiveDate): String {
        val started = item.started?.toLongOrNull()?.let { TimeUtil.getStringByLongDate(it) } ?: ""
        return if (started.length >= 10) started.substring(0, 10) else started
    }
}
