package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * Id of a case material the server asks the client to delete.
 */
data class DeleteMaterialsBean(
        var materials_id: String?
) : Serializable
