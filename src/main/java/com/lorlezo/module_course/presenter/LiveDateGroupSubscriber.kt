package com.lorlezo.module_course.presenter

import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import io.reactivex.functions.Consumer
import io.reactivex.observables.GroupedObservable

/**
 * Collects the day groups into one list, day after day, keeping the sorted order inside each day;
 * the list then holds each day's lessons next to each other.
 */
internal class LiveDateGroupSubscriber(private val list: ArrayList<ItemCourseLiveDate>) :
    Consumer<GroupedObservable<String, ItemCourseLiveDate>> {
    override fun accept(group: GroupedObservable<String, ItemCourseLiveDate>) {
        group.subscribe { list.add(it) }
    }
}
