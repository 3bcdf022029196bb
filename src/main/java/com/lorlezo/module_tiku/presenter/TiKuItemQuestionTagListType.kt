/*
 * Gson TypeToken that keeps the generic type MutableList<SelectData> so JSON parses into it.
 */
package com.lorlezo.module_tiku.presenter

import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.widget.highlight_text.SelectData

class TiKuItemQuestionTagListType : TypeToken<MutableList<SelectData>>()
