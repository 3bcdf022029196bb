/*
 * Drives the screen for one past-paper exam set, which is a whole year, one unit of a year, or,
 * when TiKuHelper.yearInChapterListNew() is true, a second-level entry of a chapter. It reads the
 * set's questions and total score from the local greenDAO/SQLite database, fetches intro and
 * last-attempt data through MainModel with RxJava, and routes with ARouter to the answering, score
 * and answer-card screens. refresh() has to run first: it fills mChapterBean/childPosition or
 * mYearBean/mYearUnitBean, year, like and isFromYear from QuestionConstants and the view's Intent,
 * then calls getExamScore() and getQuestionList(). Every later method branches on the same three
 * modes and reads those fields. Network results arrive on the main thread and are kept in
 * introduceInfo, time, yearAnswerInfoBean, score and userAnswerBeanList, which the navigation
 * methods then pass on through the static QuestionConstants holder.
 */
package com.lorlezo.module_tiku.presenter;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lorlezo.aliyunplayer.util.NetWatchdog;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.base.BaseApplication;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionRecordBean;
import com.lorlezo.lib_model.bean.tiku.QuestionTypeBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.bean.tiku.YearAnswerInfoBean;
import com.lorlezo.lib_model.bean.tiku.YearBean;
import com.lorlezo.lib_model.bean.tiku.YearIntroduceData;
import com.lorlezo.lib_model.bean.tiku.YearUnitBean;
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.help.WebManager;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.lib_model.util.SharePreferencesUserUtil;
import com.lorlezo.module_tiku.contract.TiKuYearsSubjectModeContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Presenter for the contract's View; mView comes from BasePresenter, and each Rx subscription is
 * handed to addDispose.
 */
