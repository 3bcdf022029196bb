/*
 * Captures the generic type List<MaterialsBean> so that Gson can deserialize JSON into a typed
 * list despite type erasure.
 */
package com.lorlezo.module_tiku.presenter

import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.bean.tiku.MaterialsBean

internal class SetMaterialsTagChangeTypeToken : TypeToken<List<MaterialsBean>>()
