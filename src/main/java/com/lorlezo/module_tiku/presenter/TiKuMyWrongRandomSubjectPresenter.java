/*
 * Builds, off the main thread, a two-level list of chapters that hold the user's wrong answers,
 * keyed by the disorder chapter ids, and hands it to the view. getData starts a GetChapterData
 * task. Its background step calls getChapterParent for the distinct parent ids that pass the year
 * and like-type filters, then loads each parent's matching wrong answers and groups them into
 * child chapters with counts. Chapter titles and sorts come from the main DAO session, looked up
 * by the random question type, while wrong answers come from the user DAO session, filtered by the
 * current question type. onPostExecute sorts the parents and calls showData on the view.
 */
package com.lorlezo.module_tiku.presenter;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.SubjectItemBean;
import com.lorlezo.lib_model.bean.tiku.WrongAnswerBean;
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao;
import com.lorlezo.lib_model.greendao.gen.WrongAnswerBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_tiku.contract.TiKuMyWrongRandomSubjectContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps no state of its own: each getData call makes a new task with its own result list, so calls
 * made in a row queue separate loads that each end in showData.
 */
public class TiKuMyWrongRandomSubjectPresenter extends BasePresenter<TiKuMyWrongRandomSubjectContract.View> implements TiKuMyWrongRandomSubjectContract.Presenter{

    /**
     * _like goes unchanged to getChapterParent, which pastes it into the SQL as the body of an IN
     * list, so it must already be comma-separated SQL literals such as '2019','2020'. The
     * per-parent queries do not use it.
     */
    @Override
    public void getData(String _like) {
        new GetChapterData(_like).execute(); /**此处Android 3.0以上之后，默认是单线程的**/
    }

    public class GetChapterData extends AsyncTask<Void, Integer, Boolean>{

        private String like;

        public GetChapterData(String like) {
            this.like = like;
        }

