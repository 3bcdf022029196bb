/*
 * Captures the generic type List<SelectData> so that Gson can deserialize JSON into a typed list
 * despite type erasure.
 */
package com.lorlezo.module_tiku.presenter

import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.widget.highlight_text.SelectData

internal class SetQuestionDataTagListTypeToken : TypeToken<List<SelectData>>()
