/*
 * Renders answer-sheet options as single text rows, green for the option equal to rightAnswer and
 * red for every other one. TiKuHelper's current tiku type picks the fields: for the health type
 * each row shows content and compares item_no, and otherwise it shows value and compares key. Font
 * size is set on every bind from fontChange, with a fixed 15 sp base rather than the layout's own
 * size. applyFontSizeChange swaps the factor and rebinds every row.
 */
package com.lorlezo.module_tiku.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.SheetQuestionOptionBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

public class SheetRightWrongOptionAdapter extends BaseQuickAdapter<SheetQuestionOptionBean, BaseViewHolder> {

    private String userAnswer;
    private String rightAnswer;
    private float fontChange;

    public SheetRightWrongOptionAdapter(String userAnswer, String rightAnswer, float fontChange) {
        super(R.layout.adapter_right_wrong_item);
        this.userAnswer = userAnswer;
        this.rightAnswer = rightAnswer;
        this.fontChange = fontChange;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SheetQuestionOptionBean item) {
        if(item!=null){
            // Factors below 1 use the base size; for example, 2 gives 30 sp.
            if(fontChange>=1){
                TextView tvOptionsContent = helper.getView(R.id.tv_right_wrong);
                tvOptionsContent.setTextSize(15 * fontChange);
            }else{
                TextView tvOptionsContent = helper.getView(R.id.tv_right_wrong);
                // This is the same 15 sp that the scaling multiplies, so a factor of exactly 1 and
                // any factor below it give the same size.
                tvOptionsContent.setTextSize(15);
            }
            // The tiku type is read again on each bind, so rows rebound after a type change use
            // the other pair of fields.
            if(TiKuHelper.INSTANCE.getIsHealth(TiKuHelper.INSTANCE.getTiKuType())){
                helper.setText(R.id.tv_right_wrong,item.getContent());
                // A null rightAnswer matches no option; any option that does not match exactly is
                // coloured red.
                if(item.getItem_no()!=null&&rightAnswer!=null&&rightAnswer.equals(item.getItem_no())){
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_right_wrong), R.color.color_62C598);
                }else{
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_right_wrong), R.color.color_F16E69);
                }
            }else{
                // For types other than health, the row shows value and compares key, with the same
                // null rules as the branch above.
                helper.setText(R.id.tv_right_wrong,item.getValue());
                if(item.getKey()!=null&&rightAnswer!=null&&rightAnswer.equals(item.getKey())){
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_right_wrong), R.color.color_62C598);
                }else{
                    SkinManager.get().setTextViewColor(helper.getView(R.id.tv_right_wrong), R.color.color_F16E69);
                }
            }
        }
    }
    /**
     * Every visible row is rebound so convert applies the new factor; for example, changing 1 to
     * 1.5 turns 15 sp into 22.5 sp.
     */
    public void applyFontSizeChange(float change){
        this.fontChange = change;
        notifyDataSetChanged();
    }
}
