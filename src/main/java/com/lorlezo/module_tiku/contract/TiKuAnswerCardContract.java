/*
 * Connects an answer-card screen to a presenter that loads and clears question records. Both
 * presenter methods return nothing, so loaded questions can reach the screen only through
 * updateDataView.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;

import java.util.List;

public interface TiKuAnswerCardContract {

    interface View extends IBaseView {
        void updateDataView(List<QuestionBean> questionBeans);

        /**
         * The only View method here that returns a value, so the presenter can read this flag from
         * the screen while it works instead of only pushing data to it.
         */
        boolean isFromHistoryCase();
    }

    interface Presenter extends IPresenter<View> {
        void updateData(int questionNumberType, int searchType, String id, String code, String name,
                        String modeId, String subjectId, int current, int total, int status,
                        String extNum);

        /**
         * Takes the question list as well as the identifiers, so the presenter acts on the items
         * the caller passes rather than loading them again.
         */
        void clearAnswerRecord(int questionNumberType, String id, String code, String subjectId,
                               List<QuestionBean> datas);
    }
}
