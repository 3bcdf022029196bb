/*
 * Same flow as TiKuRandomContract, but types are filtered by a list of type ids, not a single one.
 * Void getters answer through matching View updates, and getQuestionList and getList return lists
 * directly. Every filtered call takes chapterIds, yearIds, typeIds, modeId and subjectId in that
 * order.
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

public interface TiKuRandomMergerContract {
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
         * Echoes the filter that addQuestionNum used, in the order chapterIds, yearIds, typeIds,
         * modeId, subjectId, so the screen can reissue the same query.
         */
        void updateQuestionNumAdd(String questionNum, ArrayList<String> chapterIds, ArrayList<String> yearIds,ArrayList<String> typeIds, String modeId,  String subjectId);
    }

    interface Presenter extends IPresenter<View> {
        void getSubjectData();

        void getModeList();

        void getQuestionTypeList();

        void getQuestionNumberList();

        void getFromList();

        List<QuestionBean> getQuestionList(List<UserAnswerBean> answer_lists);

        void getYearData();

        void getHealthYearList();

        /**
         * typeIds comes right after yearIds and before modeId, unlike the single type_id of
         * TiKuRandomContract, which follows modeId. Arguments passed by position must follow this
         * order.
         */
        void getTotalNum(ArrayList<String> chapterIds, ArrayList<String> yearIds, ArrayList<String> typeIds,  String modeId,  String subjectId);

        List<QuestionBean> getList(ArrayList<String> chapterIds, ArrayList<String> yearIds, ArrayList<String> typeIds,  String modeId, String subjectId);

        void getQuestionNum();

        /**
         * Takes a leading string followed by the same five filters in the same order as
         * getTotalNum and getList.
         */
        void addQuestionNum(String script,ArrayList<String> chapterIds, ArrayList<String> yearIds,ArrayList<String> typeIds,  String modeId, String subjectId);
    }
}
