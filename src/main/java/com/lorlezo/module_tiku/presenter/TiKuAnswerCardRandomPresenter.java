/*
 * Feeds the random-practice answer card. getList passes the random selection from a
 * TiKuRandomMergerPresenter to the view, together with a source code derived from the tag.
 * updateData later narrows a question list against the user's answer records according to that
 * code and pushes the result. The questionBeanList field is shared state: each updateData call
 * clears it and refills it, and the view is given that same list instance every time.
 */
package com.lorlezo.module_tiku.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.lorlezo.lib_model.base.BaseApplication;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.contract.TiKuAnswerCardRandomContract;

import java.util.ArrayList;
import java.util.List;

public class TiKuAnswerCardRandomPresenter extends BasePresenter<TiKuAnswerCardRandomContract.View> implements TiKuAnswerCardRandomContract.Presenter {
    private TiKuRandomMergerPresenter randomPresenter = new TiKuRandomMergerPresenter();
    /**
     * Cleared and refilled in place by updateData, so a view that keeps the reference sees the
     * latest content.
     */
    List<QuestionBean>questionBeanList = new ArrayList();

    @Override
    public void refresh() {

    }

    @Override
    public void getList(ArrayList<String> years, ArrayList<String> types, ArrayList<String> chapters, String random_num, String tag) {
        mView.showData(randomPresenter.getList(years, types, chapters, random_num, tag), getFromType(tag));
    }

    @Override
    public int getFromType(String mark) {
        // Maps the tag to a source code by comparing it with string resources. The error-question
        // label gives 1 and the favourites label gives 2. A blank tag or any other text gives 0,
        // meaning plain random practice.
        if (!StringUtils.isTrimEmpty(mark) && BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.error_question).equals(mark)) {
            //错题
            return 1;
        } else if (!StringUtils.isTrimEmpty(mark) && BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.store).equals(mark)) {
            //收藏
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 按来源类型和答题记录筛选答题卡要展示的题目
     */
    @Override
    public void updateData(int fromType,List<QuestionBean> list, List<UserAnswerBean> listAns, int answerMode) {
        questionBeanList.clear();
        // No default branch exists, so a fromType other than 0, 1 or 2 leaves the list empty and
        // the view receives an empty list.
        switch (fromType) {
            case 0:
                // Source 0 shows every question with no filtering.
                questionBeanList.addAll(list);
                break;
            //错题
            case 1:
                //实际应该展示的错题
                for (int j = 0; j < list.size(); j++) {
                    // A question is kept when any record with its id holds a non-empty answer that
                    // differs from the correct one. For example, with correct answer "A", a user
                    // answer "B" keeps it, while "A" or "" does not, so an unanswered question
                    // never counts as wrong. The break stops after the first wrong match, so a
                    // question is added at most once.
                    for (int i = 0; i < listAns.size(); i++) {
                        if (listAns.get(i).getQuestion_id().equals(list.get(j).getQuestion_id())) {
                            if (!listAns.get(i).getUser_answer().equals(list.get(j).getAnswer())&&!listAns.get(i).getUser_answer().equals("")) {
                                questionBeanList.add(list.get(j));
                                break;
                            }
                        }
                    }
                }
                break;
            case 2:
                //实际应该展示的收藏
                for (int j = 0; j < list.size(); j++) {
                    boolean match = false;
                    // In mode 5 only records with a non-empty user answer count as answered; in
                    // any other mode a record with a matching id is enough. A favourite is kept
                    // only when no counting record exists, so the card lists the favourites still
                    // unanswered.
                    if (answerMode==5){
                        for (int i = 0; i < listAns.size(); i++) {
                            if (listAns.get(i).getQuestion_id().equals(list.get(j).getQuestion_id()) && !TextUtils.isEmpty(listAns.get(i).getUser_answer())) {
                                match = true;
                                break;
                            }
                        }
                    }else {
                        for (int i = 0; i < listAns.size(); i++) {
                            if (listAns.get(i).getQuestion_id().equals(list.get(j).getQuestion_id())) {
                                match = true;
                                break;
                            }
                        }
                    }
                    if (!match) {
                        questionBeanList.add(list.get(j));
                    }
                }
                break;
        }
        mView.showData(questionBeanList);
    }

}
