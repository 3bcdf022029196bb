/*
 * Joins a card screen for EssentialBean items to its presenter. getPointListInfo loads items that
 * return through setPointListInfo, and updateData looks up questions for an id that come back
 * through showSqLiteData.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.EssentialBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;

import java.util.List;

public interface TiKuEssentialCardContract {
    interface View extends IBaseView {
        void setPointListInfo(List<EssentialBean> essentialBeans);

        void showSqLiteData(List<QuestionBean> questionList);

        /**
         * A View method that takes an id, so the presenter can tell the screen to drop the answer
         * tied to one item rather than to all of them.
         */
        void clearUserAnswer(String id);
    }

    interface Presenter extends IPresenter<View> {
        void getPointListInfo(String sheetId, String chapterId, String subjectId,
                              String searchId);

        void updateData(String id, int pos, int searchType);

        /**
         * Takes the screen's current EssentialBean list, so clearing works on exactly the entries
         * passed in.
         */
        void clearAnswerRecord(List<EssentialBean> essentialBeans);
    }
}
