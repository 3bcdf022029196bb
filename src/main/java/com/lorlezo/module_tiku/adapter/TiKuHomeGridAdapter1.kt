/*
 * Grid of icon tiles for the question-bank home screen: each tile loads its image with Glide,
 * shows its title and reports clicks by position through OnItemClickListener.
 */
package com.lorlezo.module_tiku.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.TiKuIconBean
import com.lorlezo.module_tiku.R

class TiKuHomeGridAdapter1 : BaseQuickAdapter<TiKuIconBean, BaseViewHolder>(R.layout.item_tiku_home_grid) {
    /**
     * Because this is lateinit, setItemClickListener must run before any tile is tapped, or the
     * click throws UninitializedPropertyAccessException.
     */
    lateinit var onItemClickListener: OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun convert(helper: BaseViewHolder, item: TiKuIconBean?) {
        // The same placeholder image appears while loading and replaces the icon when loading
        // fails.
        val options = RequestOptions()
                .error(R.drawable.icon_tiku_home_placeholder_)//设置错误图片
                .placeholder(R.drawable.icon_tiku_home_placeholder_)

        Glide.with(mContext).load(item?.img_urls).apply(options).into(helper.getView<ImageView>(R.id.iv_tab_icon))

        helper.setText(R.id.tv_name, item?.title)
        val layout = helper.getView<LinearLayout>(R.id.item_layout)
        layout.setOnClickListener {
            onItemClickListener.onItemClick(helper.adapterPosition)
        }
        // Adds a scale-down effect while the tile is pressed.
        ClickUtils.applyPressedViewScale(helper.getView(R.id.item_layout))
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}
