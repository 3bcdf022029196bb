package com.lorlezo.lib_model.util

import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean
import com.lorlezo.lib_model.help.TiKuHelper

/**
 * Key-value store of the signed-in user's study data (answers, progress, unlocks); reset empties it
 * when the user changes.
 */
class SharePreferencesUserUtil private constructor() : SharedPreferencesUtil("lorlezo_user") {

    private val learningKey: String
        get() = "learning_progress_" + TiKuHelper.tiKuType

    /**
     * Number of textbook chapters opened in the current question bank.
     */
    val learningProgress: Int
        get() = preferences.getStringSet(learningKey, emptySet())?.size ?: 0

    /**
     * Counts the opened textbook chapter once towards the learning progress.
     */
    fun saveLearningProgress(bean: ItemTextBooksChildBean?) {
        val title = bean?.title ?: return
        val learned = HashSet(preferences.getStringSet(learningKey, emptySet()) ?: emptySet())
        learned.add(title)
        preferences.edit().putStringSet(learningKey, learned).apply()
    }

    companion object {
        private val lazyInstance by lazy { SharePreferencesUserUtil() }

        @JvmStatic
        fun getInstance(): SharePreferencesUserUtil = lazyInstance
    }
}
