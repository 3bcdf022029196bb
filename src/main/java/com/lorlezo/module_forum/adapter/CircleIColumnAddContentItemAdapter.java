/*
 * Binds category items into a list where each row shows the item's title. A null item or an empty
 * title leaves the row's title view unchanged, so a recycled row keeps the title it showed before.
 */
package com.lorlezo.module_forum.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab;
import com.lorlezo.module_forum.R;

public class CircleIColumnAddContentItemAdapter extends BaseQuickAdapter<CircleBeanTab.CateListBean.CateInfoBean, BaseViewHolder> {

    public CircleIColumnAddContentItemAdapter() {
        super(R.layout.item_send_add_circle_column_content);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, CircleBeanTab.CateListBean.CateInfoBean item) {

        if (item != null && !StringUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_add_title, item.getTitle());
        }

    }
}