        /**
         * Only doInBackground fills this list and only onPostExecute reads it, which AsyncTask
         * runs after the background step ends, so the two steps never use it at the same time.
         */
        private List<SubjectItemBean> chapterList = new ArrayList<>();
        /**后台运行的方法，可以运行非UI线程，可以执行耗时的方法**/
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Parent ids arrive in text order from the GROUP BY query. An empty list,
                // including the one returned after a query failure, skips to return true, and the
                // view receives an empty list.
                List<String> chapterParent = getChapterParent(like);
                if (chapterParent != null && chapterParent.size() > 0) {
                    for (int i = 0; i < chapterParent.size(); i++) {
                        String chapter_parent_id = chapterParent.get(i);
                        // unique() gives null when no chapter row matches, and greenDAO throws
                        // when more than one does. That throw lands in the outer catch and ends
                        // the whole loop.
                        ChapterBean parentChapterBean = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(
                                ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getRandomTiKuType()),
                                ChapterBeanDao.Properties.Chapter_id.eq(chapter_parent_id)
                        ).build().unique();
                        // A parent with no chapter row is dropped even if it has wrong answers.
                        if (parentChapterBean == null) {
                            continue;
                        }
                        // No year condition is applied when random mode is on or the like type is
                        // -1. getChapterParent uses the same switch to drop its year clause.
                        List<WrongAnswerBean> wrongAnswerList;
                        // The per-parent year filter comes from TiKuHelper's year list, not from
                        // the like string that chose the parents.
                        List<String> selectYearList = TiKuHelper.INSTANCE.getYearsList();
                        // Read again on every pass. 0 keeps answers whose media id is not null,
                        // empty or "0", 1 keeps answers with is_case "1", and any other value adds
                        // no filter, matching the fragments built in getChapterParent.
                        int likeType = (int) SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1);
                        if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne() || TiKuHelper.INSTANCE.getLikeType() == -1) {//全选还是单选的区别
                            if (likeType == 0) {//判断筛选条件
                                // chapter_disorder_id+0 makes SQLite compare the ids as numbers,
                                // so 10 sorts after 9 and not after 1.
                                wrongAnswerList = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().queryBuilder().where(
                                        WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                        WrongAnswerBeanDao.Properties.Media_id.isNotNull(),
                                        WrongAnswerBeanDao.Properties.Media_id.notEq(""),
                                        WrongAnswerBeanDao.Properties.Media_id.notEq("0"),
                                        WrongAnswerBeanDao.Properties.Chapter_disorder_parent_id.eq(chapter_parent_id)
                                ).orderRaw("chapter_disorder_id+0").build().list();
                            }else if(likeType == 1) {
                                wrongAnswerList = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().queryBuilder().where(
                                        WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                        WrongAnswerBeanDao.Properties.Chapter_disorder_parent_id.eq(chapter_parent_id),
                                        WrongAnswerBeanDao.Properties.Is_case.eq("1")
                                ).orderRaw("chapter_disorder_id+0").build().list();
                            }else {
                                wrongAnswerList = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().queryBuilder().where(
                                        WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                        WrongAnswerBeanDao.Properties.Chapter_disorder_parent_id.eq(chapter_parent_id)
                                ).orderRaw("chapter_disorder_id+0").build().list();
                            }
                        }else {
                            if (likeType == 0) {
                                wrongAnswerList = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().queryBuilder().where(
                                        WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                        WrongAnswerBeanDao.Properties.Chapter_disorder_parent_id.eq(chapter_parent_id),
                                        WrongAnswerBeanDao.Properties.Media_id.isNotNull(),
                                        WrongAnswerBeanDao.Properties.Media_id.notEq(""),
                                        WrongAnswerBeanDao.Properties.Media_id.notEq("0"),
                                        WrongAnswerBeanDao.Properties.Year.in(selectYearList)
                                ).orderRaw("chapter_disorder_id+0").build().list();
                            }else if(likeType == 1) {
                                wrongAnswerList = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().queryBuilder().where(
                                        WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                        WrongAnswerBeanDao.Properties.Chapter_disorder_parent_id.eq(chapter_parent_id),
                                        WrongAnswerBeanDao.Properties.Is_case.eq("1"),
                                        WrongAnswerBeanDao.Properties.Year.in(selectYearList)
                                ).orderRaw("chapter_disorder_id+0").build().list();
                            }else {
                                wrongAnswerList = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().queryBuilder().where(
                                        WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                        WrongAnswerBeanDao.Properties.Chapter_disorder_parent_id.eq(chapter_parent_id),
                                        WrongAnswerBeanDao.Properties.Year.in(selectYearList)
                                ).orderRaw("chapter_disorder_id+0").build().list();
                            }
                        }
                        // A parent whose filtered answer list is empty adds nothing to the result.
                        if (wrongAnswerList != null && wrongAnswerList.size() > 0) {
                            SubjectItemBean parentSubjectBean = new SubjectItemBean();
                            parentSubjectBean.setTitle(parentChapterBean.getTitle());
                            parentSubjectBean.setChapter_id(parentChapterBean.getChapter_id());
                            parentSubjectBean.setSort(parentChapterBean.getSort());
                            List<SubjectItemBean> childList;
                            // On this freshly built bean, any list it starts with is reused, and
                            // otherwise a new one is made.
                            if (parentSubjectBean.getTwoList() == null) {
                                childList = new ArrayList<>();
                            } else {
                                childList = parentSubjectBean.getTwoList();
                            }
                            // number ends as the count of answers placed under some child. An
                            // answer whose chapter row is missing is skipped and not counted. For
                            // answers in chapters a, a and b with no row for b, child a gets 2 and
                            // the parent gets 2.
                            int number = 0;
                            for (int j = 0; j < wrongAnswerList.size(); j++) {
                                WrongAnswerBean wrongAnswerItem = wrongAnswerList.get(j);
                                boolean flag = false;
                                // A match among the children built so far raises that child's
                                // count and avoids another chapter query.
                                for (SubjectItemBean yearBean : childList) {
                                    if (yearBean.getChapter_id().equals(wrongAnswerItem.getChapter_disorder_id())) {
                                        yearBean.setNumber(yearBean.getNumber() + 1);
                                        number++;
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    // This lookup uses the random question type, as the parent
                                    // lookup does.
                                    ChapterBean chapterBean = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(
                                            ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getRandomTiKuType()),
                                            ChapterBeanDao.Properties.Chapter_id.eq(wrongAnswerItem.getChapter_disorder_id())
                                    ).build().unique();
                                    if (chapterBean != null) {
                                        SubjectItemBean subjectItemBean = new SubjectItemBean();
                                        subjectItemBean.setTitle(chapterBean.getTitle());
                                        subjectItemBean.setChapter_id(chapterBean.getChapter_id());
                                        subjectItemBean.setSort(chapterBean.getSort());
                                        subjectItemBean.setNumber(1);
                                        childList.add(subjectItemBean);
                                        number++;
                                    }
                                }
                            }
                            // A child sort that is not a number throws NumberFormatException here.
                            // The outer catch takes it, so this parent and all later ones are left
                            // out.
                            Collections.sort(childList, new Comparator<SubjectItemBean>() {
                                @Override
                                public int compare(SubjectItemBean n1, SubjectItemBean n2) {
                                    String nl1 = TextUtils.isEmpty(n1.getSort()) ? "0" : n1.getSort();
                                    String nl2 = TextUtils.isEmpty(n2.getSort()) ? "0" : n2.getSort();
                                    // Equal sorts return 0, so children with the same sort keep
                                    // their original order.
                                    return Integer.valueOf(nl1).compareTo(Integer.valueOf(nl2));
                                }
                            });
                            parentSubjectBean.setTwoList(childList);
                            parentSubjectBean.setNumber(number);
                            chapterList.add(parentSubjectBean);
                        }
                    }
                }
            }catch (Exception e){
                // Parents added before the failure stay in chapterList, and the task still returns
                // true.
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Runs on the main thread. Parents are ordered by their numeric sort here, not by the
            // id order of the SQL query. A null or empty parent sort counts as 0. A non-numeric
            // parent sort throws at this point.
            Collections.sort(chapterList, new Comparator<SubjectItemBean>() {
                @Override
                public int compare(SubjectItemBean n1, SubjectItemBean n2) {
                    String s1 = TextUtils.isEmpty(n1.getSort()) ? "0" : n1.getSort();
                    String s2 = TextUtils.isEmpty(n2.getSort()) ? "0" : n2.getSort();
                    return Integer.valueOf(s1).compareTo(Integer.valueOf(s2));
                }
            });
            // showData is called even when chapterList is empty.
            mView.showData(chapterList);
        }
    }

    /**
     * Returns the distinct chapter_disorder_parent_id values of wrong answers for the current
     * question type, narrowed by year and like type. It never returns null: on a failure it
     * returns the ids read so far.
     */
    private List<String> getChapterParent(String like) {
        List<String> content = new ArrayList<String>();
        Cursor cursor = null;
        try {
            String ti_type = TiKuHelper.INSTANCE.getTiKuType();
            boolean isRandom = TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne();
            int analysisType = TiKuHelper.INSTANCE.getLikeType();
            String likeType = "";
            if(!isRandom && analysisType != -1){
                if (StringUtils.isTrimEmpty(like)) {
                    // With year filtering on but no years given, year = '-1' keeps only rows
                    // stored with that year.
                    like = " and year = '-1' ";
                }else {
                    // For like '2019','2020' this yields " and year in ('2019','2020') ".
                    like = " and year in (" + like + ") ";
                }
            }else {//全选还是单选的区别，如果是随机抽题如果是随机就不加限制条件
                like = "";
            }
            int analysisLikeType = (int) SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1);
            if(analysisLikeType == 0){
                likeType = " and media_id is not null and trim(media_id)!='' and media_id != '0'";
            }else if(analysisLikeType == 1){
                likeType = " and is_case = 1";
            }
            // The fragments follow the type check in order. For type T, no year filter and like
            // type 1, the condition reads question_ti_type = 'T' and is_case = 1. GROUP BY yields
            // one row per parent id.
            String sql = "select chapter_disorder_parent_id from wrong_answer_bean"
                    + " where question_ti_type = '" + ti_type + "' " + like + likeType + "  group by "
                    + "chapter_disorder_parent_id  order by chapter_disorder_parent_id  ";
            cursor = SqLiteHelper.getInstance().getUserDaoSession().getDatabase().rawQuery(sql, null);
            // Column 0 is the only selected column.
            if (cursor != null && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    content.add(cursor.getString(0));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs even when reading throws, so the cursor is always released.
            if(cursor != null){
                cursor.close();
            }
        }
        return content;
    }

    /**
     * Does nothing. Data loads only through getData.
     */
    @Override
    public void refresh() {

    }
}
