/*
 * Binds each review bean to a row. The avatar loads through Glide with the shared default options,
 * and the nickname and content go straight into their TextViews.
 */
package com.lorlezo.lib_model.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.find.GoodsAppraiseNewDataItemData
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.NightModeUtil

/**
 * User reviews of a goods item or course: avatar, nickname and text.
 */
class GoodsDetailCommentAdapter : BaseQuickAdapter<GoodsAppraiseNewDataItemData, BaseViewHolder>(R.layout.item_goods_detail_comment) {

    override fun convert(helper: BaseViewHolder, item: GoodsAppraiseNewDataItemData?) {
        // A null item passes null to every field, so the texts come out empty.
        Glide.with(mContext).load(item?.avatar).apply(GlideHelp.defaultOptions())
                .into(helper.getView<ImageView>(R.id.iv_comment_avatar))
        // The avatar is dimmed to half opacity in night mode. Setting it on every bind keeps a
        // recycled row in step with the current mode.
        helper.setAlpha(R.id.iv_comment_avatar, if (NightModeUtil.isNightMode()) 0.5f else 1f)
        helper.setText(R.id.tv_comment_nickname, item?.nickname)
        helper.setText(R.id.tv_comment_content, item?.content)
    }
}
