/*
 * Builds the grouped list of the user's collected questions for the current question bank and
 * hands it to the view. getData starts a background task that first asks getChapterParent for the
 * distinct parent chapter ids among collected rows. For each id, the task loads the chapter title
 * from the main chapter table and the matching collected questions from the user database, then
 * groups them into second-level chapters with per-chapter counts. Both stages apply the same media
 * or case filter, read from the "ti_ku_like_type" preference, and a year filter when TiKuHelper
 * says one is on. The finished list is sorted and passed to the view on the main thread.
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
 * Presenter for the collected-questions screen; the view receives results only through showData
 * once a background task finishes.
 */
public class CollectSubjectMatterPresenter extends BasePresenter<CollectSubjectMatterContract.View> implements CollectSubjectMatterContract.Presenter{

    @Override
    public void refresh() {

    }

    @Override
    public void getData(String search) {
        // Each call starts a new task, and the search string is forwarded as the comma-separated
        // year list that getChapterParent uses.
        new GetChapterData(search).execute();
    }


    /**
     * Does the database work in doInBackground off the main thread and delivers chapterList in
     * onPostExecute on the main thread, where mView may be touched.
     */
    public class GetChapterData extends AsyncTask<Void, Integer, Boolean> {

        /**
         * Filled in the background and read in onPostExecute; AsyncTask makes those writes visible
         * to the main thread.
         */
        private List<SubjectItemBean> chapterList = new ArrayList<>();
        /**
         * Comma-separated years, each optionally quoted; used only by the parent id query.
         */
        private String like;

