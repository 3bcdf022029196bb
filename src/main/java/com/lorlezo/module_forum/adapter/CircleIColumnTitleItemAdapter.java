/*
 * Binds category groups into a title column and marks one row as selected: that row gets a white
 * background and all others a light gray one.
 */
package com.lorlezo.module_forum.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab;
import com.lorlezo.module_forum.R;
import com.wind.me.xskinloader.SkinManager;

public class CircleIColumnTitleItemAdapter extends BaseQuickAdapter<CircleBeanTab.CateListBean, BaseViewHolder> {

    public CircleIColumnTitleItemAdapter() {
        super(R.layout.item_send_circle_column_title);
    }

    /**
     * Adapter position of the highlighted row. It starts at 0, so the first row is highlighted
     * until notifyDataChanged sets another value, which then rebinds every row to move the
     * highlight.
     */
    private int mark;

    public void notifyDataChanged(int markNew) {
        mark = markNew;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, CircleBeanTab.CateListBean item) {
        if (item != null) {
            if (!StringUtils.isEmpty(item.getTitle())) {
                helper.setText(R.id.tv_column_title_name, item.getTitle());
            }
            if (mark == helper.getAdapterPosition()) {
                SkinManager.get().setViewBackground(helper.itemView, R.color.white);
            } else {
                SkinManager.get().setViewBackground(helper.itemView, R.color.color_f8f8f8);
            }
        }
    }
}
