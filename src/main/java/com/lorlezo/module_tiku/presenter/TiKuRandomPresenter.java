/*
 * Presenter for a random question-set screen: it hands the view its option lists (modes, sources,
 * years, subjects, question types, counts) and builds randomized question lists from local
 * greenDAO databases. getList picks a source table from the chosen source string and filters it
 * with a clause from getWhere/getSql, whose SQL text and argument list are filled in lockstep.
 * Rows come back in random() order, capped by getLimit. A server-side counter and the last
 * random-set record are fetched with RxJava on the io scheduler and delivered on the main thread.
 * Each is cached in shared preferences under "rand_question_num" or "rand_question_record", and
 * that cached value is used when there is no network. Every result reaches the screen through an
 * mView update callback.
 */
package com.lorlezo.module_tiku.presenter;

import android.annotation.SuppressLint;

import com.aliyun.utils.NetWatchdog;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lorlezo.lib_model.base.BaseApplication;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.bean.tiku.WrongAnswerBean;
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao;
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.SharePreferencesUserUtil;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.contract.TiKuRandomContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class TiKuRandomPresenter extends BasePresenter<TiKuRandomContract.View> implements TiKuRandomContract.Presenter {
    @SuppressLint("CheckResult")
    @Override
    public void addQuestionNum(final String mode, final ArrayList<String> years, final ArrayList<String> subjects,
                               final String type, final String num, final String from) {
        // The exam label maps to mode code "2"; any other mode string, including null, maps to
        // "1".
        final String modeCode = BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.exam).equals(mode) ? "2" : "1";
        // Offline, the count is only stored locally and the view is told to continue at once with
        // the same arguments, so the user is not blocked by the server call.
        if (!NetWatchdog.hasNet(BaseApplication.Companion.context())) {
            SharePreferencesUserUtil.getInstance().putValue("rand_question_num", num);
            mView.updateQuestionNumAdd(mode, years, subjects, type, num, from);
            return;
        }
        mView.showWaitDialog("加载中");
        AllModelSingleton.INSTANCE.getMainModel().addRandQuestionNum(modeCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mView.updateQuestionNumAdd(mode, years, subjects, type, num, from);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // All-null arguments are how the view learns the server call failed, as
                        // opposed to the success path, which echoes the caller's selections back.
                        mView.updateQuestionNumAdd(null, null, null, null, null, null);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getQuestionNum() {
        if (!NetWatchdog.hasNet(BaseApplication.Companion.context())) {
            // Offline this returns the last count cached by either this method or addQuestionNum;
            // if nothing was ever cached the view receives null.
            mView.updateQuestionNum((String) SharePreferencesUserUtil.getInstance().getValue("rand_question_num", null));
        } else {
            AllModelSingleton.INSTANCE.getMainModel().getRandQuestionNum()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String num) throws Exception {
                            // Each successful response overwrites the cache, so the offline branch
                            // shows the latest known server value.
                            SharePreferencesUserUtil.getInstance().putValue("rand_question_num", num);
                            mView.updateQuestionNum(num);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.updateQuestionNum(null);
                        }
                    });
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void getYearData() {
        mView.updateYear(TiKuHelper.INSTANCE.getRandomQuestionYearList());
    }

    @Override
    public void getHealthYearList() {
            // Top-level chapters (parent id "0") of chapter type "1" for the current question bank
            // are what this screen treats as years.
            List<ChapterBean> list = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(
                    ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getTiKuType()),
                    ChapterBeanDao.Properties.Parent_id.eq("0"),
                    ChapterBeanDao.Properties.Chapter_type.eq("1")
            ).build().list();
        mView.updateHealthYear(list);
    }

    @Override
    public void getSubjectData() {
        List<ChapterBean> list;
        // In the year-in-chapter layout, subjects are only the top-level chapters of type "0",
        // keeping the type "1" year chapters out; otherwise every top-level chapter counts as a
        // subject.
        if (TiKuHelper.INSTANCE.yearInChapterListNew()){
            list = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(
                    ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getTiKuType()),
                    ChapterBeanDao.Properties.Parent_id.eq("0"),
                    ChapterBeanDao.Properties.Chapter_type.eq("0")
            ).build().list();
        }else {
            list = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getTiKuType()), ChapterBeanDao.Properties.Parent_id.eq("0")).build().list();
        }
        mView.updateSubject(list);
    }

    @Override
    public void getTotalNum(ArrayList<String> yearList, ArrayList<String> subjectList
            , String type, String num, String fromType) {
        // The count is the size of a real random, limit-capped query, so it never exceeds
        // getLimit(num), and for the wrong-answer and collection sources it also drops records
        // whose question is missing from the question database.
        List<QuestionBean> qbl = getList(yearList, subjectList, type, num, fromType);
        mView.updateTotal(qbl.size());

    }
    // 获取随机组题的题目
    @Override
    public List<QuestionBean> getList(ArrayList<String> currentYearList, ArrayList<String> currentSubjectList
            , String currentType, String currentNum, String currentFrom) {
        List<QuestionBean> qbl;
        // Sources are matched by their localized labels from getFromList; any string other than
        // the wrong-question or store label, including the "all" label, reads straight from the
        // question database.
        if (BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.error_question).equals(currentFrom)) {
            // Wrong answers live in the user database, so the random sample and limit apply to
            // answer records, which are then turned into questions.
            List<WrongAnswerBean> list = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().queryBuilder().
                    where(getWhere(currentYearList, currentSubjectList, currentType, currentNum, currentFrom))
                    .orderRaw("random()").limit(getLimit(currentNum)).build().list();
            qbl = getQuestionBeanList(list);
        } else if (BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.store).equals(currentFrom)) {
            List<CollectionQuestionBean> list = SqLiteHelper.getInstance().
                    getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder()
                    .where(getWhere(currentYearList, currentSubjectList,
                            currentType, currentNum, currentFrom
                    )).
                            orderRaw("random()").limit(getLimit(currentNum)).build().list();
            // Passing 0 means no media or case-only restriction when resolving collected
            // questions.
            qbl = getQuestionBeanListByCollect(list, 0);
        } else {
            qbl = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder().
                    where(getWhere(currentYearList, currentSubjectList,
                            currentType, currentNum, currentFrom)).orderRaw("random()").limit(getLimit(currentNum)).build().list();
        }
        return qbl;
    }

    private WhereCondition getWhere(ArrayList<String> yearList, ArrayList<String> subjectList
            , String type, String num, String from) {
        List<Object> args = new ArrayList<>();
        String sql = getSql(yearList, subjectList, type, num, from, args);
        // StringCondition binds args positionally, so getSql must add each argument exactly when
        // it appends the matching "?".
        return new WhereCondition.StringCondition(sql, args.toArray());
    }

    private String getSql(ArrayList<String> yearList, ArrayList<String> subjectList
            , String type, String num, String from) {
        // Builds the same SQL text but discards the arguments, so the result still contains
        // unbound placeholders.
        return getSql(yearList, subjectList, type, num, from, new ArrayList<Object>());
    }

    /**
     * 根据当前题库模式， 和 筛选条件， 组合对应的sql语句进行筛选 随机组题的题
     *
     */
    private String getSql(ArrayList<String> yearList, ArrayList<String> subjectList
            , String type, String num, String from, List<Object> args) {
        // The same clause is applied to the wrong-answer, collection and question tables, so every
        // column it names must exist in each of them.
        StringBuffer es = new StringBuffer(" question_ti_type = ?");
        args.add(TiKuHelper.INSTANCE.getTiKuType());
        // 是否允许年份和考点同时选择
        if (yearList != null && yearList.size() > 0 && TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne()) {
            es.append(" and year != 0 ");
        }
        if (subjectList != null && subjectList.size() > 0 && TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne() && TiKuHelper.INSTANCE.isHaveYearTab()){
            // With a subject selection, a year tab and the exclusive setting, only rows with no
            // year (null or '0') remain, so subject picks never pull in year-tagged questions.
            es.append(" and (year is null or year = '0') ");
        }
        // The year filter is skipped when the first entry is the "all" label; later entries are
        // not checked for it.
        if (yearList != null && yearList.size() > 0 && !BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.all).equals(yearList.get(0)) ) {
            if (TiKuHelper.INSTANCE.yearInChapterListNew()) {
                // 按题号前缀匹配年份
                for (int i = 0; i < yearList.size(); i++) {
                    if (i == 0) {
                        es.append(" and (number like ?");
                    } else {
                        es.append(" or number like ?");
                    }
                    // For years ["2019", "2020"] this yields " and (number like ? or number like ?
                    // ) " with arguments "2019%" and "2020%".
                    args.add(yearList.get(i) + "%");
                }
                es.append(" ) ");
            } else {
                // 按年份或年份区间（如 2010-2015）匹配
                es.append(" and (0=1 ");
                for (String year : yearList) {
                    if (year.contains("-")) {
                        String[] years = year.split("-");
                        // Adding 0 makes SQLite compare numerically, so "2016-2018" binds "2016"
                        // and "2018" and matches years 2016 through 2018 even when stored as text;
                        // only the first two parts of the split are used.
                        es.append(" or (year+0 >= ?+0 and year+0<= ?+0)");
                        args.add(years[0]);
                        args.add(years[1]);
                    } else {
                        es.append(" or year=?");
                        args.add(year);
                    }
                }
                es.append(") ");
            }
        }
