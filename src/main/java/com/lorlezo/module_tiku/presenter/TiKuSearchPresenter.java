/*
 * Runs a keyword search over the current question bank and hands one page of up to 20 matching
 * questions, plus the split keywords, to the view. The input is converted from full-width to
 * half-width characters and split into words. The words become one raw SQL WHERE clause that the
 * greenDAO query builder appends as a string condition.
 */
package com.lorlezo.module_tiku.presenter;

import com.blankj.utilcode.util.StringUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.contract.TiKuSearchContract;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class TiKuSearchPresenter extends BasePresenter<TiKuSearchContract.View> implements TiKuSearchContract.Presenter {

    @Override
    public void updateData(String searchKey, int page) {
        // Input that is empty or only whitespace after conversion clears the results by passing
        // null for both the list and the keywords.
        if(StringUtils.isTrimEmpty(StringUtils.toDBC(searchKey))){
            mView.showSearchResultData(null,null);
            return;
        }
        // Splits on runs of whitespace, so "heart  valve" gives ["heart", "valve"]. Every word
        // must match, and each word may match the title, the number or any option value.
        String[] searchList = StringUtils.toDBC(searchKey).trim().split("\\s+");
        StringBuffer where = new StringBuffer(" question_ti_type = '"+TiKuHelper.INSTANCE.getTiKuType()+"'");
        for (String k : searchList) {
            // quotes in the search term are doubled so they stay inside the SQL literal
            String escaped = k.replace("'", "''");
            where.append(" and (title like '%"+escaped+"%' ");
            where.append(" or number like '%"+escaped+"%'" );
            where.append(" or (select count(*) from option_bean o where o.question_id = T.question_id and o.question_ti_type = T.question_ti_type and o.value  like '%"+escaped+"%')>0)");
        }
        // "year+0" makes SQLite sort the year column numerically, newest first. The offset rounds
        // page down to a multiple of 20, so page 45 gives offset 40 and pages 0 to 19 all return
        // the first 20 rows.
        List<QuestionBean> list = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder().where(new WhereCondition.StringCondition(where.toString()))
                .orderRaw("year+0 desc").offset(page / 20 * 20).limit(20).build().list();
        mView.showSearchResultData(list,searchList);
    }

    @Override
    public void refresh() {

    }

}