        public GetChapterData(String search) {
            like = search;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Empty when the query fails, so the task then yields an empty list rather than an
            // error.
            List<String> chapterParentIdList = getChapterParent(like);
            // The per-chapter queries take their years from TiKuHelper, not from like.
            List<String> selectYearList = TiKuHelper.INSTANCE.getYearsList();
            if (chapterParentIdList != null && chapterParentIdList.size() > 0){
                for (String str : chapterParentIdList){
                    // Parent chapters are looked up per bank type; unique() expects at most one
                    // row for the type and id pair.
                    ChapterBean bean = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder()
                            .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                    ChapterBeanDao.Properties.Chapter_id.eq(str)).build().unique();
                    // Parent ids with no chapter record in the main database are dropped, along
                    // with all their questions.
                    if (bean == null){
                        continue;
                    }
                    SubjectItemBean subjectItemBean = new SubjectItemBean();
                    subjectItemBean.setTitle(bean.getTitle());
                    subjectItemBean.setChapter_id(bean.getChapter_id());

                    List<CollectionQuestionBean> questionBeanList = null;
                    // Read again for each parent: 0 selects questions with media, 1 selects case
                    // questions, and any other value, including the default -1, applies no type
                    // filter.
                    int ti_ku_like_type = (int) SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1);
                    // With the year filter on (as in getChapterParent), only the selected years
                    // are listed and counted.
                    if (!TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne() && TiKuHelper.INSTANCE.getLikeType() != -1) {
                        // Media questions need a media_id that is not null, not empty and not "0",
                        // matching the clause getChapterParent builds for the same preference
                        // value.
                        if (ti_ku_like_type == 0) {
                            //音频
                            questionBeanList = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder()
                                    .where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                            CollectionQuestionBeanDao.Properties.Chapter_parent_id.eq(str),
                                            CollectionQuestionBeanDao.Properties.Media_id.isNotNull(),
                                            CollectionQuestionBeanDao.Properties.Media_id.notEq(""),
                                            CollectionQuestionBeanDao.Properties.Media_id.notEq("0"),
                                            CollectionQuestionBeanDao.Properties.Year.in(selectYearList))
                                    .orderRaw("chapter_id+0").build().list();
                        } else if (ti_ku_like_type == 1) {
                            //案例分析
                            questionBeanList = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder()
                                    .where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                            CollectionQuestionBeanDao.Properties.Chapter_parent_id.eq(str),
                                            CollectionQuestionBeanDao.Properties.Is_case.eq("1"),
                                            CollectionQuestionBeanDao.Properties.Year.in(selectYearList))
                                    .orderRaw("chapter_id+0").build().list();
                        } else {
                            questionBeanList = SqLiteHelper.getInstance().getUserDaoSession()
                                    .getCollectionQuestionBeanDao().queryBuilder()
                                    .where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                            CollectionQuestionBeanDao.Properties.Chapter_parent_id.eq(str),
                                            CollectionQuestionBeanDao.Properties.Year.in(selectYearList))
                                    .orderRaw("chapter_id+0").build().list();
                        }
                    } else {
                        // The same three cases, without the year restriction.
                        if (ti_ku_like_type == 0) {
                            //音频
                            questionBeanList = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder()
                                    .where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                            CollectionQuestionBeanDao.Properties.Media_id.isNotNull(),
                                            CollectionQuestionBeanDao.Properties.Media_id.notEq(""),
                                            CollectionQuestionBeanDao.Properties.Media_id.notEq("0"),
                                            CollectionQuestionBeanDao.Properties.Chapter_parent_id.eq(str))
                                    .orderRaw("chapter_id+0").build().list();
                        } else if (ti_ku_like_type == 1) {
                            //案例分析
                            questionBeanList = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder()
                                    .where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                            CollectionQuestionBeanDao.Properties.Is_case.eq("1"),
                                            CollectionQuestionBeanDao.Properties.Chapter_parent_id.eq(str))
                                    .orderRaw("chapter_id+0").build().list();
                        } else {
                            questionBeanList = SqLiteHelper.getInstance().getUserDaoSession()
                                    .getCollectionQuestionBeanDao().queryBuilder()
                                    .where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                            CollectionQuestionBeanDao.Properties.Chapter_parent_id.eq(str))
                                    .orderRaw("chapter_id+0").build().list();
                        }
                    }
                    // A parent is added only if it has collected questions; it is still added,
                    // with number 0 and an empty twoList, if none of those questions' chapters
                    // resolve.
                    if (questionBeanList != null && questionBeanList.size() > 0){
                        List<SubjectItemBean> twoList = null;
                        if (subjectItemBean.getTwoList() == null){
                            twoList = new ArrayList<>();
                        }else{
                            twoList = subjectItemBean.getTwoList();
                        }
                        // Counts only questions placed into a second-level item, so questionSum
                        // can be lower than questionBeanList.size().
                        int questionSum = 0;
                        for (CollectionQuestionBean questionBean : questionBeanList){
                            boolean hasTwo = false;
                            // Linear search over the items built so far, where a repeated
                            // chapter_id increments that item's count. Example: chapter_ids 5, 5,
                            // 7 give item 5 with number 2, item 7 with number 1, and questionSum
                            // 3.
                            for (SubjectItemBean subjectItem : twoList){
                                //在二级中
                                if (subjectItem.getChapter_id().equals(questionBean.getChapter_id())){
                                    subjectItem.setNumber(subjectItem.getNumber() + 1);
                                    hasTwo = true;
                                    ++questionSum;
                                    break;
                                }
                            }
                            //没在二级中
                            if (hasTwo == false){
                                // First question of a new chapter_id: the chapter record supplies
                                // title and sort. If there is no record, the question is skipped
                                // and not counted.
                                ChapterBean twoBean = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder()
                                        .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                                ChapterBeanDao.Properties.Chapter_id.eq(questionBean.getChapter_id())).build().unique();
                                if (twoBean != null){
                                    SubjectItemBean temp = new SubjectItemBean();
                                    temp.setTitle(twoBean.getTitle());
                                    temp.setChapter_id(twoBean.getChapter_id());
                                    temp.setSort(twoBean.getSort());
                                    temp.setNumber(1);
                                    twoList.add(temp);
                                    ++questionSum;
                                }
                            }
                        }
                        //二级排序
                        Collections.sort(twoList, new Comparator<SubjectItemBean>() {
                            // Collections.sort is stable, so items with equal sort keep the order
                            // in which they were first met, which is the numeric chapter_id order
                            // from orderRaw("chapter_id+0").
                            @Override
                            public int compare(SubjectItemBean o1, SubjectItemBean o2) {
                                String sort1 = TextUtils.isEmpty(o1.getSort()) ? "0" : o1.getSort();
                                String sort2 = TextUtils.isEmpty(o2.getSort()) ? "0" : o2.getSort();
                                // Empty sort is treated as 0, and a non-numeric sort throws
                                // NumberFormatException. Equal sorts return 0.
                                return Integer.valueOf(sort1).compareTo(Integer.valueOf(sort2));
                            }
                        });
                        subjectItemBean.setTwoList(twoList);
                        // The parent's count is the sum of its children's numbers, e.g. 2 + 1 = 3
                        // in the example above.
                        subjectItemBean.setNumber(questionSum);
                        chapterList.add(subjectItemBean);
                    }
                }
            }
            // Always true, and onPostExecute does not read the result.
            return true;
        }


        @Override
        protected void onPostExecute(Boolean temp) {
            super.onPostExecute(temp);
            // Orders parents by numeric chapter_id ascending, so "10" comes after "9". A null or
            // non-numeric id throws NumberFormatException on the main thread.
            Collections.sort(chapterList, new Comparator<SubjectItemBean>() {
                @Override
                public int compare(SubjectItemBean leftBean, SubjectItemBean rightBean) {
                    String leftId = leftBean.getChapter_id();
                    String rightId = rightBean.getChapter_id();
                    int left = Integer.valueOf(leftId);
                    int right = Integer.valueOf(rightId);
                    return left > right ? 1 : -1;
                }
            });
            // Runs after doInBackground, and the view receives the list even when it is empty.
            mView.showData(chapterList);
        }
    }

    /**
     * Returns the distinct chapter_parent_id values of collected questions for the current bank.
     * Bank type and years are bound as parameters and the type filter is literal SQL. On any
     * exception it returns whatever was read so far, possibly an empty list.
     */
    private List<String> getChapterParent(String like){
        List<String> list = new ArrayList<>();
        Cursor c = null;
        try {
            List<String> args = new ArrayList<>();
            args.add(String.valueOf(TiKuHelper.INSTANCE.getTiKuType()));
            String yearlike = "";
            // Same condition that enables the year filter in doInBackground.
            if (!(TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne()) && TiKuHelper.INSTANCE.getLikeType() != -1) {
                // With the filter on and a blank search, only rows whose year is '-1' match.
                if (StringUtils.isTrimEmpty(like)) {
                    yearlike = " and year = '-1' ";
                } else {
                    // One "?" per year keeps args aligned with the placeholders: bank type first,
                    // then the years in input order. Example: "a, 'b'" gives "year in (?,?)" with
                    // args [type, a, b].
                    StringBuilder placeholders = new StringBuilder();
                    for (String year : like.split(",")) {
                        if (placeholders.length() > 0) {
                            placeholders.append(",");
                        }
                        placeholders.append("?");
                        args.add(unquote(year.trim()));
                    }
                    yearlike = " and year in (" + placeholders + ") ";
                }
            }
            String liketype = "";
            // Only fixed literal clauses are appended here, so no input text reaches the SQL.
            int ti_ku_like_type = (int) SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1);
            if (ti_ku_like_type == 0) {
                //音频
                liketype = " and media_id is not null and trim(media_id)!='' and media_id != '0'";
            } else if (ti_ku_like_type == 1) {
                //案例分析
                liketype = " and is_case = 1";
            }
            // group by yields one row per parent id; their order is left to the sort in
            // onPostExecute.
            c =
                    SqLiteHelper.getInstance().getUserDaoSession().getDatabase().rawQuery("select chapter_parent_id" +
                            " from collection_question_bean" +
                            " where question_ti_type = ?" + yearlike + liketype +
                            "  group by chapter_parent_id", args.toArray(new String[0]));
            if (c != null && c.getColumnCount() > 0) {
                while (c.moveToNext()) {
                    list.add(c.getString(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released even when reading fails.
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Strips one pair of matching outer quotes, single or double: "'x'" becomes x, while "'x\"" or
     * a lone "'" is returned unchanged. Inner quotes stay.
     */
    private static String unquote(String value) {
        if (value.length() >= 2
                && ((value.startsWith("'") && value.endsWith("'"))
                || (value.startsWith("\"") && value.endsWith("\"")))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }
}
