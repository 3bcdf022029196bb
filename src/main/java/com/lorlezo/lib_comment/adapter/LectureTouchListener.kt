/*
 * Opens a comment's lecture when the comment is held for more than 300 ms, and only for adapters
 * whose from_type is 42. An already cached lecture_into navigates at once. Otherwise the presenter
 * fetches it and LectureInfoCallback caches it and navigates.
 */
package com.lorlezo.lib_comment.adapter

import android.view.MotionEvent
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.comment.CommentListItemBean

import java.io.Serializable

class LectureTouchListener(private val adapter: CommonCommentListAdapter, private val helper: BaseViewHolder, val item: CommentListItemBean) : View.OnTouchListener {
    // time of the last ACTION_DOWN, kept across events to measure the press duration
    private var down = 0L

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            down = System.currentTimeMillis()
        }
        if (event.action == MotionEvent.ACTION_UP) {
            // Measured from the last ACTION_DOWN: a down at 1000 and an up at 1400 gives 400 and
            // acts, while exactly 300 does nothing.
            if (System.currentTimeMillis() - down > 300) {
                if (adapter.from_type == 42) {
                    if (item.lecture_into == null) {
                        adapter.mPresenter?.getLectureInfoById(item.lecture_id, LectureInfoCallback(this))
                    } else {
                        val bean = item.lecture_into
                        ARouter.getInstance()
                                .build("/module_tiku/TiKuWebQuestionDetailsActivity")
                                .withSerializable("textbooksBean", bean as Serializable?)
                                .navigation()
                    }
                }
            }
        }
        // Never consumes the event, so other handling of the same touch on this view still runs.
        return false
    }
}
