package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * A test-centre point the user got wrong: where it sits and how often it was wrong.
 */
data class WrongEssentialItemBean(
        var point_id: String? = "",
        var title: String? = "",
        var wrong_count: String? = ""
) : Serializable
