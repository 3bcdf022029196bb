/*
 * Builds the chapter tree of the user's collected questions for random practice mode. getData
 * starts a GetChapterData task. Its background step first asks getChapterParent for the distinct
 * parent chapter ids. For each parent it then looks up the titled ChapterBean in the question bank
 * session and groups that parent's collected questions into counted child chapters. The finished
 * list reaches the view in onPostExecute, and the filters come from TiKuHelper and the shared
 * preference "ti_ku_like_type", which each step reads again.
 */
package com.lorlezo.module_tiku.presenter;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionBean;
import com.lorlezo.lib_model.bean.tiku.SubjectItemBean;
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao;
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_tiku.contract.CollectSubjectMatterContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description：随机模式下的章节练习
 */
public class CollectSubjectRandomPresenter extends BasePresenter<CollectSubjectMatterContract.View> implements CollectSubjectMatterContract.Presenter {


    /**
     * Nothing happens on refresh; the data is loaded only through getData.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void getData(String like) {
        // Each call starts a new task, so two quick calls run two queries and the view receives
        // showData twice.
        new GetChapterData(like).execute();
    }

    /**
     * Returns the distinct chapter_disorder_parent_id values of collected questions that match the
     * current question bank type and the active filters. On any exception it returns whatever ids
     * it had read before the failure.
     */
    private List<String> getChapterParent(String like) {
        List<String> list = new ArrayList<>();
        Cursor query = null;
        try {
            String where = "";
            // The year restriction applies only when the random selection is not in the "real"
            // mode and a like type is set in TiKuHelper.
            boolean isReal = TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne();
            if (!isReal && TiKuHelper.INSTANCE.getLikeType() != -1) {
                // An empty or blank like string gives year = '-1', so the query matches only rows
                // stored with that year value. Otherwise like is inserted as the raw contents of
                // the IN list, so the caller must pass it already quoted and comma-separated.
                if (StringUtils.isTrimEmpty(like)) {
                    where = " and year = '-1' ";
                } else {
                    where = " and year in (" + like + ") ";
                }
            }
            // The media and case filters come from the shared preference, not from
            // TiKuHelper.getLikeType() used above, so the two settings can differ.
            int likeType = (int) SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1);
            String llike = "";
            // Type 0 keeps questions whose media_id is not null, not blank and not '0'. Type 1
            // keeps case questions, and any other value adds no filter.
            if (likeType == 0) {
                llike = " and media_id is not null and trim(media_id)!='' and media_id != '0' ";
            } else if (likeType == 1) {
                llike = " and is_case = 1";
            }
            // Grouping by the parent id makes each parent appear once, in no fixed order, because
            // the query has no ORDER BY.
            String sql = "select chapter_disorder_parent_id from collection_question_bean where question_ti_type = '" + TiKuHelper.INSTANCE.getTiKuType() + "'" + where + llike + "  group by chapter_disorder_parent_id";
            query = SqLiteHelper.getInstance().getUserDaoSession().getDatabase().rawQuery(sql, null);
            // A result with no column adds nothing, so the method returns an empty list.
            if (query != null && query.getColumnCount() > 0) {
                while (query.moveToNext()) {
                    list.add(query.getString(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on success and on failure alike.
            if (query != null) {
                query.close();
            }
        }
        return list;
    }

    /**
     * Runs the grouping work off the UI thread. chapterList is filled in doInBackground and read
     * in onPostExecute, which AsyncTask runs after the background step ends.
     */
    public class GetChapterData extends AsyncTask<Void, Integer, Boolean> {
        private List<SubjectItemBean> chapterList;
        private String like;

        public GetChapterData(String like) {
            this.chapterList = new ArrayList<>();
            this.like = like;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The parent ids decide which top-level chapters can appear. A parent with no matching
            // ChapterBean, or with no collected questions, is skipped.
            List<String> parent = getChapterParent(like);
            if (parent != null && parent.size() > 0) {
                for (String chapter_id : parent) {
                    // The chapter title comes from the question bank session, which is keyed by
                    // the random bank type. The questions themselves come from the user session.
                    ChapterBean chapterBean = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getRandomTiKuType()), ChapterBeanDao.Properties.Chapter_id.eq(chapter_id)).build().unique();
                    if (chapterBean != null) {
                        SubjectItemBean chapter = new SubjectItemBean();
                        chapter.setTitle(chapterBean.getTitle());
                        chapter.setChapter_id(chapterBean.getChapter_id());
                        // The detail queries filter by getYearsList() rather than by the like
                        // string that built the parent list.
                        List<String> yearsList = TiKuHelper.INSTANCE.getYearsList();
                        List<CollectionQuestionBean> unique2;
                        boolean isReal = TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne();
                        int likeType = (int) SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1);
                        // This is the same condition as in getChapterParent. In the year-limited
                        // branch each like type adds Year IN yearsList; the other branch has no
                        // year filter.
                        if (!isReal && TiKuHelper.INSTANCE.getLikeType() != -1) {
                            if (likeType == 0) {
                                // orderRaw("chapter_id+0") sorts numerically, so an id of "10"
                                // comes after "9" instead of after "1".
                                unique2 = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder().where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                        CollectionQuestionBeanDao.Properties.Chapter_disorder_parent_id.eq(chapter_id),
                                        CollectionQuestionBeanDao.Properties.Media_id.isNotNull(),
                                        CollectionQuestionBeanDao.Properties.Media_id.notEq(""),
                                        CollectionQuestionBeanDao.Properties.Media_id.notEq("0"),
                                        CollectionQuestionBeanDao.Properties.Year.in(yearsList))
                                        .orderRaw("chapter_id+0").build().list();
                            } else if (likeType == 1) {
                                unique2 = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder().where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()), CollectionQuestionBeanDao.Properties.Chapter_disorder_parent_id.eq(chapter_id), CollectionQuestionBeanDao.Properties.Is_case.eq("1"), CollectionQuestionBeanDao.Properties.Year.in(yearsList)).orderRaw("chapter_id+0").build().list();
                            } else {
                                unique2 = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder().where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()), CollectionQuestionBeanDao.Properties.Chapter_disorder_parent_id.eq(chapter_id), CollectionQuestionBeanDao.Properties.Year.in(yearsList)).orderRaw("chapter_id+0").build().list();
                            }
                        } else {
                            if (likeType == 0) {
                                unique2 = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder().where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                        CollectionQuestionBeanDao.Properties.Media_id.isNotNull(),
                                        CollectionQuestionBeanDao.Properties.Media_id.notEq(""),
                                        CollectionQuestionBeanDao.Properties.Media_id.notEq("0"),
                                        CollectionQuestionBeanDao.Properties.Chapter_disorder_parent_id.eq(chapter_id)).orderRaw("chapter_id+0").build().list();
                            } else if (likeType == 1) {
                                unique2 = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder().where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()), CollectionQuestionBeanDao.Properties.Is_case.eq("1"), CollectionQuestionBeanDao.Properties.Chapter_disorder_parent_id.eq(chapter_id)).orderRaw("chapter_id+0").build().list();
                            } else {
                                unique2 = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder().where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()), CollectionQuestionBeanDao.Properties.Chapter_disorder_parent_id.eq(chapter_id)).orderRaw("chapter_id+0").build().list();
                            }
                        }
                        // Only parents with at least one matching question get an entry, so empty
                        // chapters never reach the view.
                        if (unique2 != null && unique2.size() > 0) {
                            List<SubjectItemBean> twoList;
                            if (chapter.getTwoList() == null) {
                                twoList = new ArrayList<>();
                            } else {
                                twoList = chapter.getTwoList();
                            }
                            int count = 0;
                            // Groups the questions by chapter_disorder_id. The inner loop is a
                            // linear search of the child list, so the work grows with the number
                            // of questions times the number of children.
                            for (CollectionQuestionBean questionBean : unique2) {
                                boolean haveExist = false;
                                for (SubjectItemBean unitItem : twoList) {
                                    // An existing child is found by comparing its chapter_id with
                                    // the question's chapter_disorder_id, and its number goes up
                                    // by one.
                                    if (unitItem.getChapter_id().equals(questionBean.getChapter_disorder_id())) {
                                        haveExist = true;
                                        unitItem.setNumber(unitItem.getNumber() + 1);
                                        count++;
                                        break;
                                    }
                                }
                                // The first question of a new child chapter creates that child
                                // with number 1. If no ChapterBean exists for its id, the question
                                // is dropped and not counted.
                                if (!haveExist) {
                                    ChapterBean unique = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getRandomTiKuType()), ChapterBeanDao.Properties.Chapter_id.eq(questionBean.getChapter_disorder_id())).build().unique();
                                    if (unique != null) {
                                        SubjectItemBean subjectItemBean = new SubjectItemBean();
                                        subjectItemBean.setTitle(unique.getTitle());
                                        subjectItemBean.setChapter_id(unique.getChapter_id());
                                        subjectItemBean.setSort(unique.getSort());
                                        subjectItemBean.setNumber(1);
                                        twoList.add(subjectItemBean);
                                        count++;
                                    }
                                }
                            }
                            // For example, questions with disorder ids A, A and B give children
                            // A(2) and B(1) and a parent count of 3. The children are then ordered
                            // by their numeric sort.
                            Collections.sort(twoList, new Comparator<SubjectItemBean>() {
                                @Override
                                public int compare(SubjectItemBean o1, SubjectItemBean o2) {
                                    // An empty sort value counts as 0, so such children come
                                    // first.
                                    return Integer.valueOf(TextUtils.isEmpty(o1.getSort()) ? "0" : o1.getSort()).compareTo(Integer.valueOf(TextUtils.isEmpty(o2.getSort()) ? "0" : o2.getSort()));
                                }
                            });
                            chapter.setTwoList(twoList);
                            // The parent's number is the sum of its children's numbers, which is
                            // only the questions whose child chapter was found.
                            chapter.setNumber(count);
                            chapterList.add(chapter);
                        }
                    }
                }
            }
            // The result is always true; onPostExecute ignores it anyway.
            return true;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // This runs on the UI thread and gives the view the list, which is empty when nothing
            // matched.
            mView.showData(chapterList);
        }
    }


}
