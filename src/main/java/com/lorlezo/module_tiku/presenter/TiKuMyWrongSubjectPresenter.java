/*
 * Builds, on a background thread, a two-level list of chapters holding the user's wrong answers,
 * grouped by chapter_parent_id and chapter_id, and passes it to the view. getData starts a
 * GetChapterData task. Its background step asks getChapterParent for the distinct parent ids that
 * pass the year and like-type filters, then loads the matching wrong answers for each parent and
 * counts them per child chapter. Both the chapter lookups in the main DAO session and the
 * wrong-answer queries in the user DAO session use the current question type. onPostExecute orders
 * the parents by sort and calls showData.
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
import com.lorlezo.module_tiku.contract.TiKuMyWrongSubjectContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps no state between calls: every getData builds a fresh task and result list, so repeated
 * calls queue independent loads that each reach showData.
 */
public class TiKuMyWrongSubjectPresenter extends BasePresenter<TiKuMyWrongSubjectContract.View> implements TiKuMyWrongSubjectContract.Presenter{

    /**
     * _like is forwarded as is to getChapterParent, which inserts it into the SQL as the contents
     * of an IN list, so it must already be quoted, comma-separated values such as '2019','2020'.
     * The per-parent queries ignore it.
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
         * Written only in doInBackground and read only in onPostExecute, which AsyncTask runs
         * after the background step completes. Each task owns a new list.
         */
        private List<SubjectItemBean> chapterList = new ArrayList<>();
        /**后台运行的方法，可以运行非UI线程，可以执行耗时的方法**/
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Ids come back in text order. An empty list, which is also what a failed query
                // returns, goes straight to return true and an empty list for the view.
                List<String> chapterParent = getChapterParent(like);
                // Read once for all parents. This list, not the like string, drives the year
                // filter of the per-parent queries.
                List<String> selectYearList = TiKuHelper.INSTANCE.getYearsList();
                if (chapterParent != null && chapterParent.size() > 0) {
                    for (int i = 0; i < chapterParent.size(); i++) {
                        String chapter_parent_id = chapterParent.get(i);
                        // unique() returns null when no row matches and throws in greenDAO when
                        // several do. The throw reaches the outer catch and stops the loop.
                        ChapterBean parentChapterBean = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(
                                ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                ChapterBeanDao.Properties.Chapter_id.eq(chapter_parent_id)
                        ).build().unique();
                        // A parent with no chapter row is skipped, whatever its wrong answers.
                        if (parentChapterBean == null) {
                            continue;
                        }
                        List<WrongAnswerBean> wrongAnswerList;
                        // Fetched on every pass. 0 keeps answers whose media id is not null, empty
                        // or "0", 1 keeps is_case "1", and other values add no condition,
                        // mirroring getChapterParent.
                        int likeType = (int) SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1);
                        // The year list is applied only when random mode is off and the like type
                        // is not -1. This is the same test getChapterParent uses for its year
                        // clause.
                        if (!TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne() && TiKuHelper.INSTANCE.getLikeType() != -1) {//全选还是单选的区别
                            if (likeType == 0) {//判断筛选条件
                                // chapter_id+0 forces a numeric comparison, so 10 comes after 9
                                // and not after 1.
                                wrongAnswerList = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().queryBuilder().where(
                                        WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                        WrongAnswerBeanDao.Properties.Chapter_parent_id.eq(chapter_parent_id),
                                        WrongAnswerBeanDao.Properties.Media_id.isNotNull(),
                                        WrongAnswerBeanDao.Properties.Media_id.notEq(""),
                                        WrongAnswerBeanDao.Properties.Media_id.notEq("0"),
                                        WrongAnswerBeanDao.Properties.Year.in(selectYearList)
                                ).orderRaw("chapter_id+0").build().list();
                            }else if(likeType == 1) {
                                wrongAnswerList = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().queryBuilder().where(
                                        WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                        WrongAnswerBeanDao.Properties.Chapter_parent_id.eq(chapter_parent_id),
                                        WrongAnswerBeanDao.Properties.Is_case.eq("1"),
                                        WrongAnswerBeanDao.Properties.Year.in(selectYearList)
                                ).orderRaw("chapter_id+0").build().list();
                            }else {
                                wrongAnswerList = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().queryBuilder().where(
                                        WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                        WrongAnswerBeanDao.Properties.Chapter_parent_id.eq(chapter_parent_id),
                                        WrongAnswerBeanDao.Properties.Year.in(selectYearList)
                                ).orderRaw("chapter_id+0").build().list();
                            }
                        }else {
                            if (likeType == 0) {
                                wrongAnswerList = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().queryBuilder().where(
                                        WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                        WrongAnswerBeanDao.Properties.Media_id.isNotNull(),
                                        WrongAnswerBeanDao.Properties.Media_id.notEq(""),
                                        WrongAnswerBeanDao.Properties.Media_id.notEq("0"),
                                        WrongAnswerBeanDao.Properties.Chapter_parent_id.eq(chapter_parent_id)
                                ).orderRaw("chapter_id+0").build().list();
                            }else if(likeType == 1) {
                                wrongAnswerList = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().queryBuilder().where(
                                        WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                        WrongAnswerBeanDao.Properties.Is_case.eq("1"),
                                        WrongAnswerBeanDao.Properties.Chapter_parent_id.eq(chapter_parent_id)
                                ).orderRaw("chapter_id+0").build().list();
                            }else {
                                wrongAnswerList = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().queryBuilder().where(
                                        WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                        WrongAnswerBeanDao.Properties.Chapter_parent_id.eq(chapter_parent_id)
                                ).orderRaw("chapter_id+0").build().list();
                            }
                        }
                        // Parents with no matching answers are not added.
                        if (wrongAnswerList != null && wrongAnswerList.size() > 0) {
                            SubjectItemBean parentSubjectBean = new SubjectItemBean();
                            parentSubjectBean.setTitle(parentChapterBean.getTitle());
                            parentSubjectBean.setChapter_id(parentChapterBean.getChapter_id());
                            parentSubjectBean.setSort(parentChapterBean.getSort());
                            List<SubjectItemBean> childList;
                            // The bean was just created, so this takes whatever list it starts
                            // with or makes a new one.
                            if (parentSubjectBean.getTwoList() == null) {
                                childList = new ArrayList<>();
                            } else {
                                childList = parentSubjectBean.getTwoList();
                            }
                            // Counts only answers that end up under a child. An answer whose
                            // chapter row is missing is dropped. For answers in chapters x, y and
                            // y where x has no row, child y gets 2 and the parent gets 2.
                            int number = 0;
                            for (int j = 0; j < wrongAnswerList.size(); j++) {
                                WrongAnswerBean wrongAnswerItem = wrongAnswerList.get(j);
                                boolean flag = false;
                                // Finding the chapter among existing children bumps its count
                                // without a new query.
                                for (SubjectItemBean yearBean : childList) {
                                    if (yearBean.getChapter_id().equals(wrongAnswerItem.getChapter_id())) {
                                        yearBean.setNumber(yearBean.getNumber() + 1);
                                        number++;
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    // Looked up with the same question type as the parent.
                                    ChapterBean chapterBean = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(
                                            ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                            ChapterBeanDao.Properties.Chapter_id.eq(wrongAnswerItem.getChapter_id())
                                    ).build().unique();
                                    if (chapterBean != null) {
                                        SubjectItemBean subjectItemBean = new SubjectItemBean();
                                        subjectItemBean.setTitle(chapterBean.getTitle());
                                        subjectItemBean.setSort(chapterBean.getSort());
                                        subjectItemBean.setChapter_id(chapterBean.getChapter_id());
                                        subjectItemBean.setNumber(1);
                                        childList.add(subjectItemBean);
                                        number++;
                                    }
                                }
                            }
                            // A non-numeric child sort throws NumberFormatException into the outer
                            // catch, so this parent and every later one are lost.
                            Collections.sort(childList, new Comparator<SubjectItemBean>() {
                                @Override
                                public int compare(SubjectItemBean n1, SubjectItemBean n2) {
                                    String nl1 = TextUtils.isEmpty(n1.getSort()) ? "0" : n1.getSort();
                                    String nl2 = TextUtils.isEmpty(n2.getSort()) ? "0" : n2.getSort();
                                    // Ties return 0, so children with equal sort keep their
                                    // relative order.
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
                // chapterList keeps the parents built before the exception, and true is still
                // returned.
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // This runs on the main thread. It reorders parents by numeric sort, overriding the
            // text order from the SQL query. A null or empty sort counts as 0. A non-numeric sort
            // throws here.
            Collections.sort(chapterList, new Comparator<SubjectItemBean>() {
                @Override
                public int compare(SubjectItemBean n1, SubjectItemBean n2) {
                    String s1 = TextUtils.isEmpty(n1.getSort()) ? "0" : n1.getSort();
                    String s2 = TextUtils.isEmpty(n2.getSort()) ? "0" : n2.getSort();
                    return Integer.valueOf(s1).compareTo(Integer.valueOf(s2));
                }
            });
            // Called with an empty list when nothing matched.
            mView.showData(chapterList);
        }
    }

    /**
     * Returns the distinct chapter_parent_id values of wrong answers for the current question type
     * after the year and like-type clauses. The result is never null; after a failure it holds the
     * ids read before it.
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
                    // Year filtering on with no years selected gives year = '-1', so only rows
                    // stored with that year match.
                    like = "and year = '-1' ";
                }else {
                    // For like '2019','2020' the clause becomes " and year in ('2019','2020') ".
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
            // The clauses are appended after the type check. For type T, years '2019' and like
            // type 0, the condition reads question_ti_type = 'T' and year in ('2019') and the
            // media_id checks. GROUP BY returns each parent id once.
            String sql = "select chapter_parent_id from wrong_answer_bean"
                    + " where question_ti_type = '" + ti_type + "' " + like + likeType + "  group by "
                    + "chapter_parent_id  order by chapter_parent_id  ";
            cursor = SqLiteHelper.getInstance().getUserDaoSession().getDatabase().rawQuery(sql, null);
            // Only one column is selected, read at index 0.
            if (cursor != null && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    content.add(cursor.getString(0));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs on every exit path, so the cursor is closed even after an exception.
            if(cursor != null){
                cursor.close();
            }
        }
        return content;
    }

    /**
     * Empty. Loading happens only through getData.
     */
    @Override
    public void refresh() {

    }
}
