package com.lorlezo.module_course.presenter

import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import io.reactivex.functions.Function

/** Groups live lessons by the day they start: the date part of started ("yyyy-MM-dd"). */
internal object LiveDateGroupKeyFunction : Function<ItemCourseLiveDate, String> {
    override fun apply(item: ItemCourseLiveDate): String {
        val started = item.started ?: ""
        return if (started.length >= 10) started.substring(0, 10) else started
    }
}
