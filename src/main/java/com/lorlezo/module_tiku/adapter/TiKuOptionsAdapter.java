/*
 * Shows the options of one question and styles each row from the stored user answer, the
 * right-answer string and two mode flags, setting the option text color and the icon in
 * item_img_select through SkinManager. Options are matched to answers by substring: key "A"
 * belongs to the answer "A,C" because answer.contains("A") is true, and a comma in the right
 * answer marks a multiple-choice question. The constructor or setData fills the shared state that
 * convert reads for every row. setData and applyFontSizeChange both trigger a re-bind, so visible
 * rows are drawn again with the new state.
 */
package com.lorlezo.module_tiku.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.OptionBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class TiKuOptionsAdapter extends BaseQuickAdapter<OptionBean, BaseViewHolder> {
    /**
     * A null bean or an empty user_answer counts as not answered, which sends convert to the
     * mode-flag branch.
     */
    private UserAnswerBean userAnswerBean;
    /**
     * The right answer, matched against each option key with String.contains, for example "B" or
     * "A,C".
     */
    private String answer;
    /**
     * When no answer is recorded, isFind is checked before isReview, so with both true the isFind
     * styling wins.
     */
    private boolean isFind;
    private boolean isReview;
    private Context context;
    private float fontChange;

    /**
     * With this constructor every field keeps its default: fontChange 0 gives the base size 15,
     * and with no user answer and both flags false each row shows only its own isSelect state.
     */
    public TiKuOptionsAdapter() {
        super(R.layout.item_questionoptions_listview);
    }

    public TiKuOptionsAdapter(Context context, UserAnswerBean mUserAnswerBean, String rightAnswer, float fontChange, boolean isFind, boolean isReview) {
        super(R.layout.item_questionoptions_listview);
        this.context = context;
        this.userAnswerBean = mUserAnswerBean;
        this.answer = rightAnswer;
        this.isFind = isFind;
        this.isReview = isReview;
        this.fontChange = fontChange;
    }

    /**
     * Fields are assigned before setNewData because setNewData re-binds the rows, and convert must
     * already see the new answer and flags.
     */
    public void setData(UserAnswerBean mUserAnswerBean, String rightAnswer, float fontChange, boolean isFind, boolean isReview, List<OptionBean> data) {
        this.userAnswerBean = mUserAnswerBean;
        this.answer = rightAnswer;
        this.isFind = isFind;
        this.isReview = isReview;
        this.fontChange = fontChange;
        setNewData(data);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, OptionBean item) {
        if (item == null) {
            return;
        }
        // Text is scaled from a base of 15 only when the factor is at least 1, so 1.2 gives 18.
        // Smaller factors use the base size.
        if (fontChange >= 1){
            ((TextView) helper.getView(R.id.item_tv_content)).setTextSize(15 * fontChange);
        } else {
            ((TextView) helper.getView(R.id.item_tv_content)).setTextSize(15);
        }
        ((TextView) helper.getView(R.id.item_tv_content)).setText(item.getKey() + "." + item.getValue());
        // This branch is also taken when answer is null, and then no key is treated as the right
        // one in the isFind and isReview checks below.
        if (userAnswerBean == null || TextUtils.isEmpty(userAnswerBean.getUser_answer()) ||
                answer == null) {
            //用户没有选择答案
            if (isFind) {
                // In isFind mode the right options are shown in green with the ok icon, and the
                // rest in the default color with the empty icon.
                if (answer != null && answer.contains(item.getKey())) {
                    SkinManager.get()
                            .setTextViewColor(helper.getView(R.id.item_tv_content), R.color.green_night);
                    SkinManager.get()
                            .setViewBackground(helper.getView(R.id.item_img_select),
                                    R.drawable.icon_options_select_ok);
                } else {
                    SkinManager.get()
                            .setTextViewColor(helper.getView(R.id.item_tv_content), R.color.color_333333);
                    SkinManager.get()
                            .setViewBackground(helper.getView(R.id.item_img_select),
                                    R.drawable.icon_options_select_no);
                }
            } else if (isReview) {
                // In review mode the right options get the yes icon but keep the default text
                // color, so only the icon marks them.
                if (answer != null && answer.contains(item.getKey())) {
                    SkinManager.get()
                            .setTextViewColor(helper.getView(R.id.item_tv_content), R.color.color_333333);
                    SkinManager.get()
                            .setViewBackground(helper.getView(R.id.item_img_select),
                                    R.drawable.icon_options_select_yes);
                } else {
                    SkinManager.get()
                            .setTextViewColor(helper.getView(R.id.item_tv_content), R.color.color_333333);
                    SkinManager.get()
                            .setViewBackground(helper.getView(R.id.item_img_select),
                                    R.drawable.icon_options_select_no);
                }
            } else {
                // With neither mode flag set, the row shows the option's live selection: isSelect
                // "1" gives the yes_1 icon, and any other value or null gives the empty icon.
                SkinManager.get()
                        .setTextViewColor(helper.getView(R.id.item_tv_content), R.color.color_333333);
                if (item.getIsSelect() != null) {
                    if (item.getIsSelect().equals("1")) {
                        SkinManager.get()
                                .setViewBackground(helper.getView(R.id.item_img_select),
                                        R.drawable.icon_options_select_yes_1);
                    } else {
                        SkinManager.get()
                                .setViewBackground(helper.getView(R.id.item_img_select),
                                        R.drawable.icon_options_select_no);
                    }
                } else {
                    SkinManager.get()
                            .setViewBackground(helper.getView(R.id.item_img_select),
                                    R.drawable.icon_options_select_no);
                }
            }
        } else {
            //用户选择了答案
            if (answer.equals(userAnswerBean.getUser_answer())) {
                // On a fully right answer only the right options are highlighted; the rest stay
                // plain.
                if (answer.contains(item.getKey())) {
                    SkinManager.get()
                            .setTextViewColor(helper.getView(R.id.item_tv_content), R.color.green_night);
                    SkinManager.get()
                            .setViewBackground(helper.getView(R.id.item_img_select),
                                    R.drawable.icon_options_select_ok);
                } else {
                    SkinManager.get()
                            .setTextViewColor(helper.getView(R.id.item_tv_content), R.color.color_333333);
                    SkinManager.get()
                            .setViewBackground(helper.getView(R.id.item_img_select),
                                    R.drawable.icon_options_select_no);
                }
            } else {
                //正确答案为多选
                if (answer.contains(",")) {
                    if (userAnswerBean.getUser_answer().contains(item.getKey()) &&
                            answer.contains(item.getKey())) {
                        SkinManager.get()
                                .setTextViewColor(helper.getView(R.id.item_tv_content), R.color.green_night);
                        SkinManager.get().setViewBackground(helper.getView(R.id.item_img_select),
                                R.drawable.icon_options_select_ok);
                    } else if (answer.contains(item.getKey()) &&
                            !userAnswerBean.getUser_answer().contains(item.getKey())) {
                        SkinManager.get()
                                .setTextViewColor(helper.getView(R.id.item_tv_content), R.color.red_night);
                        SkinManager.get()
                                .setViewBackground(helper.getView(R.id.item_img_select),
                                        R.drawable.icon_options_select_ok_lack);
                    } else if (!answer.contains(item.getKey()) &&
                            userAnswerBean.getUser_answer().contains(item.getKey())) {
                        SkinManager.get()
                                .setTextViewColor(helper.getView(R.id.item_tv_content), R.color.red_night);
                        SkinManager.get()
                                .setViewBackground(helper.getView(R.id.item_img_select),
                                        R.drawable.icon_options_select_error);
                    } else {
                        SkinManager.get()
                                .setTextViewColor(helper.getView(R.id.item_tv_content), R.color.color_333333);
                        SkinManager.get()
                                .setViewBackground(helper.getView(R.id.item_img_select),
                                        R.drawable.icon_options_select_no);
                    }
                } else {
                    // Single choice: the right option is shown green even when the user missed it,
                    // and a wrong pick is red. For answer "B" and user answer "D", B is green with
                    // the ok icon, D is red with the error icon and the others are plain.
                    if (answer.contains(item.getKey())) {
                        SkinManager.get()
                                .setTextViewColor(helper.getView(R.id.item_tv_content), R.color.green_night);
                        SkinManager.get()
                                .setViewBackground(helper.getView(R.id.item_img_select),
                                        R.drawable.icon_options_select_ok);
                    } else if (userAnswerBean.getUser_answer().contains(item.getKey())) {
                        SkinManager.get()
                                .setTextViewColor(helper.getView(R.id.item_tv_content), R.color.red_night);
                        SkinManager.get()
                                .setViewBackground(helper.getView(R.id.item_img_select),
                                        R.drawable.icon_options_select_error);
                    } else {
                        SkinManager.get()
                                .setTextViewColor(helper.getView(R.id.item_tv_content), R.color.color_333333);
                        SkinManager.get()
                                .setViewBackground(helper.getView(R.id.item_img_select),
                                        R.drawable.icon_options_select_no);
                    }
                }

            }
        }


    }

    /**
     * Re-binds every row so the new factor applies at once; a factor below 1 shows the base size
     * 15.
     */
    public void applyFontSizeChange(float fontChange) {
        this.fontChange = fontChange;
        notifyDataSetChanged();
    }
}