public class TiKuYearsSubjectModePresenter extends BasePresenter<TiKuYearsSubjectModeContract.View>
        implements TiKuYearsSubjectModeContract.Presenter {
    /**
     * The unit of a year, taken from QuestionConstants; it drives the non-chapter branches when
     * the "isYear" extra is false.
     */
    private YearUnitBean mYearUnitBean;
    /**
     * The whole year, taken from QuestionConstants; it drives the non-chapter branches when the
     * "isYear" extra is true.
     */
    private YearBean mYearBean;
    /**
     * The chapter, used only in chapter mode; childPosition selects its entry in getChapterTwo(),
     * and every chapter branch indexes that list with it.
     */
    private ChapterBean mChapterBean;
    /**
     * Set only in non-chapter mode, from whichever of mYearBean or mYearUnitBean applies. It stays
     * null in chapter mode, and when it is null the whole-year lookups only log an error.
     */
    private String year;
    /**
     * Read from the "like" extra only in the non-chapter branch of refresh(), and forwarded
     * unchanged to the answering and answer-card screens.
     */
    private String like;
    /**
     * Score of the last attempt, set by lastScore() and sent to the score screen; it stays null if
     * no non-blank score has been seen.
     */
    private String score;
    /**
     * Duration from the chapter intro response; toAnswer(int) sends it as the "time" extra in
     * chapter mode.
     */
    private String time;
    MainModel mMainModel = AllModelSingleton.INSTANCE.getMainModel();
    /**
     * Chapter-mode intro data; both toAnswer overloads build the question-type list from its
     * getQuestion_type() entries.
     */
    private YearIntroduceData introduceInfo;
    /**
     * True when the "isYear" extra is set; it chooses between the whole-year and the year-unit
     * branches.
     */
    boolean isFromYear = false;
    /**
     * Answers of the last attempt, parsed from its JSON by lastScore() and handed to the score
     * screen.
     */
    private List<UserAnswerBean> userAnswerBeanList;
    /**
     * Questions of the current set in numeric order; getPosition() searches it, and the navigation
     * methods publish it through QuestionConstants.
     */
    private List<QuestionBean> questionList;
    private YearAnswerInfoBean yearAnswerInfoBean;
    /**
     * Read from the "child_position" extra, defaulting to 0.
     */
    private int childPosition = 0;//记录二级目录position
    /**
     * Loads the set from QuestionConstants and the Intent, shows it, then refreshes the score
     * total and the question list; the other methods rely on the fields set here.
     */
    @SuppressLint("CheckResult")
    @Override
    public void refresh() {
        // Chapter mode: the set is one second-level entry of a chapter, so the questions are
        // matched by their number text rather than by year and unit columns.
        if (TiKuHelper.INSTANCE.yearInChapterListNew()){
            mChapterBean = QuestionConstants.getChapterBean();
            childPosition = mView.getIntent().getIntExtra("child_position",0);
            QueryBuilder<QuestionBean> userListQueryBuilder = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder();
            // Both LIKE patterns match on the number column: it must start with the chapter unit
            // and contain the sub-unit anywhere. orderRaw("number_number+0") makes SQLite compare
            // that column as a number, so "10" sorts after "9" instead of between "1" and "2".
            // getQuestionList() runs the same query again.
            questionList = userListQueryBuilder.where(userListQueryBuilder.and(QuestionBeanDao.Properties.Number.like(mChapterBean.getUnit() + "%"), QuestionBeanDao.Properties.Number.like("%"+mChapterBean.getChapterTwo().get(childPosition).getUnit() + "%"))).orderRaw("number_number+0")
                    .list();
            mView.showContent(mChapterBean,childPosition);
            // Fetches the intro for the selected sub-entry. On success the intro is cached, its
            // duration becomes time, it is shown, and it is kept in introduceInfo. A failure only
            // shows a toast, so introduceInfo and time stay unset and toAnswer then sends an empty
            // type list.
            addDispose(mMainModel.getYearIntroduceInfo(mChapterBean.getChapterTwo().get(childPosition).getChapter_id(), mChapterBean.getChapterTwo().get(childPosition).getUnit()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<YearIntroduceData>() {
                        @Override
                        public void accept(YearIntroduceData yearIntroduceBean) throws Exception {
                            // The cache key is fixed, so each chapter-mode load overwrites the
                            // previously stored intro.
                            SharePreferencesUserUtil.getInstance().putObject("year_type_info",yearIntroduceBean);
                            time = yearIntroduceBean.getDuration();
                            mView.showIntroduceInfo(yearIntroduceBean);
                            introduceInfo = yearIntroduceBean;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showShort(WebManager.INSTANCE.setThrowable(throwable));
                        }
                    }));
        }else {
            mYearBean = QuestionConstants.getYearBean();
            mYearUnitBean = QuestionConstants.getYearUnitBean();
            // like and isFromYear are set only here, so in chapter mode they keep their defaults
            // (null and false).
            like = mView.getIntent().getStringExtra("like");
            isFromYear = mView.getIntent().getBooleanExtra("isYear", false);
            // If the bean that matches isFromYear is null, nothing is shown and year stays null,
            // which makes the later non-chapter lookups log errors instead of querying.
            if (isFromYear && mYearBean != null) {
                year = mYearBean.getYear();
                mView.showContent(mYearBean);
            } else if (!isFromYear && mYearUnitBean != null) {
                year = mYearUnitBean.getYear();
                mView.showContent(mYearUnitBean);
            }
        }
        // Both calls are synchronous database reads on the calling thread and need the fields set
        // above.
        getExamScore();
        getQuestionList();
    }

    /**
     * Fetches the last attempt of the set and shows its result and score.
     */
    @SuppressLint("CheckResult")
    @Override
    public void updateData() {
        // Loads the last attempt's result. Without a network it reuses the copy that the online
        // branches below cached for this paper (answerInfoKey()), so the offline path shows this
        // paper's last successful load, or no last score if it never loaded.
        try {
            if (!NetWatchdog.hasNet(BaseApplication.Companion.context())) {
                //无网模式
                yearAnswerInfoBean = (YearAnswerInfoBean) SharePreferencesUserUtil.getInstance().getObject(answerInfoKey());
                // When nothing has been cached yet, the value here may be null; showData is then
                // skipped and lastScore() hides the last score.
                if (yearAnswerInfoBean != null) {
                    mView.showData(yearAnswerInfoBean);
                }
                lastScore(yearAnswerInfoBean);
            } else {
                // The three online branches differ only in their request arguments: chapter year
                // plus sub-unit, the year alone, or year plus unit. A non-null result is stored,
                // cached, shown and passed to lastScore(); a null result or an error shows the
                // same toast.
                if (TiKuHelper.INSTANCE.yearInChapterListNew()){
                    if (mChapterBean != null){
                        // The request uses the chapter's own year and the sub-unit, the same pair
                        // that answerInfoKey() uses in chapter mode.
                        addDispose(mMainModel.getYearAnswerInfo(mChapterBean.getYear(), mChapterBean.getChapterTwo().get(childPosition).getUnit())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(yearAnswerInfoBean -> {
                                    if (yearAnswerInfoBean != null) {
                                        this.yearAnswerInfoBean = yearAnswerInfoBean;
                                        SharePreferencesUserUtil.getInstance().putObject(answerInfoKey(),yearAnswerInfoBean);
                                        mView.showData(yearAnswerInfoBean);
                                        lastScore(this.yearAnswerInfoBean);
                                    }else {
                                        ToastUtils.showLong("连接失败，请稍后重试");
                                    }
                                }, (throwable) -> {
                                    ToastUtils.showLong("连接失败，请稍后重试");
                                }));
                    }else {
                        Log.d("YearsSubjectPresenter", "参数year不应为空");
                    }
                }else if (isFromYear) {
                    if (year != null) {
                        addDispose(mMainModel.getYearAnswerInfo(year)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(yearAnswerInfoBean -> {
                                    if (yearAnswerInfoBean != null) {
                                        this.yearAnswerInfoBean = yearAnswerInfoBean;
                                        SharePreferencesUserUtil.getInstance().putObject(answerInfoKey(),yearAnswerInfoBean);
                                        mView.showData(yearAnswerInfoBean);
                                        lastScore(this.yearAnswerInfoBean);
                                    }else {
                                        ToastUtils.showLong("连接失败，请稍后重试");
                                    }
                                }, (throwable) -> {
                                    ToastUtils.showLong("连接失败，请稍后重试");
                                }));
                    }else {
                        Log.d("YearsSubjectPresenter", "参数year不应为空");
                    }

                } else {
                    if (mYearUnitBean != null) {
                        addDispose(mMainModel.getYearAnswerInfo(mYearUnitBean.getYear(), mYearUnitBean.getUnit())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(yearAnswerInfoBean -> {
                                    if (yearAnswerInfoBean != null) {
                                        this.yearAnswerInfoBean = yearAnswerInfoBean;
                                        SharePreferencesUserUtil.getInstance().putObject(answerInfoKey(),yearAnswerInfoBean);
                                        mView.showData(yearAnswerInfoBean);
                                        lastScore(this.yearAnswerInfoBean);
                                    }else {
                                        ToastUtils.showLong("连接失败，请稍后重试");
                                    }
                                }, (throwable) -> {
                                    ToastUtils.showLong("连接失败，请稍后重试");
                                }));
                    }else {
                        Log.d("YearsSubjectPresenter", "参数year不应为空");
                    }
                }

            }
        } catch (Exception e) {
            // This only catches failures while setting up the requests; failures inside a request
            // reach that subscription's error consumer instead.
            e.printStackTrace();
        }
    }

    /**
     * The cache key of this paper's last result: "year_answer_info" with the bank, the year and,
     * for a chapter's or a year's unit, the unit.
     */
    private String answerInfoKey() {
        // Example: with bank type 1, chapter year "2020" and sub-unit "3", the key is
        // "year_answer_info_1_2020_3".
        if (TiKuHelper.INSTANCE.yearInChapterListNew()) {
            return "year_answer_info_" + TiKuHelper.INSTANCE.getTiKuType() + "_" + mChapterBean.getYear() + "_" + mChapterBean.getChapterTwo().get(childPosition).getUnit();
        }
        // Example: with bank type 1 and year "2020", a whole year gives "year_answer_info_1_2020",
        // and unit "4" of that year gives "year_answer_info_1_2020_4".
        return "year_answer_info_" + TiKuHelper.INSTANCE.getTiKuType() + "_" + year + (isFromYear || mYearUnitBean == null ? "" : "_" + mYearUnitBean.getUnit());
    }

    /**
     * Shows the last score when it has visible text and otherwise hides it. The answer JSON is
     * parsed from the yearAnswerInfoBean field, which every caller has just set to the same object
     * it passes in. A blank answer string leaves userAnswerBeanList as it was.
     */
    private void lastScore(YearAnswerInfoBean bean) {
        if (bean != null && bean.getScore() != null && !StringUtils.isTrimEmpty(bean.getScore())) {
            score = bean.getScore();
            mView.showLastScore(score);
            if (!StringUtils.isTrimEmpty(yearAnswerInfoBean.getAnswer())){
                userAnswerBeanList = GsonUtils.fromJson(yearAnswerInfoBean.getAnswer(), GsonUtils.getListType(UserAnswerBean.class));
            }
        } else {
            mView.hideLastScore();
        }
    }


    /**
     * Asks the server for a saved record of type "2" for this set. If one exists, toView() offers
     * it through the view's dialog; otherwise a fresh attempt starts at question 0.
     */
    @Override
    public void getTip() {
        try {
            // The wait dialog opened here is hidden on every path: on success, on a request error,
            // on missing arguments and in the exception handler.
            mView.showWaitDialog("加载中");
            if (TiKuHelper.INSTANCE.yearInChapterListNew()){
                if (mChapterBean != null){
                    // In chapter mode a request error still starts a fresh attempt with
                    // toAnswer(0), while the other modes only show a toast.
                    addDispose(mMainModel.getQuestionRecordNew("2",mChapterBean.getYear(), mChapterBean.getChapterTwo().get(childPosition).getUnit())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<BaseObjectDto<QuestionRecordBean>>() {
                                @Override
                                public void accept(BaseObjectDto<QuestionRecordBean> questionRecordBeanBaseObjectDto) throws Exception {
                                    mView.hideDialog();
                                    if (questionRecordBeanBaseObjectDto.getData() != null){
                                        // A non-null record still goes through toView(), which
                                        // falls back to toAnswer(0) if its record string is blank.
                                        toView(questionRecordBeanBaseObjectDto.getData());
                                    }else {
                                        toAnswer(0);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    mView.hideDialog();
                                    toAnswer(0);
                                    ToastUtils.showShort(WebManager.INSTANCE.setThrowable(throwable));
                                }
                            }));
                }else {
                    LogUtils.d("year ---is null ");
                }
            }else {
                if (isFromYear) {
                    if (year != null) {
                        addDispose(mMainModel.getQuestionRecord("2", year)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(questionRecordBean -> {
                                    mView.hideDialog();
                                    if (questionRecordBean != null && questionRecordBean.getData() != null) {
                                        QuestionRecordBean bean = questionRecordBean.getData();
                                        toView(bean);
                                    } else {
                                        toAnswer(0);
                                    }
                                }, throwable -> {
                                    mView.hideDialog();
                                    ToastUtils.showLong("连接失败，请稍后重试");
                                }));
                    } else {
                        ToastUtils.showLong("参数错误");
                        mView.hideDialog();
                        Log.e("YearsSubjectPresenter", "参数year不应为空");
                    }
                } else {
                    if (mYearUnitBean != null) {
                        // This request returns untyped data, so the record's shape is worked out
                        // from its JSON below.
                        addDispose(mMainModel.getQuestionRecord("2", mYearUnitBean.getYear(), mYearUnitBean.getUnit())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<BaseObjectDto<Object>>() {
                                    @Override
                                    public void accept(BaseObjectDto questionRecordBeanBaseObjectDto) throws Exception {
                                        mView.hideDialog();
                                        if (questionRecordBeanBaseObjectDto != null && questionRecordBeanBaseObjectDto.getData() != null) {
                                            // The data is turned back into JSON so that it can be
                                            // checked for a field and parsed again.
                                            String data = GsonUtils.toJson(questionRecordBeanBaseObjectDto.getData());
                                            QuestionRecordBean bean = null;
                                            // JSON containing "answer_time" is parsed as a full
                                            // QuestionRecordBean. Any other JSON is taken as the
                                            // record string itself and wrapped in a bean with type
                                            // 2 and an empty answer time. If parsing fails, bean
                                            // stays null and the dialog is just closed, with no
                                            // navigation.
                                            if (data.contains("answer_time")){
                                                try {
                                                    bean = GsonUtils.fromJson(data,QuestionRecordBean.class);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }else {
                                                bean = new QuestionRecordBean();
                                                bean.setType(2L);
                                                bean.setAnswer_time("");
                                                bean.setRecord_str(data);
                                            }
                                            if (bean != null){
                                                toView(bean);
                                            }

                                        } else {
                                            toAnswer(0);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        mView.hideDialog();
                                        ToastUtils.showLong("连接失败，请稍后重试");
                                    }
                                }));
                    } else {
                        ToastUtils.showLong("参数错误");
                        mView.hideDialog();
                        Log.e("YearsSubjectPresenter", "参数year不应为空");
                    }

                }
            }
        } catch (Exception e) {
            // Hides the dialog if setting up a request throws, so the wait dialog does not stay
            // open.
            mView.hideDialog();
            e.printStackTrace();
        }
    }

    /**
     * A record string with visible text is handed to the view's dialog together with its answer
     * time; a null bean or a blank string starts a fresh attempt instead.
     */
    private void toView(QuestionRecordBean bean) {
        if (bean != null && !StringUtils.isTrimEmpty(bean.getRecord_str())) {
            mView.showDialog(bean.getRecord_str(), bean.getAnswer_time());
        } else {
            toAnswer(0);
        }
    }

    /**
     * Sums the score column over the same question set that getQuestionList() selects in each
     * mode, and shows the total as text, for example 150 becomes "150". The cursor is closed in
     * finally on every path.
     */
    @Override
    public void getExamScore() {
        long score = 0;
        if (TiKuHelper.INSTANCE.yearInChapterListNew()){
            if (mChapterBean != null){
                Cursor cursor = null;
                try {
                    // The two LIKE patterns match the chapter query in refresh(): the number
                    // starts with the unit and contains the sub-unit.
                    cursor = SqLiteHelper.getInstance().getDaoSession().getDatabase().rawQuery("select sum(score) from question_bean where number like ? and number like ?",
                            new String[]{mChapterBean.getUnit() + "%", "%" + mChapterBean.getChapterTwo().get(childPosition).getUnit() + "%"});
                    // If the query throws, score stays 0, and in chapter mode "0" is still shown.
                    cursor.moveToFirst();
                    score = cursor.getLong(0);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                mView.updateExamScore(score + "");
            }

        }else {
            if (isFromYear) {
                if (year != null) {
                    Cursor cursor = null;
                    try {
                        // The year and the bank type are bound as strings; this path covers every
                        // unit of that year.
                        cursor = SqLiteHelper.getInstance().getDaoSession().getDatabase().rawQuery("select sum(score) from question_bean where year=? and question_ti_type= ?",
                                new String[]{String.valueOf(year), String.valueOf(TiKuHelper.INSTANCE.getTiKuType())});
                        cursor.moveToFirst();
                        score = cursor.getLong(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    mView.updateExamScore(score + "");
                } else {
                    Log.e("YearsSubjectPresenter", "参数year不应为空");
                }
            } else {
                if (mYearUnitBean != null) {
                    Cursor cursor = null;
                    try {
                        // Adds the unit as a third filter, so only the questions of this unit are
                        // summed.
                        cursor = SqLiteHelper.getInstance().getDaoSession().getDatabase().rawQuery("select sum(score) from question_bean where year=? and question_ti_type= ? and unit = ?",
                                new String[]{String.valueOf(mYearUnitBean.getYear()), String.valueOf(TiKuHelper.INSTANCE.getTiKuType()), String.valueOf(mYearUnitBean.getUnit())});
                        cursor.moveToFirst();
                        score = cursor.getLong(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    mView.updateExamScore(score + "");
                } else {
                    Log.e("YearsSubjectPresenter", "参数year不应为空");
                }
            }
        }
    }

    /**
     * Reloads the ordered question list for the current mode and pushes it to the view. If the
     * required field is null, questionList keeps its previous value and the view is not updated.
     */
    @Override
    public void getQuestionList() {
        if (TiKuHelper.INSTANCE.yearInChapterListNew()){
            if (mChapterBean != null){
                QueryBuilder<QuestionBean> userListQueryBuilder = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder();
                questionList = userListQueryBuilder.where(userListQueryBuilder.and(QuestionBeanDao.Properties.Number.like(mChapterBean.getUnit() + "%"), QuestionBeanDao.Properties.Number.like("%"+mChapterBean.getChapterTwo().get(childPosition).getUnit() + "%"))).orderRaw("number_number+0")
                        .list();
                mView.updateQuestionList(questionList);
            }
        }else {
            if (isFromYear) {
                if (year != null) {
                    // The where conditions are combined with AND: same bank type and same year, in
                    // numeric order of number_number.
                    questionList = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder()
                            .where(QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.INSTANCE.getTiKuType()), QuestionBeanDao.Properties.Year.eq(year))
                            .orderRaw("number_number+0").list();
                    mView.updateQuestionList(questionList);
                } else {
                    Log.e("YearsSubjectPresenter", "参数year不应为空");
                }
            } else {
                if (mYearUnitBean != null) {
                    // As the whole-year query, with the unit added as a third condition.
                    questionList = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder()
                            .where(QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.INSTANCE.getTiKuType()), QuestionBeanDao.Properties.Year.eq(mYearUnitBean.getYear()),
                                    QuestionBeanDao.Properties.Unit.eq(mYearUnitBean.getUnit()))
                            .orderRaw("number_number+0").list();
                    mView.updateQuestionList(questionList);
                } else {
                    Log.e("YearsSubjectPresenter", "参数year不应为空");
                }
            }
        }

    }

    /**
     * Finds the index in questionList of the question of the last answer in the JSON. For example,
     * answers for q7 and then q9 with questionList ids [q5, q7, q9] give 2. An empty or null
     * answer list, an empty questionList, or no matching id all give 0.
     */
    @Override
    public int getPosition(String json) {
        List<UserAnswerBean> answers = getUserAnswerList(json);
        int position = 0;
        if (answers != null && answers.size() > 0) {
            UserAnswerBean currentAnswerBean = answers.get(answers.size() - 1);
            if (questionList != null && questionList.size() > 0) {
                for (int i = 0; i < questionList.size(); i++) {
                    if (currentAnswerBean.getQuestion_id().equals(questionList.get(i).getQuestion_id())) {
                        position = i;
                        break;
                    }
                }
            }
        }
        return position;
    }

    @Override
    public List<UserAnswerBean> getUserAnswerList(String json) {
        // Parses a JSON array of UserAnswerBean with Gson; getPosition() treats a null or empty
        // result as no progress.
        List<UserAnswerBean> beans = GsonUtils.fromJson(json, GsonUtils.getListType(UserAnswerBean.class));
        return beans;
    }

    /**
     * Starts a fresh attempt: QuestionConstants gets the question list, the question types and an
     * empty answer list, and then the question-details screen opens at position with source_type
     * 2.
     */
    @Override
    public void toAnswer(int position) {
        mView.hideDialog();
        if (TiKuHelper.INSTANCE.yearInChapterListNew()){
            // The chapter branch publishes and navigates without checking questionList or
            // position, unlike the two branches below.
            QuestionConstants.setQuestionList(questionList);
            ArrayList<QuestionTypeBean> types = new ArrayList<>();
            // Until the intro request has succeeded, this loop is skipped and an empty type list
            // is published.
            if (introduceInfo  != null && introduceInfo.getQuestion_type() != null){
                for (int i = 0; i < introduceInfo.getQuestion_type().size(); i++) {
                    QuestionTypeBean typeBean = new QuestionTypeBean();
                    typeBean.setQuestion_type(introduceInfo.getQuestion_type().get(i).getQuestion_type());
                    typeBean.setQuestion_score(introduceInfo.getQuestion_type().get(i).getQuestion_score());
                    types.add(typeBean);
                }
            }
            QuestionConstants.setQuestionTypeList(types);
            QuestionConstants.setUserAnswerBean(new ArrayList<>());
            // The title joins the chapter title and the sub-entry title with "-"; "unit" carries
            // the chapter unit and "year_unit" the sub-unit.
            ARouter.getInstance()
                    .build("/module_tiku/TiKuExamQuestionDetailsActivity")
                    .withString("title",mChapterBean.getTitle() + "-" + mChapterBean.getChapterTwo().get(childPosition).getTitle())
                    .withString("time",time)
                    .withInt("position",position)
                    .withString("year",mChapterBean.getYear())
                    .withString("like",like)
                    .withString("unit",mChapterBean.getUnit())
                    .withString("year_unit", mChapterBean.getChapterTwo().get(childPosition).getUnit())
                    .withInt("source_type",2)
                    .navigation();
        }else {
            if (isFromYear) {
                if (mYearBean != null) {
                    // Navigation happens only for a valid index: with 20 questions, positions 0 to
                    // 19 open the screen, while 20 or an empty list do nothing apart from hiding
                    // the dialog.
                    if (questionList != null && questionList.size() > 0 && position < questionList.size()) {
                        QuestionConstants.setQuestionList(questionList);
                        QuestionConstants.setUserAnswerBean(new ArrayList<>());
                        // The question types come from the year bean itself, not from an intro
                        // request.
                        QuestionConstants.setQuestionTypeList(mYearBean.getQuestion_type());
                        ARouter.getInstance().build("/module_tiku/TiKuExamQuestionDetailsActivity")
                                .withString("title", mYearBean.getAnswer_title())
                                .withString("time", mYearBean.getDuration())
                                .withInt("position", position)
                                .withString("year", year)
                                .withString("like", like)
                                .withInt("source_type", 2)
                                .navigation();
                    }
                }
            } else {
                if (mYearUnitBean != null) {
                    if (questionList != null && questionList.size() > 0 && position < questionList.size()) {
                        QuestionConstants.setQuestionList(questionList);
                        QuestionConstants.setUserAnswerBean(new ArrayList<>());
                        QuestionConstants.setQuestionTypeList(mYearUnitBean.getQuestion_type());
                        // The title is year, "-", unit title; String.valueOf turns the unit's
                        // duration into the "time" string.
                        ARouter.getInstance().build("/module_tiku/TiKuExamQuestionDetailsActivity")
                                .withString("title", mYearUnitBean.getYear() + "-" + mYearUnitBean.getUnit_title())
                                .withString("time", String.valueOf(mYearUnitBean.getDuration()))
                                .withInt("position", position)
                                .withString("year", year)
                                .withString("like", like)
                                .withString("year_unit",mYearUnitBean.getUnit())
                                .withInt("source_type", 2)
                                .navigation();
                    }
                }
            }
        }
    }

    /**
     * Same routing as toAnswer(int), but QuestionConstants gets the given answers instead of an
     * empty list, and the "time" extra is the time argument rather than the intro or bean
     * duration.
     */
    @Override
    public void toAnswer(int position, List<UserAnswerBean> userAnswerBeans, String time) {
        mView.hideDialog();
        if (TiKuHelper.INSTANCE.yearInChapterListNew()) {
            QuestionConstants.setQuestionList(questionList);
            // The given answer list is published as it is, before the question types are built.
            QuestionConstants.setUserAnswerBean(userAnswerBeans);
            ArrayList<QuestionTypeBean> types = new ArrayList<>();
            if (introduceInfo != null && introduceInfo.getQuestion_type() != null){
                for (int i = 0; i < introduceInfo.getQuestion_type().size(); i++) {
                    QuestionTypeBean typeBean = new QuestionTypeBean();
                    typeBean.setQuestion_type(introduceInfo.getQuestion_type().get(i).getQuestion_type());
                    typeBean.setQuestion_score(introduceInfo.getQuestion_type().get(i).getQuestion_score());
                    types.add(typeBean);
                }
            }
            QuestionConstants.setQuestionTypeList(types);
            ARouter.getInstance()
                    .build("/module_tiku/TiKuExamQuestionDetailsActivity")
                    .withString("title",mChapterBean.getTitle() + "-" + mChapterBean.getChapterTwo().get(childPosition).getTitle())
                    .withString("time",time)
                    .withInt("position",position)
                    .withString("year",mChapterBean.getYear())
                    .withString("like",like)
                    .withString("unit",mChapterBean.getUnit())
                    .withString("year_unit", mChapterBean.getChapterTwo().get(childPosition).getUnit())
                    .withInt("source_type",2)
                    .navigation();
        } else {
            if (isFromYear) {
                if (mYearBean != null) {
                    // The same index check as toAnswer(int): out-of-range positions or an empty
                    // list do nothing apart from hiding the dialog.
                    if (questionList != null && questionList.size() > 0 && position < questionList.size()) {
                        QuestionConstants.setQuestionList(questionList);
                        QuestionConstants.setUserAnswerBean(userAnswerBeans);
                        QuestionConstants.setQuestionTypeList(mYearBean.getQuestion_type());
                        ARouter.getInstance().build("/module_tiku/TiKuExamQuestionDetailsActivity")
                                .withString("title", mYearBean.getAnswer_title())
                                .withString("time", time)
                                .withInt("position", position)
                                .withString("year", year)
                                .withString("like", like)
                                .withInt("source_type", 2)
                                .navigation();
                    }
                }
            } else {
                if (mYearUnitBean != null) {
                    // The same index check as the whole-year branch, with the unit's question
                    // types and "year_unit" added.
                    if (questionList != null && questionList.size() > 0 && position < questionList.size()) {
                        QuestionConstants.setQuestionList(questionList);
                        QuestionConstants.setUserAnswerBean(userAnswerBeans);
                        QuestionConstants.setQuestionTypeList(mYearUnitBean.getQuestion_type());
                        ARouter.getInstance().build("/module_tiku/TiKuExamQuestionDetailsActivity")
                                .withString("title", mYearUnitBean.getYear() + "-" + mYearUnitBean.getUnit_title())
                                .withString("time", time)
                                .withInt("position", position)
                                .withString("year", year)
                                .withString("like", like)
                                .withString("year_unit",mYearUnitBean.getUnit())
                                .withInt("source_type", 2)
                                .navigation();
                    }
                }
            }
        }
    }

    /**
     * Reads no fields: it returns the questions for the given year in the current bank, ordered
     * numerically by number_number.
     */
    @Override
    public List<QuestionBean> getYearExamQuestionList(String year) {
        return SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder()
                .where(QuestionBeanDao.Properties.Year.eq(year), QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.INSTANCE.getTiKuType()))
                .orderRaw("number_number+0").build().list();
    }

    /**
     * Publishes the question list and the last attempt's parsed answers, then opens the score
     * screen with the last score and a title for the mode. Both values come from refresh() and
     * lastScore(), so a set that was never loaded sends nulls.
     */
    @Override
    public void goToTiKuScore() {
        QuestionConstants.setQuestionList(questionList);
        QuestionConstants.setUserAnswerBean(userAnswerBeanList);
        if (TiKuHelper.INSTANCE.yearInChapterListNew()) {
            ARouter.getInstance().build("/module_tiku/TiKuScoreActivity")
                    .withString("score",score)
                    .withInt("source_type",2)
                    .withString("title",mChapterBean.getTitle() + "-" + mChapterBean.getChapterTwo().get(childPosition).getTitle())
                    .navigation();
        } else {
            if (isFromYear) {
                // A blank answer title is sent as an empty string.
                ARouter.getInstance().build("/module_tiku/TiKuScoreActivity")
                        .withString("score",score)
                        .withInt("source_type",2)
                        .withString("title",TextUtils.isEmpty(mYearBean.getAnswer_title())?"":mYearBean.getAnswer_title())
                        .navigation();
            } else {
                ARouter.getInstance().build("/module_tiku/TiKuScoreActivity")
                        .withString("score",score)
                        .withInt("source_type",2)
                        .withString("title",mYearUnitBean.getYear() + "-" + mYearUnitBean.getUnit_title())
                        .navigation();
            }
        }
    }

    /**
     * Opens the answer-card screen with source_type 3, whereas the answering and score routes use
     * 2; this method publishes nothing to QuestionConstants.
     */
    @Override
    public void goToTiKuAnswerCard() {
        if (TiKuHelper.INSTANCE.yearInChapterListNew()) {
            // In chapter mode the "year" extra carries the chapter unit and "unit" carries the
            // sub-unit.
            ARouter.getInstance().build("/module_tiku/TiKuAnswerCardActivity")
                    .withString("year", mChapterBean.getUnit())
                    .withString("like", like)
                    .withString("unit",mChapterBean.getChapterTwo().get(childPosition).getUnit())
                    .withInt("source_type",3)
                    .withString("title",mChapterBean.getTitle() + "-" + mChapterBean.getChapterTwo().get(childPosition).getTitle())
                    .navigation();
        } else {
            if (isFromYear) {
                ARouter.getInstance().build("/module_tiku/TiKuAnswerCardActivity")
                        .withString("year", year)
                        .withString("like", like)
                        .withInt("source_type", 3)
                        .withString("title", TextUtils.isEmpty(mYearBean.getAnswer_title()) ? "" : mYearBean.getAnswer_title())
                        .navigation();
            } else {
                // For a year's unit, "year" is the year and "year_unit" is the unit, and the title
                // is the unit title alone.
                ARouter.getInstance().build("/module_tiku/TiKuAnswerCardActivity")
                        .withString("year", year)
                        .withString("like", like)
                        .withInt("source_type", 3)
                        .withString("title", mYearUnitBean.getUnit_title())
                        .withString("year_unit",mYearUnitBean.getUnit())
                        .navigation();
            }
        }
    }

}
