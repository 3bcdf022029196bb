/*
 * Binds each ranking row from a RankItemData: place, nickname, score and an avatar loaded through
 * Glide with the shared default options.
 */
package com.lorlezo.module_find.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.RankItemData
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.module_find.R

/**
 * Rows of a mock-exam ranking: place, avatar, nickname and score.
 */
class RankAdapter : BaseQuickAdapter<RankItemData, BaseViewHolder>(R.layout.item_rank) {

    override fun convert(helper: BaseViewHolder, item: RankItemData?) {
        helper.setText(R.id.tv_rank_position, item?.rank)
        // Glide is bound to the adapter's context, so the load follows that context's lifecycle.
        Glide.with(mContext).load(item?.avatar).apply(GlideHelp.defaultOptions())
                .into(helper.getView<ImageView>(R.id.iv_rank_avatar))
        helper.setText(R.id.tv_rank_name, item?.nickname)
        // A missing score shows as 0 followed by the unit suffix instead of a blank column.
        helper.setText(R.id.tv_rank_score, "${item?.score ?: "0"}分")
    }
}
