package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * The mock-exam category shown above its groups.
 */
data class CategoryInfo(
        var id: String?,
        var title: String?,
        var img_url: String?
) : Serializable
