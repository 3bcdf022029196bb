/*
 * Renders each option of a quiz question as a list row showing "key.value", with a text color and
 * a marker image applied through SkinManager. The answer strings, display modes and font factor
 * are fixed when the adapter is built, and every row is judged against them by matching the option
 * key as a substring. When a user answer exists, rows are graded as correct, missed, wrongly
 * chosen or neutral. Otherwise the rows show the correct options, a review marking, or only the
 * option's own selection flag.
 */
package com.lorlezo.module_tiku.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.SheetQuestionOptionBean;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

/**
 * Each bound row reuses the same two views, the content text and the select image, and every
 * branch in convert sets both so a recycled row keeps no stale styling.
 */
public class TiKuSheetOptionsAdapter extends BaseQuickAdapter<SheetQuestionOptionBean, BaseViewHolder> {

    /**
     * The correct answer; for several correct options it holds the keys joined by commas, which is
     * how convert tells single from multiple answers.
     */
    private String answer;
    private String userAnswer;
    private Context context;
    /**
     * Chosen only when no user answer is present; isFind takes priority over isReview.
     */
    private boolean isFind;
    private boolean isReview;
    /**
     * Font scale factor; values below 1.0 leave the layout's text size untouched.
     */
    private float fontChange;

    public TiKuSheetOptionsAdapter(Context context, String userAnswer, String answer, float fontChange,
                                   boolean isFind, boolean isReview) {
        // Rows inflate from a single layout whose views are looked up by id in convert.
        super(R.layout.item_questionoptions_listview);
        this.context = context;
        this.userAnswer = userAnswer;
        this.answer = answer;
        this.isFind = isFind;
        this.isReview = isReview;
        this.fontChange = fontChange;
    }

    private void setTextSize(BaseViewHolder helper) {
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SheetQuestionOptionBean item) {
        // A null item leaves the row as the holder last had it.
        if (item == null) {
            return;
        }
        // Scales a 15 sp base, so a factor of 1.2 gives 18 sp.
        if (fontChange >= 1.0) {
            ((TextView) helper.getView(R.id.item_tv_content)).setTextSize(15f * fontChange);
        }
        ((TextView) helper.getView(R.id.item_tv_content)).setText(item.getKey() + "." + item.getValue());
        // Grading needs both a non-empty user answer and a correct answer; anything else falls to
        // the display modes below.
        if (!TextUtils.isEmpty(userAnswer) && answer != null) {
            // A fully correct response: answer options turn green with the ok icon and all others
            // stay neutral.
            if (answer != null && answer.equals(userAnswer)) {
                if (answer.contains(item.getKey())) {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content),
                            R.color.green_night);
                    SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                            R.drawable.icon_options_select_ok);
                } else {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content),
                            R.color.color_333333);
                    SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                            R.drawable.icon_options_select_no);
                }
            } else {
                // A comma marks a multiple-answer question. For answer "A,C" and user answer "A",
                // option A is green ok, C is red with the lack icon, and B and D are neutral.
                if (answer.contains(",")) {
                    if (userAnswer.contains(item.getKey()) && answer.contains(item.getKey())) {
                        SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content),
                                R.color.green_night);
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                                R.drawable.icon_options_select_ok);
                    } else if (answer.contains(item.getKey()) && !userAnswer.contains(item.getKey())) {
                        SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content),
                                R.color.red_night);
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                                R.drawable.icon_options_select_ok_lack);
                    } else if (answer.contains(item.getKey()) || !userAnswer.contains(item.getKey())) {
                        SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content),
                                R.color.color_333333);
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                                R.drawable.icon_options_select_no);
                    } else {
                        SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content),
                                R.color.red_night);
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                                R.drawable.icon_options_select_error);
                    }
                } else {
                    // For a single-answer question the correct option is green even when the user
                    // missed it, and the user's wrong choice is red.
                    if (answer.contains(item.getKey())) {
                        SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content),
                                R.color.green_night);
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                                R.drawable.icon_options_select_ok);
                    } else if (userAnswer.contains(item.getKey())) {
                        SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content),
                                R.color.red_night);
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                                R.drawable.icon_options_select_error);
                    } else {
                        SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content),
                                R.color.color_333333);
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                                R.drawable.icon_options_select_no);
                    }
                }
            }
        } else {
            // Without a graded user answer, this mode shows the correct options in green.
            if (isFind) {
                if (answer != null && answer.contains(item.getKey())) {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content),
                            R.color.green_night);
                    SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                            R.drawable.icon_options_select_ok);
                } else {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content),
                            R.color.color_333333);
                    SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                            R.drawable.icon_options_select_no);
                }
            } else if (isReview) {
                if (answer != null && answer.contains(item.getKey())) {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content),
                            R.color.color_333333);
                    SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                            R.drawable.icon_options_select_yes);
                } else {
                    SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content),
                            R.color.color_333333);
                    SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                            R.drawable.icon_options_select_no);
                }
            } else {
                SkinManager.get().setTextViewColor(helper.getView(R.id.item_tv_content),
                        R.color.color_333333);
                if (item.getIsSelect() != null) {
                    if (item.getIsSelect().equals("1")) {
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                                R.drawable.icon_options_select_yes_1);
                    } else {
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                                R.drawable.icon_options_select_no);
                    }
                } else {
                    SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                            R.drawable.icon_options_select_no);
                }

            }
        }
    }
}
