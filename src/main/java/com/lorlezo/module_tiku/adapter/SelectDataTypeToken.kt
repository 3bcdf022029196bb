/*
 * Gson type token describing a mutable list of SelectData for deserialization.
 */
package com.lorlezo.module_tiku.adapter

import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.widget.highlight_text.SelectData

private class SelectDataTypeToken : TypeToken<MutableList<SelectData>>()
