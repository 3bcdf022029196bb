/*
 * Collects the years in which the user has wrong answers for the current question-bank type, then
 * builds one expandable list entry per year on a background thread and hands the finished list to
 * the view. getData starts a GetChapterData task. That task calls getYear for the distinct years,
 * reads each year's metadata from the main DAO session, and reads the matching wrong answers from
 * the user DAO session. It then attaches either per-unit counts or question types to each year.
 * The "ti_ku_like_type" preference drives the filters in both getYear and the task, so the year
 * list and the per-year counts use the same subset of answers.
 */
package com.lorlezo.module_tiku.presenter;

import android.database.Cursor;
import android.os.AsyncTask;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.WrongAnswerBean;
import com.lorlezo.lib_model.bean.tiku.YearBean;
import com.lorlezo.lib_model.bean.tiku.YearItemBean;
import com.lorlezo.lib_model.bean.tiku.YearUnitBean;
import com.lorlezo.lib_model.greendao.gen.QuestionTypeBeanDao;
import com.lorlezo.lib_model.greendao.gen.WrongAnswerBeanDao;
import com.lorlezo.lib_model.greendao.gen.YearBeanDao;
import com.lorlezo.lib_model.greendao.gen.YearUnitBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_tiku.contract.TiKuMyWrongYearContract;

import java.util.ArrayList;
import java.util.List;

public class TiKuMyWrongYearPresenter extends BasePresenter<TiKuMyWrongYearContract.View> implements TiKuMyWrongYearContract.Presenter {


    public TiKuMyWrongYearPresenter() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void getData(String like) {
        // Each call creates a new task, because an AsyncTask instance can only be executed once.
        // The result arrives later through mView.showData, not as a return value.
        new GetChapterData(like).execute();
    }

    /**
     * This is a non-static inner class so that onPostExecute can reach the presenter's mView. The
     * like string is only used to restrict which years getYear returns.
     */
    public class GetChapterData extends AsyncTask<Void, Integer, Boolean> {

        private String like;

        public GetChapterData(String like) {
            this.like = like;
        }

        /**
         * This list is filled only inside doInBackground and read only in onPostExecute. AsyncTask
         * runs the latter on the main thread after the former finishes.
         */
        private List<MultiItemEntity> list = new ArrayList<>();

