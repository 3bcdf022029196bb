/*
 * Shows question tags as labels made of the tag name plus its count, scaled by an optional font
 * factor. setFontChange rebinds the current rows with a new factor. The two-argument setNewData
 * sets the factor before replacing the rows.
 */
package com.lorlezo.module_tiku.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean;
import com.lorlezo.module_tiku.R;

import java.util.List;

public class TiKuQuestionTagAdapter extends BaseQuickAdapter<TiKuQuestionTagBean, BaseViewHolder> {

    public TiKuQuestionTagAdapter() {
        super(R.layout.item_question_tag);
    }


    /**
     * 字体大小比例
     */
    private float fontChange;

    public TiKuQuestionTagAdapter(float fontChange) {
        super(R.layout.item_question_tag);
        this.fontChange = fontChange;
    }

    /**
     * 重新设置数据
     */
    public void setNewData(float fontChange, List<TiKuQuestionTagBean> data) {
        this.fontChange = fontChange;
        setNewData(data);
    }

    /**
     * 设置字体大小比例
     */
    public void setFontChange(float fontChange) {
        this.fontChange = fontChange;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TiKuQuestionTagBean item) {
        if (item == null) {
            return;
        }
        // Base size is 12, so a factor of 1.5 gives 18. Below 1, including the default 0, the
        // layout's size stays.
        if (fontChange >= 1) {
            ((TextView) helper.getView(R.id.item_tv_content)).setTextSize(12 * fontChange);
        }
        String number = "";
        // The count is appended only when it parses to a positive integer. Name Grammar with count
        // 12 shows Grammar12; with 0 it shows just Grammar.
        if (!StringUtils.isTrimEmpty(item.getNumber()) && Integer.valueOf(item.getNumber()) > 0) {
            number = item.getNumber();
        }
        helper.setText(R.id.item_tv_content, item.getTags_name() + number);
    }
}
