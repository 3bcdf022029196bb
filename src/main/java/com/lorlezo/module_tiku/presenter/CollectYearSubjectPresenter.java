/*
 * Builds the year-grouped view of the user's collected real-exam questions for the current
 * question bank type. getData starts a GetChapterData task, which calls getYear for the distinct
 * years, newest first. For each year it loads the matching collected questions and builds a
 * YearItemBean, whose sub-items are the YearUnitBean units that have at least one of those
 * questions. The list of year headers reaches the view in onPostExecute, and getYearTitle looks up
 * a year's stored year value separately.
 */
package com.lorlezo.module_tiku.presenter;

import android.database.Cursor;
import android.os.AsyncTask;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionBean;
import com.lorlezo.lib_model.bean.tiku.YearBean;
import com.lorlezo.lib_model.bean.tiku.YearItemBean;
import com.lorlezo.lib_model.bean.tiku.YearUnitBean;
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionBeanDao;
import com.lorlezo.lib_model.greendao.gen.YearBeanDao;
import com.lorlezo.lib_model.greendao.gen.YearUnitBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_tiku.contract.CollectYearSubjectContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：按年真题下的各科目
 */
public class CollectYearSubjectPresenter extends BasePresenter<CollectYearSubjectContract.View> implements CollectYearSubjectContract.Presenter {



    /**
     * Nothing happens on refresh; the data is loaded only through getData.
     */
    @Override
    public void refresh() {

    }

    /**
     * Each call starts a new task, so the view receives one showData per call.
     */
    @Override
    public void getData(String like) {
        new GetChapterData(like).execute();
    }

    /**
     * Returns the distinct year values of collected questions, sorted numerically from newest to
     * oldest by year+0 desc. On any exception it returns the years read before the failure.
     */
    private List<String> getYear(String like) {

        List<String> list = new ArrayList<>();
        Cursor query = null;
        try {
            String where = "";
            boolean isReal = TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne();
            // In the year-limited case an empty like string gives year = '-1'; otherwise like is
            // the raw IN list. In every other case, rows with year '0' are excluded.
            if (!isReal && TiKuHelper.INSTANCE.getLikeType() != -1) {
                if (StringUtils.isTrimEmpty(like)) {
                    where = " and year = '-1' ";
                } else {
                    where = " and year in (" + like + ") ";
                }
            }else{
                where = " and year != '0' ";
            }
            // The like type comes from the shared preference: 0 keeps questions with a non-blank
            // media_id other than '0', and 1 keeps case questions.
            int likeType = (int) SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1);
            String llike = "";
            if (likeType == 0) {
                llike = " and media_id is not null and trim(media_id)!='' and media_id != '0'";
            } else if (likeType == 1) {
                llike = " and is_case = 1";
            }
            String sql = "select year from collection_question_bean where question_ti_type = '" + TiKuHelper.INSTANCE.getTiKuType() + "'" + where + llike + "  group by year order by year+0 desc";
            query = SqLiteHelper.getInstance().getUserDaoSession().getDatabase().rawQuery(sql, null);
            // The cursor is closed in finally, whether or not the read fails.
            if (query != null && query.getColumnCount() > 0) {
                while (query.moveToNext()) {
                    list.add(query.getString(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return list;
    }


    /**
     * Returns "" for a blank year or when no YearBean matches. When several beans match, the first
     * one's year field is used.
     */
    @Override
    public String getYearTitle(String year) {
        if (StringUtils.isTrimEmpty(year)) {
            return "";
        }
        List<YearBean> unique = SqLiteHelper.getInstance().getDaoSession().getYearBeanDao().queryBuilder().where(YearBeanDao.Properties.Year.eq(year), YearBeanDao.Properties.QuestionTiKuType.eq(TiKuHelper.INSTANCE.getTiKuType())).list();
        if (unique != null && unique.size() > 0) {
            YearBean yearBean = unique.get(0);
            return yearBean.getYear();
        }
        return "";
    }

    /**
     * The list holds YearItemBean headers with their unit sub-items, typed as MultiItemEntity for
     * an expandable adapter.
     */
    public class GetChapterData extends AsyncTask<Void, Integer, Boolean> {
        private List<MultiItemEntity> list;
        private String like;

        public GetChapterData(String like) {
            this.list = new ArrayList<>();
            this.like = like;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Like type 0 (has media) and 1 (case questions) narrow the questions counted per year,
            // as they narrow the year list in getYear.
            List<String> year = getYear(like);
            // The per-year queries here do not repeat the year-in-like restriction; that
            // restriction only limits which years appear.
            int likeType = (int) SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1);
            if (year != null && year.size() > 0) {
                for (String y : year) {
                    List<CollectionQuestionBean> unique = new ArrayList<>();
                    if (likeType == 0) {
                        unique = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder().where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()), CollectionQuestionBeanDao.Properties.Media_id.isNotNull(),
                                CollectionQuestionBeanDao.Properties.Media_id.notEq(""),
                                CollectionQuestionBeanDao.Properties.Media_id.notEq("0"), CollectionQuestionBeanDao.Properties.Year.eq(y)).build().list();
                    } else if (likeType == 1) {
                        unique = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder().where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()), CollectionQuestionBeanDao.Properties.Is_case.eq("1"),
                                CollectionQuestionBeanDao.Properties.Year.eq(y)).build().list();
                    } else {
                        unique = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder().where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()), CollectionQuestionBeanDao.Properties.Year.eq(y)).build().list();
                    }
                    if (unique != null && unique.size() > 0) {
                        // The header gets the year and the number of matching questions in that
                        // year.
                        YearItemBean yearItemBean = new YearItemBean(y, unique.size());
                        // The units come from the question bank session by year and bank type,
                        // while the questions come from the user session.
                        List<YearUnitBean> unique1 = SqLiteHelper.getInstance().getDaoSession().getYearUnitBeanDao().queryBuilder().where(YearUnitBeanDao.Properties.Year.eq(y), YearUnitBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType())).build().list();
                        for (YearUnitBean bean : unique1) {
                            int number = 0;
                            for (CollectionQuestionBean cBean : unique) {
                                // A unit counts a question only when both unit values are non-null
                                // and equal.
                                if (bean.getUnit() != null && cBean.getUnit() != null) {
                                    if (bean.getUnit().equals(cBean.getUnit())) {
                                        number++;
                                    }
                                }
                            }
                            // For example, a year with 5 questions, three in unit U1 and none in
                            // U2, gives a header count of 5 and one sub-item, U1 with 3.
                            if (number > 0) {
                                bean.setQuestion_num(number);
                                yearItemBean.addSubItem(bean);
                            }
                        }
                        // All fetched units are stored, including those with no matching question,
                        // whose question_num is left as loaded.
                        yearItemBean.setYearUnitBeans(unique1);
                        list.add(yearItemBean);

                    }
                }
            }
            // The result is always true, and nothing reads it.
            return true;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // This runs on the UI thread, and an empty list is passed on when no year matched.
            mView.showData(list);

        }
    }


}
