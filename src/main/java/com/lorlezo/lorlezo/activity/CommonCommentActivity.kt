package com.lorlezo.lorlezo.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_comment.fragment.CommonCommentFragment
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity

/**
 * Comment list screen: hosts CommonCommentFragment with the extras the callers pass
 * (comment_from_type, question_id, sheet_id, user_id, is_case) as its arguments.
 */
@Route(path = "/app/CommonCommentActivity")
class CommonCommentActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment has its own title bar.
        setHideDefaultayout()
    }

    override fun initFragment(): Fragment {
        val fragment = CommonCommentFragment()
        fragment.arguments = intent.extras ?: Bundle()
        return fragment
    }
}
