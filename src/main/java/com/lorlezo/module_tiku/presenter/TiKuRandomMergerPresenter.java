/*
 * Builds random custom question papers for the quiz module. It feeds the view its filter options
 * (years, chapters, question types, counts, source and mode) and turns the chosen filters into a
 * raw SQL WHERE fragment. That fragment runs against the question, wrong-answer or collection
 * table with random ordering and a row limit. Server calls go through the main model on an io
 * thread and deliver on the main thread, caching results in shared preferences under
 * "rand_question_num" and "rand_question_record" so the offline branches can read them back. Each
 * result is pushed to mView.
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
import com.lorlezo.module_tiku.contract.TiKuRandomMergerContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class TiKuRandomMergerPresenter extends BasePresenter<TiKuRandomMergerContract.View> implements TiKuRandomMergerContract.Presenter {

    //添加自定义试卷题量
    @SuppressLint("CheckResult")
    @Override
    public void addQuestionNum(final String mode, final ArrayList<String> yearList, final ArrayList<String> subjectList, final ArrayList<String> typeList, final String questionNumSelect, final String from) {
        // Type "2" is sent only when mode equals the exam string; practice or any other mode sends
        // "1".
        String type = BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.exam).equals(mode) ? "2" : "1";
        // Offline, the selected count is stored under the same key that getQuestionNum reads
        // offline, and the view is told the add succeeded without any server call.
        if (!NetWatchdog.hasNet(BaseApplication.Companion.context())) {
            SharePreferencesUserUtil.getInstance().putValue("rand_question_num",questionNumSelect);
            mView.updateQuestionNumAdd(mode,yearList, subjectList, typeList, questionNumSelect, from);
            return;
        }
        mView.showWaitDialog("加载中");
        AllModelSingleton.INSTANCE.getMainModel().addRandQuestionNum(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        // The server result is ignored; the view gets back exactly the arguments
                        // it passed so it can carry on with the same selection.
                        mView.updateQuestionNumAdd(mode,yearList, subjectList, typeList, questionNumSelect, from);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // All-null arguments are how the view learns that the add failed.
                        mView.updateQuestionNumAdd(null,null, null, null, null, null);
                    }
                });

    }

    @SuppressLint("CheckResult")
    @Override
    public void getQuestionNum() {
        if (!NetWatchdog.hasNet(BaseApplication.Companion.context())) {
            // Returns whatever was last cached, or null if nothing was ever stored; the cast
            // expects the stored value to be a String.
            Object questionNum = SharePreferencesUserUtil.getInstance().getValue("rand_question_num", null);
            mView.updateQuestionNum((String) questionNum);
            return;
        }
        AllModelSingleton.INSTANCE.getMainModel().getRandQuestionNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // Caching the server value here is what lets a later offline call return
                        // it.
                        SharePreferencesUserUtil.getInstance().putValue("rand_question_num", result);
                        mView.updateQuestionNum(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // The error path gives the view null, the same as an offline call with an
                        // empty cache.
                        mView.updateQuestionNum(null);
                    }
                });
    }

    @Override
    public void getYearData() {
        mView.updateYear(TiKuHelper.INSTANCE.getRandomQuestionYearList());
    }

    @Override
    public void getHealthYearList() {
        // Lists top-level chapters (Parent_id "0") of the current question type whose Chapter_type
        // is "1".
        List<ChapterBean> list = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder()
                .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getTiKuType()), ChapterBeanDao.Properties.Parent_id.eq("0"), ChapterBeanDao.Properties.Chapter_type.eq("1"))
                .build().list();

        mView.updateHealthYear(list);
    }

    @Override
    public void getSubjectData() {
        List<ChapterBean> list;
        // In this mode only top-level chapters with Chapter_type "0" are offered, so the type "1"
        // chapters listed by getHealthYearList are left out; otherwise every top-level chapter is
        // returned regardless of chapter type.
        if(TiKuHelper.INSTANCE.yearInChapterListNew()) {
            //只查询大章节
            list = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder()
                    .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getTiKuType()), ChapterBeanDao.Properties.Parent_id.eq("0"), ChapterBeanDao.Properties.Chapter_type.eq("0"))
                    .build().list();
        }else{
            list = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder()
                    .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getTiKuType()), ChapterBeanDao.Properties.Parent_id.eq("0"))
                    .build().list();
        }
        mView.updateSubject(list);
    }

    @Override
    public void getTotalNum(ArrayList<String> year, ArrayList<String> subject, ArrayList<String> type, String questionNumSelect, String from) {
        // The count comes from running the full random query, so it is capped by getLimit, e.g. at
        // most 150 when no count was chosen.
        List<QuestionBean> list = getList(year, subject, type, questionNumSelect, from);
        mView.updateTotal(list.size());
    }

    @Override
    public List<QuestionBean> getList(ArrayList<String> year, ArrayList<String> subject, ArrayList<String> type, String questionNumSelect, String from) {
        List<QuestionBean> list;
        // The from value picks the table: wrong answers, collections, or otherwise the question
        // bank; the same getSql fragment is applied in all three cases.
        if (BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.error_question).equals(from)) {
            // orderRaw("random()") shuffles rows in SQLite before limit cuts them, so repeated
            // calls with the same filters give different papers.
            List<WrongAnswerBean> listwrong = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().queryBuilder()
                    .where(new WhereCondition.StringCondition(getSql(year, subject, type, questionNumSelect, from)))
                    .orderRaw("random()")
                    .limit(getLimit(questionNumSelect))
                    .build().list();
            // Wrong-answer rows are mapped to full questions, and rows with no matching question
            // are dropped, so the list can be shorter than the limit.
            list = getQuestionBeanList(listwrong);
        } else if (BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.store).equals(from)) {
            List<CollectionQuestionBean> listwrong = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder()
                    .where(new WhereCondition.StringCondition(getSql(year, subject, type, questionNumSelect, from)))
                    .orderRaw("random()")
                    .limit(getLimit(questionNumSelect))
                    .build().list();
            // Type 0 selects the plain lookup branch, with no media or case filter.
            list = getQuestionBeanListByCollect(listwrong, 0);
        } else {
            list = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder()
                    .where(new WhereCondition.StringCondition(getSql(year, subject, type, questionNumSelect, from)))
                    .orderRaw("random()")
                    .limit(getLimit(questionNumSelect))
                    .build().list();
        }
        return list;
    }

    private String getSql(ArrayList<String> year, ArrayList<String> subject, ArrayList<String> type, String questionNumSelect, String from) {
        StringBuffer buffer = new StringBuffer();
        // The clause always starts with the question-type condition, so each later condition can
        // begin with " and".
        buffer.append(" question_ti_type = '" + TiKuHelper.INSTANCE.getTiKuType() + "'");
        // When a year is chosen and the helper allows only one of year or subject, rows without a
        // year are excluded.
        if (year != null && year.size() > 0 && TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne()) {
            buffer.append(" and year != 0 ");
        }
        // The reverse case: a subject choice under the same flag, with a year tab present, keeps
        // only rows whose year is null or '0'.
        if (subject != null && subject.size() > 0 && TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne() && TiKuHelper.INSTANCE.isHaveYearTab()) {
            buffer.append(" and (year is null or year = '0') ");
        }
        // 年份条件
        if (year != null && year.size() > 0 && ! BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.all).equals(year.get(0))) {
            // Years are matched as prefixes of number, e.g. ["2020","2021"] gives " and (number
            // like '2020%' or number like '2021%' ) ".
            if(TiKuHelper.INSTANCE.yearInChapterListNew()){
                for (int index = 0; index < year.size(); index++) {
                    if (index == 0) {
                        buffer.append(" and "+"(number like '"+year.get(index)+"%'");
                    } else {
                        buffer.append(" or number like '"+year.get(index)+"%'");
                    }
                }
                buffer.append(" ) ");
            }else {
                // The 0=1 seed lets every item start with " or ". For example,
                // ["2015-2018","2020"] gives " and (0=1  or (year+0 >=2015 and year+0<=2018) or
                // year=2020) ", where year+0 forces a numeric comparison.
                buffer.append(" and (0=1 ");
                for (String s : year) {
                    // A range item needs text on both sides of the dash, since split[1] is read
                    // directly.
                    if (s.contains("-")) {
                        String[] split = s.split("-");
                        buffer.append(" or (year+0 >=" + split[0] + " and year+0<=" + split[1] + ")");
                    } else {
                        buffer.append(" or year=" + s);
                    }

                }

                buffer.append(") ");
            }
        }
        //章节选中
        if (subject != null && subject.size() > 0 && !StringUtils.isTrimEmpty(subject.get(0))) {
            buffer.append(" and (0=1 ");
            for (String s : subject) {
                buffer.append("  or chapter_parent_id=" + s);

            }
            buffer.append(") ");
        }
        // 题型是否选择了全部
        if (type != null && type.size() > 0) {
            // Any "全部" entry switches type filtering off entirely, so every question type is kept.
            boolean isAll = false;
            for (int i = 0; i < type.size(); i++) {
                if (type.get(i).equals("全部")) {
                    isAll = true;
                }
            }
            if (!isAll) {
                for (int i = 0; i < type.size(); i++) {
                    if (!type.get(i).equals("全部")) {
                        String types = type.get(i);
                        // Blank entries and the "all" string add nothing to the type group.
                        if (!StringUtils.isTrimEmpty(types) && !BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.all).equals(types)) {
                            LogUtils.e("huanghai","type",types);
                            // Type names become codes. Codes A, B, C and X are compared with
                            // question_type and the rest with type, all inside one OR group opened
                            // at index 0 and closed at the last index; codes A and X give " and
                            // (question_type = 'A' or question_type = 'X') ".
                            String typeByTypeName = TiKuHelper.INSTANCE.getTypeByTypeName(types);

                            // A、B、C、X 型题按 question_type 筛选，其余按 type 筛选
                            if (typeByTypeName.equals("A") || typeByTypeName.equals("B") || typeByTypeName.equals("C") || typeByTypeName.equals("X")) {
                                if (i == 0) {
                                    buffer.append(" and (question_type = '" + typeByTypeName + "'");
                                } else {
                                    buffer.append(" or question_type = '" + typeByTypeName + "'");
                                }
                            } else {
                                if (i == 0) {
                                    buffer.append(" and (type = '" + typeByTypeName + "'");
                                } else {
                                    buffer.append(" or type = '" + typeByTypeName + "'");
                                }
                            }
                            if (i == type.size() - 1) {
                                buffer.append(") ");
                            }
                        }

                    }
                }
            }
        }
        // The finished fragment is logged before it is returned, so the exact filter can be read
        // in the log.
        LogUtils.e("huanghai","随机组题sql",buffer.toString());
        return buffer.toString();
    }


    @Override
    public void getQuestionTypeList() {
        // The type names offered here are the ones getSql later maps through getTypeByTypeName.
        mView.updateQuestionType(TiKuHelper.INSTANCE.getRandomTypeList());
    }

    @Override
    public void getQuestionNumberList() {
        // These entries are what getLimit parses, with the "题" suffix stripped.
        mView.updateQuestionNumber(TiKuHelper.INSTANCE.getRandomQuestionNumList());
    }

    @Override
    public void getFromList() {
        // The order is wrong answers, collection, all. Any value other than the first two,
        // including "all", makes getList read the question bank.
        List<String> fromList = new ArrayList<>();
        fromList.add(BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.error_question));
        fromList.add(BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.store));
        fromList.add(BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.all));
        mView.updateFrom(fromList);
    }

    @Override
    public void getModeList() {
        List<String> modeList = new ArrayList<>();
        // Practice comes first and exam second; addQuestionNum sends type "2" only for exam.
        modeList.add(BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.practice));
        modeList.add(BaseApplication.Companion.getInstance().getApplication().getResources().getString(R.string.exam));
        mView.updateMode(modeList);
    }

    @Override
    public void refresh() {
    }

    @SuppressLint("CheckResult")
    public void getQuestionRecord(){
        // Offline, the last cached JSON record is replayed, or null if there is none.
        if (!NetWatchdog.hasNet(BaseApplication.Companion.context())) {
            Object questionRecord = SharePreferencesUserUtil.getInstance().getValue("rand_question_record", null);
            toRandQuestionRecord((String)questionRecord);
            return;
        }
        // The raw JSON string is cached before parsing, so the offline path can parse it the same
        // way.
        AllModelSingleton.INSTANCE.getMainModel().getRandQuestionRecord("1")  .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        SharePreferencesUserUtil.getInstance().putValue("rand_question_record", result);
                        toRandQuestionRecord(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // On error the view gets null for both the questions and the answers.
                        mView.updateQuestionRecord(null,null);
                    }
                });
    }

    private void toRandQuestionRecord(String result) {
        List<UserAnswerBean> answerList = null;
        List<QuestionBean> questionList=null;
        // A blank or null record sends null lists, not empty ones, to the view.
        if (!StringUtils.isTrimEmpty(result)) {
            // The JSON is expected to be an array of UserAnswerBean objects.
            answerList = GsonUtils.fromJson(result, GsonUtils.getListType(UserAnswerBean.class));
            questionList = getQuestionList(answerList);
        }
        mView.updateQuestionRecord(questionList, answerList);
    }

    @Override
    public List<QuestionBean> getQuestionList(List<UserAnswerBean> list) {
        List<QuestionBean> questionBeans = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (UserAnswerBean bean : list) {
                QuestionBean questionBean = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder()
                        .where(QuestionBeanDao.Properties.QuestionTiType.eq(bean.getDbType()),
                                QuestionBeanDao.Properties.Question_id.eq(bean.getQuestion_id())).unique();
                if (questionBean != null) {
                    questionBeans.add(questionBean);
                }
            }
        }
        return questionBeans;
    }

    private int getLimit(String questionNumSelect){
        // With no count chosen, 150 rows are used.
        int startIndex = 150;
        if(!StringUtils.isTrimEmpty(questionNumSelect)){
            // "20题" becomes 20; any other non-numeric text makes Integer.valueOf throw
            // NumberFormatException.
            startIndex = Integer.valueOf(questionNumSelect.replace("题", ""));
        }
        return startIndex;
    }

    public List<QuestionBean> getQuestionBeanListByCollect(List<CollectionQuestionBean> list, int type) {
        List<QuestionBean> questionBeans = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (CollectionQuestionBean bean : list) {

                QuestionBean questionBean = null;
                // Type 2 keeps only questions whose media id is set and is neither "0" nor empty.
                if (type == 2) {
                    questionBean = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder()
                            .where(QuestionBeanDao.Properties.QuestionTiType.eq(bean.getQuestion_ti_type()),
                                    QuestionBeanDao.Properties.Question_id.eq(bean.getQuestion_id()),
                                    QuestionBeanDao.Properties.Media_id.isNotNull(),
                                    QuestionBeanDao.Properties.Media_id.notEq("0"),
                                    QuestionBeanDao.Properties.Media_id.notEq("")
                            ).unique();
                } else if (type == 3) {
                    // Type 3 keeps only questions whose Is_case is "1"; any other type value uses
                    // the plain lookup below.
                    questionBean = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder()
                            .where(QuestionBeanDao.Properties.QuestionTiType.eq(bean.getQuestion_ti_type()),
                                    QuestionBeanDao.Properties.Question_id.eq(bean.getQuestion_id()),
                                    QuestionBeanDao.Properties.Is_case.eq("1")
                            ).unique();
                } else {
                    questionBean = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder()
                            .where(QuestionBeanDao.Properties.QuestionTiType.eq(bean.getQuestion_ti_type()),
                                    QuestionBeanDao.Properties.Question_id.eq(bean.getQuestion_id())).unique();
                }


                // When the filter or the lookup finds nothing, the collection entry is skipped.
                if (questionBean != null) {
                    questionBeans.add(questionBean);
                }
            }
        }
        return questionBeans;
    }

    public List<QuestionBean> getQuestionBeanList(List<WrongAnswerBean> list) {
        List<QuestionBean> questionBeans = new ArrayList<>();//错题本临时容器
        if (list != null && list.size() > 0) {
            for (WrongAnswerBean bean : list) {
                // Uses the same type-and-id lookup as the plain collection branch; wrong answers
                // with no question row are dropped.
                QuestionBean questionBean = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder()
                        .where(QuestionBeanDao.Properties.QuestionTiType.eq(bean.getQuestion_ti_type()),
                                QuestionBeanDao.Properties.Question_id.eq(bean.getQuestion_id())).unique();
                if (questionBean != null) {
                    questionBeans.add(questionBean);
                }
            }
        }
        return questionBeans;
    }
}
