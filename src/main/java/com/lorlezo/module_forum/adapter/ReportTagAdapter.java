package com.lorlezo.module_forum.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.Forum.ReportTagBean;
import com.lorlezo.module_forum.R;
import com.wind.me.xskinloader.SkinManager;

/**
 * Report reasons of the report dialog; the reason at the marked position is drawn as chosen.
 * Nothing is chosen until notifyDataChanged is called.
 */
public class ReportTagAdapter extends BaseQuickAdapter<ReportTagBean.ListBean, BaseViewHolder> {

    private int mark = -1;

    public ReportTagAdapter() {
        super(R.layout.item_report_tag);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReportTagBean.ListBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_report_tag, item.getTags_name() == null ? "" : item.getTags_name());
        // Both branches set background and colour, so a recycled cell never keeps the old choice.
        if (mark == helper.getAdapterPosition()) {
            SkinManager.get().setViewBackground(helper.getView(R.id.tv_report_tag), R.drawable.report_tag_bg_h);
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_report_tag), R.color.white);
        } else {
            SkinManager.get().setViewBackground(helper.getView(R.id.tv_report_tag), R.drawable.report_tag_bg_n);
            SkinManager.get().setTextViewColor(helper.getView(R.id.tv_report_tag), R.color.color_666666);
        }
    }

    /** Marks the reason at position as chosen and redraws. */
    public void notifyDataChanged(int position) {
        mark = position;
        notifyDataSetChanged();
    }
}
