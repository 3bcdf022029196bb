package com.lorlezo.module_fushi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.fushi.RetestMajorData
import com.lorlezo.module_fushi.R

/**
 * Grid cells of the initial-exam page: a major or a school name.
 */
class ChuShiBaoKaoAdapter : BaseQuickAdapter<RetestMajorData, BaseViewHolder>(R.layout.item_chushi_baokao) {

    override fun convert(helper: BaseViewHolder, item: RetestMajorData?) {
        helper.setText(R.id.tv_chushi_name, item?.name)
    }
}
