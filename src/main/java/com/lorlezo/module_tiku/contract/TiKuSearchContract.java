/*
 * Runs a paged question search. updateData takes only a subject id and a page; the search text and
 * count are not its parameters, and the View offers them through getContent and getCount. Results
 * return through showSearchResultData.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;

import java.util.List;

public interface TiKuSearchContract {

    interface View extends IBaseView {
        /**
         * Passes a string array with the results, next to the questions found.
         */
        void showSearchResultData(List<QuestionBean> questionBeans, String[] searchArray);

        String getContent();

        int getCount();

    }

    interface Presenter extends IPresenter<View> {
        void updateData(String subjectId, int page);
    }
}
