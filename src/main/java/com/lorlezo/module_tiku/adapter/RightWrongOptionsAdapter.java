/*
 * Renders a question's answer options as single text rows, coloured green for the option that
 * matches rightAnswer and red for every other one. TiKuHelper's current tiku type picks the
 * fields: for the health type each row shows content and compares item_no, and otherwise it shows
 * value and compares key. Text size is worked out again on each bind from fontChange, which
 * applyFontSizeChange replaces before rebinding all rows.
 */
package com.lorlezo.module_tiku.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.OptionBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

public class RightWrongOptionsAdapter extends BaseQuickAdapter<OptionBean, BaseViewHolder> {

    private String userAnswer;
    private String rightAnswer;
    private float fontChange;
    /**
     * The value -1 marks "not yet captured"; the first bind stores the layout's own text size in
     * pixels here.
     */
    private float layoutTextSizePx = -1;

    public RightWrongOptionsAdapter(String userAnswer, String rightAnswer, float fontChange) {
        super(R.layout.adapter_right_wrong_item);
        this.userAnswer = userAnswer;
        this.rightAnswer = rightAnswer;
        this.fontChange = fontChange;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OptionBean item) {
        if(item!=null){
            TextView tvOptionsContent = helper.getView(R.id.tv_right_wrong);
            // The size is captured from the first bound view before any setTextSize call, so it
            // keeps the layout's original size for all later binds.
            if(layoutTextSizePx<0){
                layoutTextSizePx = tvOptionsContent.getTextSize();
            }
            // A factor of 1 or more scales a 15 sp base; for example, 1.2 gives 18 sp. A smaller
            // factor restores the captured layout size, so shrinking back after scaling works on
            // recycled views.
            if(fontChange>=1){
                tvOptionsContent.setTextSize(15 * fontChange);
            }else{
                tvOptionsContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutTextSizePx);
            }
            if(TiKuHelper.INSTANCE.getIsHealth(TiKuHelper.INSTANCE.getTiKuType())){
                helper.setText(R.id.tv_right_wrong,item.getContent());
                // The match is an exact string comparison; for example, rightAnswer "B" against
                // item_no "B" is green, and "b" is red.
                if(item.getItem_no()!=null&&rightAnswer.equals(item.getItem_no())){
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_right_wrong), R.color.color_62C598);
                }else{
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_right_wrong), R.color.color_F16E69);
                }
            }else{
                helper.setText(R.id.tv_right_wrong,item.getValue());
                if(item.getKey()!=null&&rightAnswer.equals(item.getKey())){
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_right_wrong), R.color.color_62C598);
                }else{
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_right_wrong), R.color.color_F16E69);
                }
            }
        }
    }
    /**
     * Every visible row is rebound so convert applies the new factor.
     */
    public void applyFontSizeChange(float change){
        this.fontChange = change;
        notifyDataSetChanged();
    }
}
