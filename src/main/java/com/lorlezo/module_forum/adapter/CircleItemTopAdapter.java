/*
 * Binds pinned top entries into a list, one title per row. A null item or an empty title leaves
 * the title view as it was, so a recycled row keeps its earlier text.
 */
package com.lorlezo.module_forum.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.CircleBean;
import com.lorlezo.module_forum.R;

public class CircleItemTopAdapter extends BaseQuickAdapter<CircleBean.TopListBean, BaseViewHolder> {

    public CircleItemTopAdapter() {
        super(R.layout.item_fragment_circle_top);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, CircleBean.TopListBean item) {
        if (item != null) {
            if (!StringUtils.isEmpty(item.getTitle())) {
                helper.setText(R.id.tv_title_top, item.getTitle());
            }
        }
    }

}
