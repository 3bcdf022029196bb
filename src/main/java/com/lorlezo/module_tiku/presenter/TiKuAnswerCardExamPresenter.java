/*
 * Builds the answer-card list for one exam year from the local greenDAO database. It reads each
 * question type stored for the current tiku type and year, then loads that type's questions. Each
 * non-empty group goes into one flat list after a header entry, and the list is handed to the
 * view.
 */
package com.lorlezo.module_tiku.presenter;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionTypeBean;
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao;
import com.lorlezo.lib_model.greendao.gen.QuestionTypeBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.contract.TiKuAnswerCardExamContract;

import java.util.ArrayList;
import java.util.List;

public class TiKuAnswerCardExamPresenter extends BasePresenter<TiKuAnswerCardExamContract.View> implements TiKuAnswerCardExamContract.Presenter {
    @Override
    public void refresh() {

    }

    @Override
    public void getData(String data) {
        List<QuestionBean> list = new ArrayList<>();
        try {
            // Both conditions use QuestionTypeBeanDao properties, as the query builder requires.
            List<QuestionTypeBean> typeBeans = SqLiteHelper.getInstance().getDaoSession().getQuestionTypeBeanDao().queryBuilder().where(QuestionTypeBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()), QuestionTypeBeanDao.Properties.Year.eq(data)).list();
            for (int j = 0; j < typeBeans.size(); j++) {
                // Adding zero in orderRaw makes SQLite compare number_number as a number, so "10"
                // sorts after "9" instead of between "1" and "2".
                List<QuestionBean> beans = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder().where(QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.INSTANCE.getTiKuType()), QuestionBeanDao.Properties.Question_type.eq(typeBeans.get(j).getQuestion_type()), QuestionBeanDao.Properties.Year.eq(data)).orderRaw("number_number+0").list();
                // A type with no matching questions gets no header, so the card never shows an
                // empty section.
                if (beans != null && beans.size() > 0) {
                    // The header is a QuestionBean with id -1, the type name plus a fixed suffix
                    // as its title, and that type's score.
                    list.add(new QuestionBean(Long.valueOf(-1), typeBeans.get(j).getQuestion_type() + "型题", typeBeans.get(j).getQuestion_score()));
                    list.addAll(beans);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even after a caught exception, so the view gets whatever groups were added
        // before the failure, possibly an empty list.
        mView.showData(list);
    }
}
