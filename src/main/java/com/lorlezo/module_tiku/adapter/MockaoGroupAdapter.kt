/*
 * Shows grouped mock exams as a sectioned list: header rows display the group title, and content
 * rows load a picture and a tag icon from the wrapped item t.
 */
package com.lorlezo.module_tiku.adapter

import android.widget.ImageView

import com.lorlezo.lib_model.bean.sheet.MockaoGroupBean
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.load2
import com.lorlezo.library.adapter.base.BaseSectionQuickAdapter
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku.R

class MockaoGroupAdapter : BaseSectionQuickAdapter<MockaoGroupBean, BaseViewHolder>(
    R.layout.header_mockao_group,
    R.layout.item_mockao_group,
    arrayListOf()
){
    override fun convertHeader(helper: BaseViewHolder, item: MockaoGroupBean) {
        helper.setText(R.id.tv_header_name,item.title)
    }

    override fun convert(helper: BaseViewHolder, item: MockaoGroupBean) {
        // When t is null, the content row's images are left unset.
        item.t?.let {
            helper.getView<ImageView>(R.id.iv_pic).applyNightMode().load2(it.img_url)
            helper.getView<ImageView>(R.id.iv_left_icon).applyNightMode().load2(it.tags_img_url)
        }
    }


}
