package com.lorlezo.module_tiku.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Tags of the add-tag dialog: one TextView per tag name, drawn as disabled once two tags are chosen
 * (adapter.tag_enable false).
 */
internal class InitFlowTagAdapter(
    private val adapter: TiKuSheetQuestionDetailAdapter,
    private val inflater: LayoutInflater,
    private val flowLayout: TagFlowLayout,
    mVals: Array<String>?,
    datas: Array<String>?
) : TagAdapter<String>(datas ?: arrayOf()) {

    override fun getView(parent: FlowLayout, position: Int, s: String?): View {
        val tv = inflater.inflate(R.layout.item_tiku_flow, flowLayout, false) as TextView
        SkinManager.get().setViewBackground(tv, if (adapter.tag_enable) R.drawable.search_tag else R.drawable.search_tag_unable)
        tv.text = s
        return tv
    }
}
