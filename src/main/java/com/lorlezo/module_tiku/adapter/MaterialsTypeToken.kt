/*
 * Carries the generic type List<MaterialsBean> so Gson can deserialize a JSON array of materials.
 */
package com.lorlezo.module_tiku.adapter

import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.bean.tiku.MaterialsBean

class MaterialsTypeToken : TypeToken<List<MaterialsBean>>()
