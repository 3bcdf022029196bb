/*
 * Keeps one process-wide store holding two mutable lists, question details and temporary exam
 * records, reached through instance. Callers fill and read the lists directly, and clearCache
 * empties both together.
 */
package com.lorlezo.module_tiku.bean

import com.lorlezo.lib_model.bean.find.TempExamBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean

/**
 * The private constructor leaves instance as the only way to get a store, so every caller shares
 * the same two lists.
 */
class FindExamDataStore private constructor() {
    companion object {
        val instance = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = FindExamDataStore()
    }

    /**
     * Both lists are var, so a caller may swap in a new list; clearCache then empties whichever
     * lists are current at that moment.
     */
    var itemSheetQuestionDetailsBeanList: MutableList<ItemSheetQuestionDetailsBean> = mutableListOf()
    var tempExamBeanList: MutableList<TempExamBean> = mutableListOf()

    fun clearCache() {
        itemSheetQuestionDetailsBeanList.clear()
        tempExamBeanList.clear()
    }

}
