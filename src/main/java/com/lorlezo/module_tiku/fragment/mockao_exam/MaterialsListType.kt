/*
 * Captures the full generic type List<MaterialsBean> for Gson to deserialize JSON arrays into.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.bean.tiku.MaterialsBean

class MaterialsListType : TypeToken<List<MaterialsBean>>()