//        获取随机组题的 考点
        if (subjectList != null && subjectList.size() > 0 && !StringUtils.isTrimEmpty(subjectList.get(0))) {
            es.append(" and (0=1 ");
            for (String chapterId : subjectList) {
                es.append("  or chapter_parent_id=?");
                args.add(chapterId);
            }
            es.append(") ");
        }
//        获取随机组题的 题型
        if (!StringUtils.isTrimEmpty(type) && !BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.all).equals(type)) {
            LogUtils.e("devlog","type",type);
            // The display name is mapped to a type code. The codes A, B, C and X are matched against
            // question_type, and every other code against type.
            String typeStr = TiKuHelper.INSTANCE.getTypeByTypeName(type);
            if ((typeStr.equals("A") || typeStr.equals("B") || typeStr.equals("C") || typeStr.equals("X"))){
                es.append(" and question_type = ? ");
            }else {
                es.append(" and type = ? ");
            }
            args.add(typeStr);

        }
//        筛选条件没有题型
        else if (!StringUtils.isTrimEmpty(type)) {
            /**随机组题，所有的题型*/
            List<String> randomTypeList = TiKuHelper.INSTANCE.getRandomTypeList();
            // The "全部" entry is removed so the loop only sees real type names.
            randomTypeList.remove("全部");
            for (int i = 0; i < randomTypeList.size(); i++) {
                String typeStr = TiKuHelper.INSTANCE.getTypeByTypeName(randomTypeList.get(i));
                if (typeStr.equals("A") || typeStr.equals("B") || typeStr.equals("C") || typeStr.equals("X")){
                    if (i == 0) {
                        // The first item opens the parenthesis on either column, so mixed lists
                        // work: codes "A" then one outside A, B, C and X give " and (question_type
                        // = ? or type = ? )".
                        es.append(" and (question_type = ? ");
                    } else {
                        es.append(" or question_type = ? ");
                    }
                }else {
                    if (i == 0) {
                        es.append(" and (type = ? ");
                    } else {
                        es.append(" or type = ? ");
                    }
                }
                args.add(typeStr);

            }
            // The closing parenthesis is added only when an opening one was, that is, when at
            // least one type remained.
            if (randomTypeList.size() > 0) {
                es.append(") ");
            }
        }
        LogUtils.e("devlog", "随机组题sql", es.toString());
        return es.toString();
    }

    @Override
    public void getQuestionTypeList() {
        mView.updateQuestionType(TiKuHelper.INSTANCE.getRandomTypeList());
    }

    @Override
    public void getQuestionNumberList() {
        mView.updateQuestionNumber(TiKuHelper.INSTANCE.getRandomQuestionNumList());
    }

    @Override
    public void getFromList() {
        // The order is wrong questions, favorites, all; getList matches these same labels to pick
        // its source table.
        List<String> fl = new ArrayList<>();
        fl.add(BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.error_question));
        fl.add(BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.store));
        fl.add(BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.all));
        mView.updateFrom(fl);
    }

    @Override
    public void getModeList() {
        List<String> modeList = new ArrayList<>();
        modeList.add(BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.practice));
        modeList.add(BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.exam));
        mView.updateMode(modeList);
    }

    /**
     * 有网络时从服务器获取随机组题记录并缓存，无网络时使用缓存的记录
     */
    @SuppressLint("CheckResult")
    public void getQuestionRecord() {
        if (!NetWatchdog.hasNet(BaseApplication.Companion.context())) {
            // Offline, the cached record is replayed; if none was cached both lists sent to the
            // view are null.
            toRandQuestionRecord((String) SharePreferencesUserUtil.getInstance().getValue("rand_question_record", null));
        } else {
            // The fetched record is a JSON string, cached before parsing so the offline branch can
            // replay the exact same data.
            AllModelSingleton.INSTANCE.getMainModel().getRandQuestionRecord("1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String record) throws Exception {
                            SharePreferencesUserUtil.getInstance().putValue("rand_question_record", record);
                            toRandQuestionRecord(record);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.updateQuestionRecord(null, null);
                        }
                    });
        }

    }

    private void toRandQuestionRecord(String record) {
        List<QuestionBean> list = null;
        List<UserAnswerBean> uaList = null;
        // A blank record sends null for both lists; otherwise the JSON list of answers is resolved
        // to questions.
        if (!StringUtils.isTrimEmpty(record)) {
//            解析随机组题记录中的答题数据
            uaList = GsonUtils.fromJson(record, GsonUtils.getListType(UserAnswerBean.class));
            // Answers whose question is not in the local database are skipped, so the two lists
            // passed to the view can differ in length.
            list = getQuestionList(uaList);
        }

        mView.updateQuestionRecord(list, uaList);
    }

    @Override
    public List<QuestionBean> getQuestionList(List<UserAnswerBean> list) {
        List<QuestionBean> record = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (UserAnswerBean uab : list) {
                // Questions are keyed by bank type (dbType) plus question id; unique() returns
                // null when no row matches.
                QuestionBean qb = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder()
                        .where(QuestionBeanDao.Properties.QuestionTiType.eq(uab.getDbType())
                                , QuestionBeanDao.Properties.Question_id.eq(uab.getQuestion_id()))
                        .unique();
                if (qb != null) {
                    record.add(qb);
                }
            }
        }
        return record;
    }

    private int getLimit(String num) {
        if (!StringUtils.isTrimEmpty(num)) {
            // A label such as "50题" becomes 50; text that is still not an integer after removing 题
            // throws NumberFormatException.
            return Integer.valueOf(num.replace("题", ""));
        }
        // Blank or null counts fall back to a cap of 150 questions.
        return 150;
    }

    /**
     * 根据收藏记录查出对应的题目
     * from : 2 只要有视频的题, 3 只要病例题, 其他不限
     */
    public List<QuestionBean> getQuestionBeanListByCollect(List<CollectionQuestionBean> list, int from) {
        List<QuestionBean> lbl = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (CollectionQuestionBean cqb : list) {
                QuestionBean qb;
                if (from == 2) {
                    // The media filter rejects null, "0" and empty media ids, so only questions
                    // with an attached video survive.
                    qb = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder().where(QuestionBeanDao.Properties.QuestionTiType.eq(cqb.getQuestion_ti_type()), QuestionBeanDao.Properties.Question_id.eq(cqb.getQuestion_id()), QuestionBeanDao.Properties.Media_id.isNotNull(), QuestionBeanDao.Properties.Media_id.notEq("0"), QuestionBeanDao.Properties.Media_id.notEq("")).unique();
                } else if (from == 3) {
                    qb = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder().where(QuestionBeanDao.Properties.QuestionTiType.eq(cqb.getQuestion_ti_type()), QuestionBeanDao.Properties.Question_id.eq(cqb.getQuestion_id()), QuestionBeanDao.Properties.Is_case.eq("1")).unique();
                } else {
                    qb = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder().where(QuestionBeanDao.Properties.QuestionTiType.eq(cqb.getQuestion_ti_type()), QuestionBeanDao.Properties.Question_id.eq(cqb.getQuestion_id())).unique();
                }
                // Collected questions missing from the question database, or failing the mode 2 or
                // 3 filter, are left out, so the result can be shorter than the input and keeps
                // its order.
                if (qb != null) {
                    lbl.add(qb);
                }
            }
        }
        return lbl;
    }

    /**
     * 根据错题记录查出对应的题目
     */
    public List<QuestionBean> getQuestionBeanList(List<WrongAnswerBean> list) {
        List<QuestionBean> lbl = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (WrongAnswerBean wab : list) {
                // Wrong-answer records use the same bank-type plus question-id key as collections;
                // rows with no match are dropped.
                QuestionBean qb = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder()
                        .where(QuestionBeanDao.Properties.QuestionTiType.eq(wab.getQuestion_ti_type())
                                , QuestionBeanDao.Properties.Question_id.eq(wab.getQuestion_id()))
                        .unique();
                if (qb != null) {
                    lbl.add(qb);
                }
            }
        }
        return lbl;

    }
}
