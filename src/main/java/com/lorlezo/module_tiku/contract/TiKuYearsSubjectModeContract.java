/*
 * Drives a past-year exam screen. Several presenter methods take no arguments, and the View
 * exposes its Intent, so the inputs for those calls must come from the Intent or from presenter
 * state. Loaded results are pushed through View methods such as updateQuestionList, showData and
 * showIntroduceInfo, while getUserAnswerList, getYearExamQuestionList and getPosition return
 * values at once.
 */
package com.lorlezo.module_tiku.contract;

import android.content.Intent;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.bean.tiku.YearAnswerInfoBean;
import com.lorlezo.lib_model.bean.tiku.YearBean;
import com.lorlezo.lib_model.bean.tiku.YearIntroduceData;
import com.lorlezo.lib_model.bean.tiku.YearUnitBean;

import java.util.List;

public interface TiKuYearsSubjectModeContract {
    interface View extends IBaseView {
        void updateQuestionList(List<QuestionBean> questionBeans);

        void hideLastScore();

        void showData(YearAnswerInfoBean bean);

        void showIntroduceInfo(YearIntroduceData data);

        Intent getIntent();

        /**
         * Takes a message and the text for the cancel choice.
         */
        void showDialog(String msg, String cancel);

        void updateExamScore(String score);

        /**
         * Three showContent overloads take YearUnitBean, YearBean, or ChapterBean with a position.
         * The compiler picks one by the static type of the argument, so a value typed more loosely
         * will not compile against any of them.
         */
        void showContent(YearUnitBean bean);

        void showContent(YearBean bean);

        void showContent(ChapterBean chapter,int position);

        void showLastScore(String score);
    }

    interface Presenter extends IPresenter<View> {

        /**
         * Synchronous: returns the answer records for an id, unlike the void loaders, which answer
         * through the View.
         */
        List<UserAnswerBean> getUserAnswerList(String id);

        void updateData();

        List<QuestionBean> getYearExamQuestionList(String id);

        /**
         * Returns an int position found for an id, which can be passed to toAnswer(int).
         */
        int getPosition(String id);

        void goToTiKuAnswerCard();

        /**
         * This overload takes the answer records and a code string as well as the position; the
         * other overload takes only the position.
         */
        void toAnswer(int position, List<UserAnswerBean> lists, String sub_code);

        void toAnswer(int position);

        void getQuestionList();

        void goToTiKuScore();

        void getTip();

        /**
         * Returns nothing, so the score can reach the screen only through a View method such as
         * updateExamScore or showLastScore.
         */
        void getExamScore();
    }
}
