package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * One page of the incremental question sync: questions to delete, questions to store, and the
 * server time of the page.
 */
data class QuestionListBean(
        var delete: List<DeleteBean?>?,
        var update: List<QuestionBean>?,
        var time: String
) : Serializable {

    /** A question the server removed. */
    data class DeleteBean(
            var question_id: String?
    ) : Serializable
}
