/*
 * Links an exam answer-card screen to a presenter whose getData takes only a subject id. Because
 * getData returns nothing, questions reach the screen through View.showData.
 */
package com.lorlezo.module_tiku.contract;

import com.lorlezo.lib_model.base.interfaces.IBaseView;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;

import java.util.List;

public interface TiKuAnswerCardExamContract {

    interface View extends IBaseView {
        void showData(List<QuestionBean> questionBeans);
    }

    interface Presenter extends IPresenter<View> {
        void getData(String subjectId);
    }
}
