/*
 * Opens the error-correction screen through ARouter for the question in bean, passing its
 * question_id and setting is_sheet to true.
 */
package com.lorlezo.module_tiku.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean

internal class ErrorCorrectionClickListener(private val bean: ItemSheetQuestionDetailsBean) : View.OnClickListener {
    override fun onClick(v: View) {
        ARouter.getInstance().build("/module_tiku/ErrorCorrectionActivity")
                .withString("question_id", bean.question_id)
                .withBoolean("is_sheet", true)
                .navigation()
    }

}
