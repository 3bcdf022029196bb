package com.lorlezo.lib_model.arouter

/**
 * Route paths of the question-bank screens opened by path.
 */
object ARouterTiKuPath {
    // error correction of a sheet question
    const val SheetWrongQuestionCommentPath = "/module_tiku/ErrorCorrectionActivity"
}
