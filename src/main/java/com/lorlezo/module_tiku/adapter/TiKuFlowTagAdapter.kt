/*
 * Tag adapter for a TagFlowLayout that inflates one TextView per string. It skins each tag's
 * background from the owning list adapter's tag_enable flag.
 */
package com.lorlezo.module_tiku.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

private class TiKuFlowTagAdapter(
    private val adapter: TiKuSheetQuestionDetailAdapter,
    private val inflater: LayoutInflater,
    private val flowLayout: TagFlowLayout,
    private val mVals: Array<String>,
    datas: Array<String>
) : TagAdapter<String>(datas) {


    override fun getView(parent: FlowLayout, position: Int, s: String?): View {


        // The flow layout is passed as parent so the item layout params resolve, but attachToRoot
        // is false because TagFlowLayout adds the returned view itself.
        val tv = inflater.inflate(
            R.layout.item_tiku_flow,
            flowLayout, false
        ) as TextView

        // tag_enable is read only when a tag view is built, so changing it shows only after the
        // tags are redrawn.
        if (adapter.tag_enable) {
            SkinManager.get().setViewBackground(tv, R.drawable.search_tag)
        } else {
            SkinManager.get().setViewBackground(tv, R.drawable.search_tag_unable)
        }
        tv.text = s
        return tv
    }
}
