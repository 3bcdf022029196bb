package com.lorlezo.module_tiku.fragment.mockao_exam

import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.widget.highlight_text.SelectData

/**
 * Subclass of TypeToken so Gson keeps the generic type List<SelectData> at runtime.
 */
class TagListType : TypeToken<List<SelectData>>()
