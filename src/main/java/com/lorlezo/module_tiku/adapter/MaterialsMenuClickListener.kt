/*
 * Saves highlight selections made on material text. Each callback serialises the selection to JSON
 * in the tag of the material whose materials_id matches the bound question. It then writes the
 * whole materials list to MMKV under materials_list, so the stored copy always holds every
 * material's tags.
 */
package com.lorlezo.module_tiku.adapter

import com.google.gson.Gson
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.util.SpMMKVUtil
import com.lorlezo.lib_model.widget.highlight_text.OnMenuClickListener
import com.lorlezo.lib_model.widget.highlight_text.SelectData
import kotlin.jvm.internal.Ref

/**
 * materialsList is a Ref.ObjectRef, so each callback reads whatever list the shared holder points
 * at when it fires, not a copy taken at construction.
 */
private class MaterialsMenuClickListener(
    private val materialsList: Ref.ObjectRef<MutableList<MaterialsBean>>,
    private val bean: ItemSheetQuestionDetailsBean
) : OnMenuClickListener {
    override fun onHighLight(type: Int, selectDataList: List<SelectData?>?) {
        // A null selection changes nothing and writes nothing to storage.
        if (selectDataList != null) {
            // If no material matches, no tag changes, but the list is still saved.
            val materials = materialsList.element.find { it.materials_id == bean.materials_id }
            materials?.tag = Gson().toJson(selectDataList)
            SpMMKVUtil.instance
                .putString("materials_list", Gson().toJson(this.materialsList.element))
        }
    }

    override fun onCancelHighLight(type: Int, selectDataList: List<SelectData?>?) {
        val materials = this.materialsList.element.find { it.materials_id == bean.materials_id }
        // Null or empty selections both store an empty JSON array, so a cleared tag is never null.
        if (selectDataList == null || selectDataList.isEmpty()) {
            materials?.tag = Gson().toJson(arrayListOf<SelectData>())
        } else {
            materials?.tag = Gson().toJson(selectDataList)
        }
        SpMMKVUtil.instance
            .putString("materials_list", Gson().toJson(this.materialsList.element))
    }
}
