package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * Incremental sync of case materials since the last time: rows to delete, rows to insert or
 * replace, and the server time to keep for the next sync.
 */
data class MaterialsDataBean(
        var delete: List<DeleteMaterialsBean>?,
        var update: List<MaterialsBean>?,
        var time: String?
) : Serializable