        protected Boolean doInBackground(Void... params) {
            List<String> wrong_years = getYear(like);
            // The value 0 keeps only answers with a usable media_id, 1 keeps only answers flagged
            // is_case, and any other value (including the default -1) applies no extra filter.
            // This mirrors the likeCase clause built in getYear.
            int like_type = (int) SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1);
            if (wrong_years != null && wrong_years.size() > 0) {
                for (String year : wrong_years) {
                    YearBean yearBean = null;
                    // Year metadata comes from the main session, while wrong answers come from the
                    // user session. Only the first matching YearBean is used, and a year with no
                    // metadata row is skipped entirely.
                    List<YearBean> year_list = SqLiteHelper.getInstance().getDaoSession().getYearBeanDao().queryBuilder()
                            .where(YearBeanDao.Properties.Year.eq(year)
                                    , YearBeanDao.Properties.QuestionTiKuType.eq(TiKuHelper.INSTANCE.getTiKuType())).list();
                    if (year_list != null && year_list.size() > 0) {
                        yearBean = year_list.get(0);
                    }
                    if (yearBean != null) {
                        List<WrongAnswerBean> data = null;
                        if (like_type == 0) {
                            data = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao()
                                    .queryBuilder()
                                    .where(WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                            WrongAnswerBeanDao.Properties.Media_id.isNotNull(),
                                            WrongAnswerBeanDao.Properties.Media_id.notEq(""),
                                            WrongAnswerBeanDao.Properties.Media_id.notEq("0"),
                                            WrongAnswerBeanDao.Properties.Year.eq(year))
                                    .build().list();
                        } else if (like_type == 1) {
                            data = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao()
                                    .queryBuilder()
                                    .where(WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                            WrongAnswerBeanDao.Properties.Is_case.eq("1"),
                                            WrongAnswerBeanDao.Properties.Year.eq(year))
                                    .build().list();
                        } else {
                            data = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao()
                                    .queryBuilder()
                                    .where(WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                            WrongAnswerBeanDao.Properties.Year.eq(year))
                                    .build().list();
                        }

                        // Years whose filtered wrong-answer list is empty produce no entry, so the
                        // view never shows a year with a zero count.
                        if (data != null && data.size() > 0) {
                            // The entry's total is the number of filtered wrong answers for this
                            // year, not the sum of the unit counts below. Answers whose unit
                            // matches no YearUnitBean still count here.
                            YearItemBean item = new YearItemBean(year, data.size());
                            // A non-null chapter list means the year is broken into units.
                            // Otherwise the year's question types are attached instead and no
                            // sub-items are added.
                            if (yearBean.getChapter_list() != null) {
                                List<YearUnitBean> result = SqLiteHelper.getInstance().getDaoSession()
                                        .getYearUnitBeanDao().queryBuilder()
                                        .where(YearUnitBeanDao.Properties.Year.eq(year)
                                                , YearUnitBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()))
                                        .build().list();
                                // This counts the wrong answers per unit by exact string match.
                                // For units A, B and C with answers in units A, A and C, A gets 2
                                // and C gets 1. B gets no sub-item because its count is 0.
                                for (YearUnitBean bean : result) {
                                    int count = 0;
                                    for (WrongAnswerBean my : data) {
                                        if (bean.getUnit() != null && bean.getUnit().equals(my.getUnit())) {
                                            count++;
                                        }
                                    }
//                                    如果当前年份的当前里面有题目
                                    if (count > 0) {
                                        bean.setQuestion_num(count);
                                        item.addSubItem(bean);
                                    }
                                }
                                // This receives the full unit list, including units with no wrong
                                // answers. The sub-items added above are only the non-empty ones.
                                item.setYearUnitBeans(result);
                            } else {
                                item.setQuestion_type(SqLiteHelper.getInstance()
                                        .getDaoSession().getQuestionTypeBeanDao()
                                        .queryBuilder().where(QuestionTypeBeanDao.Properties.Year.eq(year)
                                                , QuestionTypeBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType())).build().list());
                            }
                            list.add(item);
                        }
                    }
                }
            }
            // The result is always true, and onPostExecute ignores it. An empty list reaches the
            // view when no year qualifies.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            mView.showData(list);
        }
    }

    @Override
    public String getYearTitle(String year) {
        // A blank or whitespace-only year short-circuits to an empty string without querying.
        if (StringUtils.isTrimEmpty(year)) {
            return "";
        }
        List<YearBean> result = SqLiteHelper.getInstance().getDaoSession()
                .getYearBeanDao().queryBuilder()
                .where(YearBeanDao.Properties.Year.eq(year)
                        , YearBeanDao.Properties.QuestionTiKuType.eq(TiKuHelper.INSTANCE.getTiKuType())).list();
        if (result != null && result.size() > 0) {
            // This returns the year field of the first stored YearBean for this year and bank
            // type, or an empty string when none exists.
            return result.get(0).getYear();
        }
        return "";
    }

    /**
     * This returns the distinct years that have wrong answers, as strings, newest first. On any
     * exception it returns whatever was read before the failure, possibly an empty list.
     */
    private List<String> getYear(String like) {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String yearTitle = "";
            boolean isSubSubject = TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne();
            // The year restriction applies only when the random-year-or-subject flag is off and a
            // like type is set. A blank like then limits the query to year '-1'. Otherwise like is
            // pasted verbatim into an IN clause, so it must already be a comma-separated SQL value
            // list such as '2020','2021'.
            if (!isSubSubject && TiKuHelper.INSTANCE.getLikeType() != -1) {
                if (StringUtils.isTrimEmpty(like)) {
                    yearTitle = " and year = '-1' ";
                } else {
                    yearTitle = " and year in (" + like + ") ";
                }
            }
            int like_type = (int) SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1);
            String likeCase = "";
            if (like_type == 0) {
                likeCase = " and media_id is not null and trim(media_id)!='' and media_id != '0'";
            } else if (like_type == 1) {
                likeCase = " and is_case = 1";
            }
            // "year+0" forces SQLite to sort numerically rather than as text. With text order
            // "998" would come before "2020"; with numeric order 2020 comes first.
            cursor = SqLiteHelper.getInstance().getUserDaoSession().getDatabase()
                    .rawQuery("select year" +
                            " from wrong_answer_bean" +
                            " where question_ti_type = '" + TiKuHelper.INSTANCE.getTiKuType() + "' " + yearTitle + likeCase +
                            "  group by year" +
                            " order by year+0 desc", null);
            if (cursor != null) {
                if (cursor.getColumnCount() > 0) {
                    while (cursor.moveToNext()) {
                        list.add(cursor.getString(0));
                    }
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally, so it is released on both the normal return and the
            // exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


}
