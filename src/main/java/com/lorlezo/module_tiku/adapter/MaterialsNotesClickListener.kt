package com.lorlezo.module_tiku.adapter

import com.google.gson.Gson
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.util.SpMMKVUtil
import com.lorlezo.lib_model.widget.highlight_text.OnMenuClickListener
import com.lorlezo.lib_model.widget.highlight_text.SelectData

/**
 * Highlights in the material text of a question: the ranges are stored as the tag of the material
 * (bean.materials_id) and the whole materials list is saved back under "materials_list".
 */
internal class MaterialsNotesClickListener(
    private val materialsList: MutableList<MaterialsBean>,
    private val bean: ItemSheetQuestionDetailsBean
) : OnMenuClickListener {

    override fun onHighLight(type: Int, selectDataList: List<SelectData>?) {
        if (selectDataList != null) {
            save(selectDataList)
        }
    }

    override fun onCancelHighLight(type: Int, selectDataList: List<SelectData>?) {
        save(selectDataList ?: arrayListOf())
    }

    private fun save(selectDataList: List<SelectData>) {
        materialsList.find { it.materials_id == bean.materials_id }?.tag = Gson().toJson(selectDataList)
        SpMMKVUtil.instance.putString("materials_list", Gson().toJson(materialsList))
    }
}
