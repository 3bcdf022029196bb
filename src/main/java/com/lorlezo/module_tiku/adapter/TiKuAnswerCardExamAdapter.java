/*
 * Builds an exam answer card from QuestionBean items of two kinds, numbered question cells (item
 * type 0) and section header rows (item type 1). BaseMultiItemQuickAdapter picks the layout for
 * each kind. A question cell is filled blue when answerList holds an answer with its question id,
 * and shows the continue marker when its id equals doingQuestionID. The setters only store state
 * and never call notify, so the caller has to refresh the adapter after changing them.
 */
package com.lorlezo.module_tiku.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.module_tiku.R;
import com.wind.me.xskinloader.SkinManager;

import java.util.List;

public class TiKuAnswerCardExamAdapter extends BaseMultiItemQuickAdapter<QuestionBean, BaseViewHolder> {

    private String doingQuestionID;
    private List<UserAnswerBean> answerList;
    private int source_type;

    public TiKuAnswerCardExamAdapter(List<QuestionBean> data) {
        super(data);
        addItemType(0, R.layout.item_tiku_answer_card_exam);
        addItemType(1, R.layout.item_tiku_answer_card_exam_title);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, QuestionBean item) {
        // The view type comes from the layouts registered in the constructor; any other type
        // matches neither case and is left unbound.
        int type = viewHolder.getItemViewType();

        switch (type) {
            case 0:
                onItemDefault(viewHolder, item);
                break;
            case 1:
                onItemOne(viewHolder, item);
                break;

        }
    }
    private void onItemDefault(BaseViewHolder viewHolder, QuestionBean item){
        // For source_type 2 the cell shows the question's own number; for any other value it shows
        // position + 1. Positions count header rows too, so if a header sits at position 0, the
        // first question at position 1 shows "2".
        if(source_type == 2){
            viewHolder.setText(R.id.tv_num, item.getNumber_number() + "");
        }else{
            viewHolder.setText(R.id.tv_num, viewHolder.getLayoutPosition() + 1 + "");
        }
        TextView tv_num = viewHolder.getView(R.id.tv_num);
        // Both branches set both background and text color, so a recycled cell does not keep the
        // answered look.
        if(isCheck(item)){
            SkinManager.get().setViewBackground(tv_num, R.drawable.circle_bg_blue);
            SkinManager.get().setTextViewColor(tv_num, R.color.white);
        }else{
            SkinManager.get().setViewBackground(tv_num, R.drawable.circle_bg);
            SkinManager.get().setTextViewColor(tv_num, R.color.gray_333333);
        }
        // equals is called on the item's id, so a null doingQuestionID just hides the marker.
        if (item.getQuestion_id().equals(doingQuestionID)) {
            viewHolder.setVisible(R.id.img_continue, true);
        } else {
            viewHolder.setVisible(R.id.img_continue, false);
        }
    }
    private void onItemOne(BaseViewHolder viewHolder, QuestionBean item){
        // Header rows show the question type as the name and the score as the description.
        viewHolder.setText(R.id.tv_name, item.getQuestion_type());
        viewHolder.setText(R.id.tv_des, item.getScore());
    }

    public void setDoingQuestionID(String doingQuestionID) {
        this.doingQuestionID = doingQuestionID;
    }

    public void setAnswerList(List<UserAnswerBean> answerList) {
        this.answerList = answerList;
    }
    /**
     * Linear scan in which any answer with the same question id counts, whatever its content; a
     * null or empty answerList leaves every cell unchecked.
     */
    private boolean isCheck(QuestionBean item){
        boolean isCheck = false;
        if(answerList!=null&&answerList.size()>0){
            for(UserAnswerBean answerBean:answerList){
                if(answerBean.getQuestion_id().equals(item.getQuestion_id())){
                    isCheck = true;
                    break;
                }
            }
        }
        return isCheck;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }
}
