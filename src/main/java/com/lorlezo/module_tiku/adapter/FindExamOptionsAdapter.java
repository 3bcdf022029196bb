/*
 * Binds each answer option of a question into a row, showing its label and a status icon. The
 * constructor fixes the user's answer, the correct answer, the question type and the look-back
 * flag for the whole list. On each bind, convert reads the health flag from TiKuHelper and uses
 * these values to pick the label fields and the icon. applyFontSizeChange swaps the scale factor
 * and rebinds every row.
 */
package com.lorlezo.module_tiku.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.SheetQuestionOptionBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

public class FindExamOptionsAdapter extends BaseQuickAdapter<SheetQuestionOptionBean, BaseViewHolder> {
    /**
     * userAnswer and rightAnswer are tested with contains against each option's key or item
     * number, so an answer of "AC" matches both option A and option C.
     */
    private String userAnswer;
    private boolean isLookBack;
    private String rightAnswer;
    private String type;
    /**
     * This is the text scale factor. Values below 1 skip the setTextSize call, so the layout's own
     * size is kept.
     */
    private float fontChange;


    public FindExamOptionsAdapter(String userAnswer, boolean isLookBack, String rightAnswer, float fontChange, String type) {
        super(R.layout.adapter_find_exam_option_item);
        this.userAnswer = userAnswer;
        this.isLookBack = isLookBack;
        this.rightAnswer = rightAnswer;
        this.fontChange = fontChange;
        this.type = type;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, SheetQuestionOptionBean item) {
        if (item != null) {
            // For example, fontChange 1.2 gives 15 * 1.2 = 18 sp.
            if (fontChange >= 1) {
                ((TextView) helper.getView(R.id.item_tv_content)).setTextSize(15 * fontChange);
            }
            // Health question banks label options by item number and content, and other banks by
            // key and value. The same flag decides which field is matched against the answers
            // below.
            boolean isHealth=TiKuHelper.INSTANCE.getIsHealth(TiKuHelper.INSTANCE.getTiKuType());
            if (isHealth) {
                helper.setText(R.id.item_tv_content,item.getItem_no()+"."+ item.getContent());
            } else {
                helper.setText(R.id.item_tv_content, item.getKey() + "." + item.getValue());
            }
            // The colour is reset on every bind because row views are reused.
            SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content), R.color.color_333333);


            if (isLookBack) {
                // With no user answer, options found in rightAnswer get the yes icon and all
                // others get the no icon.
                if (userAnswer.isEmpty()) {
                    //当前用户答案为空
                    if (rightAnswer.contains(isHealth?item.getItem_no(): item.getKey())) {
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_yes);
                    } else {
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_no);
                    }
                } else {
                    //当前用户答案不为空
                    if((!isHealth&&type.equals("1"))||(isHealth&&!type.equals("1"))||"3".equals(type)){
                        if (userAnswer.contains(isHealth?item.getItem_no(): item.getKey())) {
                            if (rightAnswer.contains(isHealth?item.getItem_no(): item.getKey())) {
                                SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_ok);
                            } else {
                                SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_error);
                            }
                        } else if (rightAnswer.contains(isHealth?item.getItem_no(): item.getKey())) {
                            SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_ok);
                        } else {
                            SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_no);
                        }
                    }else if(type.equals("2")||(TiKuHelper.INSTANCE.getIsHealth(TiKuHelper.INSTANCE.getTiKuType())&&type.equals("1"))){
                        if (userAnswer.contains(isHealth?item.getItem_no():item.getKey())) {
                            if (rightAnswer.contains(isHealth?item.getItem_no(): item.getKey())) {
                                SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_ok);
                            } else {
                                SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_error);
                            }
                        }else{
                            // A correct option the user did not pick gets the ok_lack icon here,
                            // where the branch above shows plain ok.
                            if (rightAnswer.contains(isHealth?item.getItem_no():item.getKey())) {
                                SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_ok_lack);
                            }else{
                                SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_no);
                            }
                        }
                    }
                }
            } else {
                // While answering, the icon depends only on the option's isSelect being "1".
                if (!TextUtils.isEmpty(item.getIsSelect()) && item.getIsSelect().equals("1")) {
                    SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_yes_1);
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select), R.drawable.icon_options_select_no);
                }
            }
        }


    }

    /**
     * This rebinds all rows so the new factor takes effect.
     */
    public void applyFontSizeChange(float fontSizeTemp) {
        this.fontChange = fontSizeTemp;
        notifyDataSetChanged();
    }
}
