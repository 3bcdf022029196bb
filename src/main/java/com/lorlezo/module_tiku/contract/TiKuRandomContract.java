/*
 * Drives a random-practice setup screen. Most presenter getters return nothing and answer through
 * a matching View update method, for example getModeList through updateMode and getYearData
 * through updateYear. Only getQuestionList and getList return question lists directly. The filter
 * arguments chapterIds, yearIds, modeId, type_id and subjectId travel together through
 * getTotalNum, getList and addQuestionNum.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.bean.tiku.YearBean;

import java.util.ArrayList;
import java.util.List;

public interface TiKuRandomContract {
    interface View extends IBaseView {
        void updateSubject(List<ChapterBean> list);

        void updateMode(List<String> list);

        void updateQuestionType(List<String> list);

        void updateQuestionNumber(List<String> list);

        void updateFrom(List<String> list);

        void updateQuestionRecord(List<QuestionBean> questionBeans, List<UserAnswerBean> answer_lists);

        void updateYear(List<YearBean> years);

        void updateHealthYear(List<ChapterBean> list);

        void updateTotal(long totalNum);

        void updateQuestionNum(String questionNum);

        /**
         * Hands back the same filter values that addQuestionNum received, alongside the new count
         * string, so the screen can repeat a query with the same selection.
         */
        void updateQuestionNumAdd(String questionNum, ArrayList<String> chapterIds, ArrayList<String> yearIds, String modeId, String type_id, String subjectId);
    }

    interface Presenter extends IPresenter<View> {
        void getSubjectData();

        void getModeList();

        void getQuestionTypeList();

        void getQuestionNumberList();

        void getFromList();

        /**
         * Synchronous. It builds questions from the given answer records, unlike the void loaders,
         * which answer through the View.
         */
        List<QuestionBean> getQuestionList(List<UserAnswerBean> answer_lists);

        void getYearData();

        void getHealthYearList();

        void getTotalNum(ArrayList<String> chapterIds, ArrayList<String> yearIds, String modeId, String type_id, String subjectId);

        /**
         * Uses the same five filter arguments in the same order as getTotalNum, but returns the
         * matching questions at once instead of a count through updateTotal.
         */
        List<QuestionBean> getList(ArrayList<String> chapterIds, ArrayList<String> yearIds, String modeId, String type_id, String subjectId);

        void getQuestionNum();

        /**
         * The first string comes before the five filter arguments. The type filter here is a
         * single type_id placed after modeId, while the merger contract uses a typeIds list placed
         * before modeId, so positional calls cannot be copied between the two.
         */
        void addQuestionNum(String script,ArrayList<String> chapterIds, ArrayList<String> yearIds, String modeId, String type_id, String subjectId);
    }
}
