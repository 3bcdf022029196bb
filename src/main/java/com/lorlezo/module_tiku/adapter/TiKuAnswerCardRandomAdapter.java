/*
 * Colors the numbered cells of an answer card by comparing each question's answer with the user's
 * stored answer. getAnswerBean finds the matching UserAnswerBean by question id. An equal answer
 * gives a green circle, a different one a red circle, and no answer the plain circle. sourceType
 * changes three things: whether cells are numbered by position or by the question's number,
 * whether a blank user answer counts as answered, and whether the continue marker is handled. The
 * whole bind runs inside a try block, so an exception is printed and the row keeps whatever was
 * set before it was thrown.
 */
package com.lorlezo.module_tiku.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class TiKuAnswerCardRandomAdapter extends BaseQuickAdapter<QuestionBean, BaseViewHolder> {

    private String doingQuestionID;
    private List<UserAnswerBean> answers;
    private int sourceType;
    private int type;

    public TiKuAnswerCardRandomAdapter() {
        super(R.layout.item_tiku_answer_card_random);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionBean item) {
        try {
        // Source types 5 and 6 number by position, so position 0 shows "1"; any other type shows
        // the question's own number.
        if (sourceType == 6 || sourceType == 5) {
            helper.setText(R.id.tv_num, helper.getLayoutPosition() + 1 + "");
        } else {
            helper.setText(R.id.tv_num, item.getNumber_number() + "");
        }
        TextView tv_num = helper.getView(R.id.tv_num);
        // For type 6 any stored answer bean counts as answered, even one with an empty
        // user_answer; such an answer is then colored by the equality test below.
        if(sourceType==6){
            UserAnswerBean answerBean = getAnswerBean(item.getQuestion_id());
            if (answerBean!=null){
                if(item.getAnswer().equals(answerBean.getUser_answer())){
                    SkinManager.get().setViewBackground(tv_num,R.drawable.circle_bg_green);
                    SkinManager.get().setTextViewColor(tv_num, R.color.white);
                }else{
                    SkinManager.get().setViewBackground(tv_num,R.drawable.circle_bg_red);
                    SkinManager.get().setTextViewColor(tv_num, R.color.white);
                }
            }else{
                SkinManager.get().setViewBackground(tv_num,R.drawable.circle_bg);
                SkinManager.get().setTextViewColor(tv_num, R.color.gray_333333);
            }
        }else{
            UserAnswerBean answerBean = getAnswerBean(item.getQuestion_id());
            // For other types, StringUtils.isTrimEmpty treats a null, empty or whitespace-only
            // user answer as unanswered, giving the plain circle.
            if(answerBean!=null&&!StringUtils.isTrimEmpty(answerBean.getUser_answer())){
                // Exact, case-sensitive string equality: a correct answer "AB" against a user
                // answer "BA" colors the cell red.
                if(item.getAnswer().equals(answerBean.getUser_answer())){
                    SkinManager.get().setViewBackground(tv_num,R.drawable.circle_bg_green);
                    SkinManager.get().setTextViewColor(tv_num, R.color.white);
                }else{
                    SkinManager.get().setViewBackground(tv_num,R.drawable.circle_bg_red);
                    SkinManager.get().setTextViewColor(tv_num, R.color.white);
                }
            }else{
                SkinManager.get().setViewBackground(tv_num,R.drawable.circle_bg);
                SkinManager.get().setTextViewColor(tv_num, R.color.gray_333333);
            }
        }

        // Only type 6 sets the continue marker; for other types img_continue is not touched here.
        if(sourceType== 6){
            if (item.getQuestion_id().equals(doingQuestionID)) {
                helper.setVisible(R.id.img_continue, true);
            } else {
                helper.setVisible(R.id.img_continue, false);
            }
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the first answer whose question id matches, or null when answers is null, empty or
     * has no match; any later duplicates are ignored.
     */
    private UserAnswerBean getAnswerBean(String ques_id) {
        if(answers!=null && answers.size()>0 ){
            for(UserAnswerBean bean : answers){
                if(bean.getQuestion_id().equals(ques_id)){
                    return bean;
                }
            }
        }
        return null;
    }

    public void setAnswers(List<UserAnswerBean> answers) {
        this.answers = answers;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setDoingQuestionID(String doingQuestionID) {
        this.doingQuestionID = doingQuestionID;
    }

    public void setType(int type) {
        this.type = type;
    }

}
