/*
 * Pairs a random-practice answer card with its presenter. getList filters by chapter, year and
 * type id lists plus mode and subject, and hands questions back through one of the View's two
 * showData overloads.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;

import java.util.ArrayList;
import java.util.List;

public interface TiKuAnswerCardRandomContract {
    interface View extends IBaseView {
        /**
         * This overload also carries an int total beside the questions. The overload without it is
         * picked by the compiler whenever only a list is passed.
         */
        void showData(List<QuestionBean> questionBeans,int total);

        void showData(List<QuestionBean> questionBeans);
    }

    interface Presenter extends IPresenter<View> {
        void getList(ArrayList<String> chapterIds, ArrayList<String> yearIds, ArrayList<String> typeIds, String modeId, String subjectId);

        void updateData(int position, List<QuestionBean> list, List<UserAnswerBean> user_answers, int from);

        /**
         * The only presenter method that returns a value: it turns a mode id string into an int,
         * while updateData separately takes an int named from.
         */
        int getFromType(String modeId);
    }
}
