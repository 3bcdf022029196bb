/*
 * Lists category entries by title only, one row per entry in the send-circle column layout.
 */
package com.lorlezo.module_forum.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab;
import com.lorlezo.module_forum.R;

public class CircleIColumnContentItemAdapter extends BaseQuickAdapter<CircleBeanTab.CateListBean.CateInfoBean, BaseViewHolder> {

    public CircleIColumnContentItemAdapter() {
        super(R.layout.item_send_circle_column_content);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, CircleBeanTab.CateListBean.CateInfoBean item) {

        // A null item or an empty title writes "", so a reused row never shows the title of the
        // row it showed before.
        if (item != null && !StringUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_column_content_name, item.getTitle());
        } else {
            helper.setText(R.id.tv_column_content_name, "");
        }

    }
}
