/*
 * Computes a score report. getList receives the question list and the user's answers and returns
 * nothing, so every computed figure reaches the screen in a single updateDate call.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.TiKuScoreSubjectItemBean;
import com.lorlezo.lib_model.bean.tiku.TiKuScoreTypeItemBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;

import java.util.List;

public interface TiKuScoreContract {

    interface View extends IBaseView {
        /**
         * Ten values arrive in one call: a percent string with a string array, an int correct
         * count, a job string with an array, an int predict value, per-subject and per-type item
         * lists, an int total and a double rightPercent. Argument order must match exactly,
         * because several neighbours share a type.
         */
        void updateDate(String percent, String[] percents, int correct, String job, String[] jobs,
                        int predict, List<TiKuScoreSubjectItemBean> subjects,
                        List<TiKuScoreTypeItemBean> types, int total, double rightPercent);
    }

    interface Presenter extends IPresenter<View> {
        /**
         * The two lists are taken as a pair, so the answers are matched against the questions they
         * belong to.
         */
        void getList(List<QuestionBean> question_lists, List<UserAnswerBean> user_answers);
    }
}
