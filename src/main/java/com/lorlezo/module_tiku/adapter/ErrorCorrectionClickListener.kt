/*
 * Click handler that routes to the error-correction screen through ARouter, passing the held
 * question's id.
 */
package com.lorlezo.module_tiku.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean

private class ErrorCorrectionClickListener(private val bean: ItemSheetQuestionDetailsBean) : View.OnClickListener {

    /**
     * The id is read from the bean at click time, and is_sheet is always true.
     */
    override fun onClick(v: View) {
        //纠错
        ARouter.getInstance()
                .build("/module_tiku/ErrorCorrectionActivity")
                .withString("question_id", bean.question_id)
                .withBoolean("is_sheet", true)
                .navigation()

    }
}
