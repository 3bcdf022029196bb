/*
 * Caches the lecture fetched for a LectureTouchListener press on its item and opens the question
 * details route with it.
 */
package com.lorlezo.lib_comment.adapter

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean

import java.io.Serializable

class LectureInfoCallback(private val owner: LectureTouchListener) : Function1<ItemTextBooksChildBean?, Unit> {
    override fun invoke(p1: ItemTextBooksChildBean?) {
        owner.item.lecture_into = p1
        // A null result opens nothing and leaves lecture_into null, so the next press fetches
        // again.
        if (owner.item.lecture_into != null) {
            val bean = owner.item.lecture_into
            ARouter.getInstance()
                    .build("/module_tiku/TiKuWebQuestionDetailsActivity")
                    .withSerializable("textbooksBean", bean as Serializable?)
                    .navigation()
        }
    }
}
