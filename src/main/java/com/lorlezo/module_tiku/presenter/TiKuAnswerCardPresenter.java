/*
 * Loads the question list shown on an answer card from local greenDAO databases, and clears a
 * user's answer records both remotely and locally. updateData chooses a loader by sourceType: 1
 * loads a chapter in order, 3 loads by year and 7 loads a shuffled chapter. The loader runs on an
 * IO thread, and the view gets the list, or an empty list on error, through mView.updateDataView
 * on the main thread. Each loader builds a raw SQL WHERE fragment from the tiku type, the
 * "ti_ku_like_type" preference and the filter arguments. It then queries the question table
 * directly, or queries the wrong-answer or collection table and maps those rows back to
 * QuestionBean. For the chapter loaders, the row mappers and clearing, mView.isFromHistoryCase()
 * decides whether the case databases or the regular ones are used.
 */
package com.lorlezo.module_tiku.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.bean.tiku.WrongAnswerBean;
import com.lorlezo.lib_model.greendao.gen.MaterialsTagBeanDao;
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao;
import com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao;
import com.lorlezo.lib_model.greendao.gen.UserAnswerCacheBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_tiku.contract.TiKuAnswerCardContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class TiKuAnswerCardPresenter extends BasePresenter<TiKuAnswerCardContract.View> implements TiKuAnswerCardContract.Presenter {

    /**
     * Fetched once from the model singleton when the presenter is built. In this class it is used
     * only by clearUserAnswerRecord, for the remote clear request.
     */
    MainModel mMainModel = AllModelSingleton.INSTANCE.getMainModel();

    /**
     * Empty. Card data is loaded only through updateData and clearAnswerRecord.
     */
    @Override
    public void refresh() {

    }

    /**
     * chapterId is used only for sourceType 1 and 7, and year, yearUnit and yearunit only for
     * sourceType 3. yearList becomes a year filter only when the helper flags allow it. For
     * sourceType 7, when yearInChapterListNew() is true, nothing is loaded and the view receives
     * no callback. Any other sourceType hides the dialog and logs the value.
     */
    @Override
    public void updateData(int sourceType, int type, String year,
                           String yearUnit, String yearList, String chapterId, String questionTypeName,
                           int listType, int filterType, int wrongCount, String yearunit) {
        // Chapter questions in stored order. They come from getSubjectList, which sorts by s_num.
        if (sourceType == 1) {
            String finalLike = "";
            // The year restriction applies only when the random year/subject selection flag is off
            // and a like type is set (not -1). Otherwise finalLike stays empty, and getChapterSql
            // skips empty strings, so no year clause is added. Example: yearList "2019,2020" later
            // becomes " and year in (2019,2020) ".
            if (!TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne() && TiKuHelper.INSTANCE.getLikeType() != -1) {
                finalLike = yearList;
            }
            // finalLike is assigned twice, so it is not effectively final. This copy lets the
            // anonymous subscriber capture it.
            String finalMockId = finalLike;
            // subscribeOn(io) keeps the database queries off the main thread.
            // observeOn(mainThread) makes the view callbacks run on the UI thread.
            addDispose(Observable.create(new ObservableOnSubscribe<List<QuestionBean>>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<List<QuestionBean>> emitter) throws Exception {
                    // A null result only comes from an unknown listType. It is turned into onError
                    // so the error consumer below still answers the view.
                    if (getSubjectList(chapterId, type, questionTypeName, listType, filterType, wrongCount, finalMockId) == null) {
                        emitter.onError(new Throwable());
                    } else {
                        emitter.onNext(getSubjectList(chapterId, type, questionTypeName, listType, filterType, wrongCount, finalMockId));
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<QuestionBean>>() {
                @Override
                public void accept(List<QuestionBean> questionBeans) throws Exception {
                    mView.updateDataView(questionBeans);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On any failure the view gets an empty list, so the card is cleared rather
                    // than left waiting. The throwable itself is dropped.
                    mView.updateDataView(new ArrayList<>());
                }
            }));
        } else if (sourceType == 3) {
            addDispose(Observable.create(new ObservableOnSubscribe<List<QuestionBean>>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<List<QuestionBean>> emitter) throws Exception {
                    if (getYearList(year, yearUnit, type, questionTypeName, listType, filterType, wrongCount, yearunit) == null) {
                        emitter.onError(new Throwable());
                    } else {
                        emitter.onNext(getYearList(year, yearUnit, type, questionTypeName, listType, filterType, wrongCount, yearunit));
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<QuestionBean>>() {
                @Override
                public void accept(List<QuestionBean> questionBeans) throws Exception {
                    mView.updateDataView(questionBeans);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mView.updateDataView(new ArrayList<>());
                }
            }));
        } else if (sourceType == 7) {
            // The shuffled chapter list loads only when this helper check returns false.
            if (!TiKuHelper.INSTANCE.yearInChapterListNew()) {
                String chapterMockId = "";
                // The same year-restriction rule as sourceType 1.
                if (!TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne() && TiKuHelper.INSTANCE.getLikeType() != -1) {
                    chapterMockId = yearList;
                }
                String finalChapterMockId = chapterMockId;

                // getRandomSubjectList orders by random(), so each call gives a new question
                // order.
                addDispose(Observable.create(new ObservableOnSubscribe<List<QuestionBean>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<QuestionBean>> emitter) throws Exception {
                        if (getRandomSubjectList(chapterId, type, questionTypeName, listType, filterType, wrongCount, finalChapterMockId) == null) {
                            emitter.onError(new Throwable());
                        } else {
                            emitter.onNext(getRandomSubjectList(chapterId, type, questionTypeName, listType, filterType, wrongCount, finalChapterMockId));
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<QuestionBean>>() {
                    @Override
                    public void accept(List<QuestionBean> questionBeans) throws Exception {
                        mView.updateDataView(questionBeans);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors and unknown listType values both leave the view with an empty
                        // list.
                        mView.updateDataView(new ArrayList<>());
                    }
                }));
            }
        } else {
            // No async load starts on this path, so no updateDataView will follow. The dialog is
            // hidden here so it does not stay open.
            mView.hideDialog();
            LogUtils.eTag(TiKuAnswerCardPresenter.this.getClass().getSimpleName(), "sourceType类型异常:" + sourceType);
        }
    }

    /**
     * type is not used. The question list alone decides which records are cleared.
     */
    @Override
    public void clearAnswerRecord(int type, String year, String yearunit, String yearList, List<QuestionBean> list) {
        clearUserAnswerRecord(year, yearunit, yearList, list);
    }

    /**
     * 清除答题记录
     */
    @SuppressLint("CheckResult")
    private void clearUserAnswerRecord(String year, String yearunit, String yearList, List<QuestionBean> list) {
        // Joins question ids with commas and no trailing comma. Example: ids 12, 15, 20 give
        // "12,15,20".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                sb.append(list.get(i).getQuestion_id());
            } else {
                sb.append(list.get(i).getQuestion_id() + ",");
            }
        }
        // An empty list gives an empty string. The view is then refreshed with the same list, and
        // no request is sent and nothing is deleted.
        if (StringUtils.isTrimEmpty(sb.toString())) {
            mView.updateDataView(list);
            return;
        }
        // The server is asked to clear first, with two empty strings and the id list. The app type
        // is the history-case type when the view comes from a history case. Local rows are deleted
        // only after this request succeeds. year, yearunit and yearList are not passed on.
        mMainModel.clearUserAnswerRecord("", "", sb.toString(), mView.isFromHistoryCase() ? TiKuHelper.INSTANCE.getHistoryCaseType(TiKuHelper.INSTANCE.getTiKuType()) : TiKuHelper.INSTANCE.getTiKuType()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Runs on the main thread, because of observeOn. For each question it
                        // deletes the user answer, the answer cache and, if present, the materials
                        // tag from the case user session, all keyed by the history-case type.
                        if (mView.isFromHistoryCase()) {
                            String historyType = TiKuHelper.INSTANCE.getHistoryCaseType(TiKuHelper.INSTANCE.getTiKuType());
                            for (QuestionBean questionBean : list) {
                                SqLiteHelper.getInstance().
                                        getCaseUserDaoSession().
                                        getUserAnswerBeanDao().queryBuilder().
                                        where(UserAnswerBeanDao.Properties.Question_ti_type.eq(
                                                historyType),
                                                UserAnswerBeanDao.Properties.Question_id.eq(questionBean.getQuestion_id())).
                                        buildDelete().executeDeleteWithoutDetachingEntities();
                                SqLiteHelper.getInstance().
                                        getCaseUserDaoSession().
                                        getUserAnswerCacheBeanDao().queryBuilder().
                                        where(UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(
                                                historyType),
                                                UserAnswerCacheBeanDao.Properties.Question_id.eq(questionBean.getQuestion_id())).
                                        buildDelete().executeDeleteWithoutDetachingEntities();
                                // Materials tags are deleted only for a non-empty materials_id
                                // other than "0". The delete is keyed by material and app type,
                                // not by question, so every question sharing a material clears the
                                // same tag. Repeat deletes simply match no rows.
                                if (!TextUtils.isEmpty(questionBean.getMaterials_id()) && !questionBean.getMaterials_id().equals("0")) {
                                    SqLiteHelper.getInstance().
                                            getCaseUserDaoSession().
                                            getMaterialsTagBeanDao().queryBuilder().
                                            where(MaterialsTagBeanDao.Properties.App_type.eq(historyType),
                                                    MaterialsTagBeanDao.Properties.Materials_id.eq(questionBean.getMaterials_id())).
                                            buildDelete().executeDeleteWithoutDetachingEntities();
                                }
                            }
                        } else {
                            // The same three deletes against the regular user session, keyed by
                            // the current tiku type.
                            for (QuestionBean questionBean : list) {
                                SqLiteHelper.getInstance().
                                        getUserDaoSession().
                                        getUserAnswerBeanDao().queryBuilder().
                                        where(UserAnswerBeanDao.Properties.Question_ti_type.eq(
                                                TiKuHelper.INSTANCE.getTiKuType()),
                                                UserAnswerBeanDao.Properties.Question_id.eq(questionBean.getQuestion_id())).
                                        buildDelete().executeDeleteWithoutDetachingEntities();
                                SqLiteHelper.getInstance().
                                        getUserDaoSession().
                                        getUserAnswerCacheBeanDao().queryBuilder().
                                        where(UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(
                                                TiKuHelper.INSTANCE.getTiKuType()),
                                                UserAnswerCacheBeanDao.Properties.Question_id.eq(questionBean.getQuestion_id())).
                                        buildDelete().executeDeleteWithoutDetachingEntities();
                                if (!TextUtils.isEmpty(questionBean.getMaterials_id()) && !questionBean.getMaterials_id().equals("0")) {
                                    SqLiteHelper.getInstance().
                                            getUserDaoSession().
                                            getMaterialsTagBeanDao().queryBuilder().
                                            where(MaterialsTagBeanDao.Properties.App_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                                    MaterialsTagBeanDao.Properties.Materials_id.eq(questionBean.getMaterials_id())).
                                            buildDelete().executeDeleteWithoutDetachingEntities();
                                }
                            }

                        }
                        // The view receives the same QuestionBean objects that were passed in;
                        // nothing is reloaded from the database.
                        mView.updateDataView(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the local records stay as they were. The view is refreshed
                        // with the unchanged list and a short "connection failed, try again later"
                        // toast is shown.
                        mView.updateDataView(list);
                        ToastUtils.showShort("连接失败，请稍后重试");
                    }
                });
    }

    /**
     * Builds " question_ti_type = '<type>' and chapter_id=<chapterId>", with chapterId inserted
     * unquoted, and adds the like-type clause and getChapterSql's filters. listType 0 reads the
     * question table. listType 1 gives wrong questions and listType 2 gives collected questions.
     * Any other value returns null.
     */
    private List<QuestionBean> getSubjectList(String chapterId, int type, String questionTypeName, int listType, int filterType,
                                              int wrongCount, String yearList) {
        StringBuffer stringBuffer;
        if (mView.isFromHistoryCase()) {
            stringBuffer = new StringBuffer(" question_ti_type = '" + TiKuHelper.INSTANCE.getHistoryCaseType(TiKuHelper.INSTANCE.getTiKuType()) + "' and chapter_id=" + chapterId);
        } else {
            stringBuffer = new StringBuffer(" question_ti_type = '" + TiKuHelper.INSTANCE.getTiKuType() + "' and chapter_id=" + chapterId);
        }
        // Read on each call, defaulting to -1. 0 limits to questions with a non-empty media_id
        // other than '0'. 1 limits to case questions. Any other value adds nothing. The fragment
        // is applied as-is to whichever table is queried below, so those columns must exist there.
        int likeType = (int) SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1);
        if (likeType == 0) {
            stringBuffer.append(" and media_id is not null and trim(media_id)!='' and media_id != '0'");
        } else if (likeType == 1) {
            stringBuffer.append(" and is_case = 1");
        }
        // orderRaw("s_num+0") makes SQLite compare s_num as a number, so "2" sorts before "10".
        if (listType == 0) {//全部
            if (mView.isFromHistoryCase()) {
                return
                        SqLiteHelper.getInstance().getCaseDaoSession().getQuestionBeanDao().
                                queryBuilder().where(new WhereCondition.StringCondition(
                                getChapterSql(stringBuffer, type, questionTypeName, listType, filterType, wrongCount, yearList))).
                                orderRaw("s_num+0").
                                build().list();
            } else {
                return
                        SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().
                                queryBuilder().where(new WhereCondition.StringCondition(
                                getChapterSql(stringBuffer, type, questionTypeName, listType, filterType, wrongCount, yearList))).
                                orderRaw("s_num+0").
                                build().list();
            }
        } else if (listType == 1) {//错题
            // For type 1, wrong questions come from the wrong-answer table, filtered by the same
            // fragment, and are then resolved to questions by getQuestionBeanList. For other
            // types, all matching questions are loaded and kept only if the user's stored answer
            // differs from the correct one.
            if (type == 1) {
                if (mView.isFromHistoryCase()) {
                    return
                            getQuestionBeanList(
                                    SqLiteHelper.getInstance().getCaseUserDaoSession().getWrongAnswerBeanDao().
                                            queryBuilder().where(new WhereCondition.StringCondition(
                                            getChapterSql(stringBuffer, type, questionTypeName, listType, filterType, wrongCount, yearList))).
                                            orderRaw("s_num+0").
                                            build().list());
                } else {
                    return
                            getQuestionBeanList(
                                    SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().
                                            queryBuilder().where(new WhereCondition.StringCondition(
                                            getChapterSql(stringBuffer, type, questionTypeName, listType, filterType, wrongCount, yearList))).
                                            orderRaw("s_num+0").
                                            build().list());
                }
            } else {
                if (mView.isFromHistoryCase()) {
                    return getWrongQuestionBeanList(
                            SqLiteHelper.getInstance().getCaseDaoSession().getQuestionBeanDao().
                                    queryBuilder().where(new WhereCondition.StringCondition(getChapterSql(stringBuffer, type, questionTypeName, listType, filterType, wrongCount, yearList))).
                                    orderRaw("s_num+0").
                                    build().list());
                } else {
                    return getWrongQuestionBeanList(
                            SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().
                                    queryBuilder().where(new WhereCondition.StringCondition(getChapterSql(stringBuffer, type, questionTypeName, listType, filterType, wrongCount, yearList))).
                                    orderRaw("s_num+0").
                                    build().list());
                }
            }
        } else if (listType == 2) {//收藏
            // filterType is also passed to the row mapper, so filters 2 and 3 are checked again
            // when each collected row is resolved to a question.
            if (mView.isFromHistoryCase()) {
                return getQuestionBeanListByCollect(
                        SqLiteHelper.getInstance().getCaseUserDaoSession().getCollectionQuestionBeanDao().
                                queryBuilder().where(new WhereCondition.StringCondition(
                                getChapterSql(stringBuffer, type, questionTypeName, listType, filterType, wrongCount, yearList))).
                                orderRaw("s_num+0").
                                build().list(), filterType);
            } else {
                return getQuestionBeanListByCollect(
                        SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().
                                queryBuilder().where(new WhereCondition.StringCondition(
                                getChapterSql(stringBuffer, type, questionTypeName, listType, filterType, wrongCount, yearList))).
                                orderRaw("s_num+0").
                                build().list(), filterType);
            }
        } else {
            // Unknown listType: logged, and the null below makes updateData send an empty list.
            LogUtils.eTag(TiKuAnswerCardPresenter.this.getClass().getSimpleName(), "type2类型异常:" + listType);
        }
        return null;

    }

    /**
     * Same as getSubjectList, but it matches chapter_disorder_id and orders by random(), so each
     * call shuffles the list. Like getSubjectList, a history case reads the case databases.
     */
    private List<QuestionBean> getRandomSubjectList(String chapterId, int type, String questionTypeName, int listType, int filterType,
                                                    int wrongCount, String yearList) {
        // The WHERE fragment matches on chapter_disorder_id instead of chapter_id. The like-type
        // and filter clauses are the same as in getSubjectList.
        StringBuffer stringBuffer;
        if (mView.isFromHistoryCase()) {
            stringBuffer = new StringBuffer(" question_ti_type = '" + TiKuHelper.INSTANCE.getHistoryCaseType(TiKuHelper.INSTANCE.getTiKuType()) + "' and chapter_disorder_id=" + chapterId);
        } else {
            stringBuffer = new StringBuffer(" question_ti_type = '" + TiKuHelper.INSTANCE.getTiKuType() + "' and chapter_disorder_id=" + chapterId);
        }
        int likeType = (int) SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1);

        if (likeType == 0) {
            stringBuffer.append(" and media_id is not null and trim(media_id)!='' and media_id != '0'");
        } else if (likeType == 1) {
            stringBuffer.append(" and is_case = 1");
        }
        // The ternary picks the case or the regular DAO. The query, filters and mapping match the
        // listType 0 branch of getSubjectList.
        if (listType == 0) {//全部
            return
                    (mView.isFromHistoryCase() ? SqLiteHelper.getInstance().getCaseDaoSession().getQuestionBeanDao()
                            : SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao()).
                            queryBuilder().where(new WhereCondition.StringCondition(
                            getChapterSql(stringBuffer, type, questionTypeName, listType, filterType, wrongCount, yearList))).
                            orderRaw("random()").
                            build().list();
        } else if (listType == 1) {
            // Type 1 reads the wrong-answer table. Other types test stored user answers against
            // the correct answer. The shuffle happens before mapping, and mapping keeps the order.
            if (type == 1) {
                return
                        getQuestionBeanList(
                                (mView.isFromHistoryCase() ? SqLiteHelper.getInstance().getCaseUserDaoSession().getWrongAnswerBeanDao()
                                        : SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao()).
                                        queryBuilder().where(new WhereCondition.StringCondition(
                                        getChapterSql(stringBuffer, type, questionTypeName, listType, filterType, wrongCount, yearList))).
                                        orderRaw("random()").
                                        build().list());
            } else {
                return getWrongQuestionBeanList(
                        (mView.isFromHistoryCase() ? SqLiteHelper.getInstance().getCaseDaoSession().getQuestionBeanDao()
                                : SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao()).
                                queryBuilder().where(new WhereCondition.StringCondition(getChapterSql(stringBuffer, type, questionTypeName, listType, filterType, wrongCount, yearList))).
                                orderRaw("random()").
                                build().list());
            }
        } else if (listType == 2) {
            // Collected rows are shuffled, then resolved with filterType.
            return getQuestionBeanListByCollect(
                    (mView.isFromHistoryCase() ? SqLiteHelper.getInstance().getCaseUserDaoSession().getCollectionQuestionBeanDao()
                            : SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao()).
                            queryBuilder().where(new WhereCondition.StringCondition(
                            getChapterSql(stringBuffer, type, questionTypeName, listType, filterType, wrongCount, yearList))).
                            orderRaw("random()").
                            build().list(), filterType);
        } else {
            LogUtils.eTag(TiKuAnswerCardPresenter.this.getClass().getSimpleName(), "type2类型异常:" + listType);
        }
        // Only reached for an unknown listType.
        return null;
    }

    /**
     * Year loader. It always uses the regular sessions and getSql, so no yearList clause is added.
     * Results are sorted numerically by number_number.
     */
    private List<QuestionBean> getYearList(String year, String yearUnit, int type, String questionTypeName, int listType, int filterType, int wrongCount, String yearunit) {
        StringBuffer stringBuffer = new StringBuffer();
        // A non-empty yearunit wins. It matches numbers starting with the year, plus that unit.
        // Example: year "2019", yearunit "3" gives " question_ti_type = '<type>' and number like
        // '2019%' and unit = '3'". Otherwise year must equal <year>, and the unit is checked too
        // when yearUnit is non-empty.
        if (!TextUtils.isEmpty(yearunit)) {
            stringBuffer.append(" question_ti_type = '" + TiKuHelper.INSTANCE.getTiKuType() + "' and number like '" + year + "%' and unit = '" + yearunit + "'");
        } else {
            if (TextUtils.isEmpty(yearUnit)) {
                stringBuffer.append(" question_ti_type = '" + TiKuHelper.INSTANCE.getTiKuType() + "' and year=" + year);
            } else {
                stringBuffer.append(" question_ti_type = '" + TiKuHelper.INSTANCE.getTiKuType() + "' and year=" + year + " and unit = '" + yearUnit + "'");
            }
        }
        // Same like-type rule as the chapter loaders.
        int likeType = (int) SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1);

        if (likeType == 0) {
            stringBuffer.append(" and media_id is not null and trim(media_id)!='' and media_id != '0'");
        } else if (likeType == 1) {
            stringBuffer.append(" and is_case = 1 ");
        }
        if (listType == 0) {//全部
            return
                    SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().
                            queryBuilder().where(new WhereCondition.StringCondition(
                            getSql(stringBuffer, type, questionTypeName, listType, filterType, wrongCount))).
                            orderRaw("number_number+0").
                            build().list();
        } else if (listType == 1) {//错题
            // Type 1 reads the wrong-answer table. Other types compare stored user answers, as in
            // the chapter loaders.
            if (type == 1) {
                return getQuestionBeanList(
                        SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerBeanDao().
                                queryBuilder().where(new WhereCondition.StringCondition(
                                getSql(stringBuffer, type, questionTypeName, listType, filterType, wrongCount))).
                                orderRaw("number_number+0").
                                build().list());
            } else {
                return getWrongQuestionBeanList(
                        SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().
                                queryBuilder().where(new WhereCondition.StringCondition(
                                getSql(stringBuffer, type, questionTypeName, listType, filterType, wrongCount))).
                                orderRaw("number_number+0").
                                build().list());
            }

        } else if (listType == 2) {//收藏
            // Collected questions, re-checked against filterType during mapping.
            return getQuestionBeanListByCollect(
                    SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().
                            queryBuilder().where(new WhereCondition.StringCondition(
                            getSql(stringBuffer, type, questionTypeName, listType, filterType, wrongCount))).
                            orderRaw("number_number+0").
                            build().list(), filterType);
        } else {
            LogUtils.eTag(TiKuAnswerCardPresenter.this.getClass().getSimpleName(), "type2类型异常:" + listType);
        }
        return null;
    }


    /**
     * Resolves each wrong-answer row to its question by tiku type and question id, from the case
     * or the regular question database. Rows with no matching question are skipped, and the order
     * follows the input. Null or empty input gives an empty list. greenDAO's unique() throws if
     * more than one row matches.
     */
    public List<QuestionBean> getQuestionBeanList(List<WrongAnswerBean> mDataList) {
        List<QuestionBean> mQuestionBeanList = new ArrayList<>();
        if (mView.isFromHistoryCase()) {
            if (mDataList != null && mDataList.size() > 0) {
                for (WrongAnswerBean wrongAnswerBean : mDataList) {
                    QuestionBean questionBean = SqLiteHelper.getInstance().getCaseDaoSession().getQuestionBeanDao().
                            queryBuilder().where(QuestionBeanDao.Properties.QuestionTiType.eq(wrongAnswerBean.getQuestion_ti_type()),
                            QuestionBeanDao.Properties.Question_id.eq(wrongAnswerBean.getQuestion_id())).unique();
                    if (questionBean != null) {
                        mQuestionBeanList.add(questionBean);
                    }
                }
            }
        } else {
            if (mDataList != null && mDataList.size() > 0) {
                for (WrongAnswerBean wrongAnswerBean : mDataList) {
                    QuestionBean questionBean = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().
                            queryBuilder().where(QuestionBeanDao.Properties.QuestionTiType.eq(wrongAnswerBean.getQuestion_ti_type()),
                            QuestionBeanDao.Properties.Question_id.eq(wrongAnswerBean.getQuestion_id())).unique();
                    if (questionBean != null) {
                        mQuestionBeanList.add(questionBean);
                    }
                }
            }
        }
        return mQuestionBeanList;
    }


    /**
     * Keeps a question only when a stored user answer exists for its id and type and differs from
     * getAnswer(). Example: correct answer "B" and stored "C" means it is kept. Stored "B", or no
     * stored answer, means it is dropped. Input order is kept, and null or empty input gives an
     * empty list.
     */
    public List<QuestionBean> getWrongQuestionBeanList(List<QuestionBean> mDataList) {
        List<QuestionBean> mQuestionBeanList = new ArrayList<>();
        if (mView.isFromHistoryCase()) {
            if (mDataList != null && mDataList.size() > 0) {
                for (QuestionBean questionBean : mDataList) {
                    UserAnswerBean userAnswerBean = SqLiteHelper.getInstance().getCaseUserDaoSession().getUserAnswerBeanDao().queryBuilder().
                            where(com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao.Properties.Question_id.eq(questionBean.getQuestion_id()),
                                    com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao.Properties.Question_ti_type.eq(questionBean.getQuestionTiType()),
                                    com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao.Properties.User_answer.notEq(questionBean.getAnswer())).unique();
                    if (userAnswerBean != null) {
                        mQuestionBeanList.add(questionBean);
                    }
                }
            }
        } else {
            if (mDataList != null && mDataList.size() > 0) {
                for (QuestionBean questionBean : mDataList) {
                    UserAnswerBean userAnswerBean = SqLiteHelper.getInstance().getUserDaoSession().getUserAnswerBeanDao().queryBuilder().
                            where(com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao.Properties.Question_id.eq(questionBean.getQuestion_id()),
                                    com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao.Properties.Question_ti_type.eq(questionBean.getQuestionTiType()),
                                    com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao.Properties.User_answer.notEq(questionBean.getAnswer())).unique();
                    if (userAnswerBean != null) {
                        mQuestionBeanList.add(questionBean);
                    }
                }
            }
        }
        return mQuestionBeanList;
    }

    /**
     * Looks up each collected question by tiku type and id. filterType 2 also requires a media_id
     * that is not null, "0" or empty, and 3 requires Is_case "1". Any other value adds no
     * condition. A question that fails the condition, or is missing, is left out.
     */
    public List<QuestionBean> getQuestionBeanListByCollect(List<CollectionQuestionBean> mDataList, int filterType) {
        List<QuestionBean> mQuestionBeanList = new ArrayList<>();
        if (mDataList != null && mDataList.size() > 0) {
            for (CollectionQuestionBean collectionQuestionBean : mDataList) {
                QuestionBean questionBean;
                if (filterType == 2) {//只看带视频的题
                    if (mView.isFromHistoryCase()) {
                        questionBean = SqLiteHelper.getInstance().getCaseDaoSession().getQuestionBeanDao().queryBuilder().
                                where(QuestionBeanDao.Properties.QuestionTiType.eq(collectionQuestionBean.getQuestion_ti_type()),
                                        QuestionBeanDao.Properties.Question_id.eq(collectionQuestionBean.getQuestion_id()),
                                        QuestionBeanDao.Properties.Media_id.isNotNull(),
                                        QuestionBeanDao.Properties.Media_id.notEq("0"),
                                        QuestionBeanDao.Properties.Media_id.notEq("")).unique();
                    } else {
                        questionBean = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder().
                                where(QuestionBeanDao.Properties.QuestionTiType.eq(collectionQuestionBean.getQuestion_ti_type()),
                                        QuestionBeanDao.Properties.Question_id.eq(collectionQuestionBean.getQuestion_id()),
                                        QuestionBeanDao.Properties.Media_id.isNotNull(),
                                        QuestionBeanDao.Properties.Media_id.notEq("0"),
                                        QuestionBeanDao.Properties.Media_id.notEq("")).unique();
                    }

                } else if (filterType == 3) {//只看病例题
                    if (mView.isFromHistoryCase()) {
                        questionBean = SqLiteHelper.getInstance().getCaseDaoSession().getQuestionBeanDao().queryBuilder().
                                where(QuestionBeanDao.Properties.QuestionTiType.eq(collectionQuestionBean.getQuestion_ti_type()),
                                        QuestionBeanDao.Properties.Question_id.eq(collectionQuestionBean.getQuestion_id()),
                                        QuestionBeanDao.Properties.Is_case.eq("1")).unique();
                    } else {
                        questionBean = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder().
                                where(QuestionBeanDao.Properties.QuestionTiType.eq(collectionQuestionBean.getQuestion_ti_type()),
                                        QuestionBeanDao.Properties.Question_id.eq(collectionQuestionBean.getQuestion_id()),
                                        QuestionBeanDao.Properties.Is_case.eq("1")).unique();
                    }

                } else {//全部
                    if (mView.isFromHistoryCase()) {
                        questionBean = SqLiteHelper.getInstance().getCaseDaoSession().getQuestionBeanDao().queryBuilder().
                                where(QuestionBeanDao.Properties.QuestionTiType.eq(collectionQuestionBean.getQuestion_ti_type()),
                                        QuestionBeanDao.Properties.Question_id.eq(collectionQuestionBean.getQuestion_id())).unique();
                    } else {
                        questionBean = SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder().
                                where(QuestionBeanDao.Properties.QuestionTiType.eq(collectionQuestionBean.getQuestion_ti_type()),
                                        QuestionBeanDao.Properties.Question_id.eq(collectionQuestionBean.getQuestion_id())).unique();
                    }
                }
                // A null result means the question is missing or failed the filter. It is dropped,
                // so the output can be shorter than the collection list.
                if (questionBean != null) {
                    mQuestionBeanList.add(questionBean);
                }
            }
        }
        return mQuestionBeanList;
    }

    /**
     * Appends to the caller's buffer in place and returns the whole string, so the buffer must not
     * be reused for another query. Clauses are added in a fixed order: question type, wrong count,
     * then filterType. The full SQL is written to the log.
     */
    private String getSql(StringBuffer sql, int type, String questionTypeName, int listType, int filterType, int wrongCount) {
        // "全部" (all) means no question-type clause. A null questionTypeName would throw here.
        if (!questionTypeName.equals("全部")) {
            sql.append(" and " + getQuestionType(questionTypeName));
        }
        // A wrongCount of zero or below adds no wrong_count condition.
        if (wrongCount > 0) {
            sql.append(getWrong_num(wrongCount));
        }
        // 1 limits to is_high_test questions, 2 to questions with media and 3 to case questions.
        // Any other value adds no clause.
        if (filterType == 1) {
            sql.append(" and is_high_test = 1");
        } else if (filterType == 2) {
            sql.append(" and media_id is not null and trim(media_id)!='' and media_id != '0'");
        } else if (filterType == 3) {
            sql.append(" and is_case = 1");
        }
        LogUtils.e("liming", sql.toString());
        return sql.toString();
    }

    /**
     * The same clauses as getSql, followed by an optional year list.
     */
    private String getChapterSql(StringBuffer sql, int type, String questionTypeName, int listType, int filterType, int wrongCount, String yearList) {
        if (!questionTypeName.equals("全部")) {
            sql.append(" and " + getQuestionType(questionTypeName));
        }
        if (wrongCount > 0) {
            sql.append(getWrong_num(wrongCount));
        }
        if (filterType == 1) {
            sql.append(" and is_high_test = 1");
        } else if (filterType == 2) {
            sql.append(" and media_id is not null and trim(media_id)!='' and media_id != '0'");
        } else if (filterType == 3) {
            sql.append(" and is_case = 1");
        }
        // A blank yearList adds nothing. Otherwise it is inserted verbatim as an IN list. Example:
        // "2018,2019" gives " and year in (2018,2019) ".
        if (!StringUtils.isTrimEmpty(yearList)) {
            sql.append(" and year in (" + yearList + ") ");
        }
        LogUtils.e("liming", sql.toString());
        return sql.toString();
    }

    /**
     * Counts below 3 match exactly, and 3 or more match as a minimum, cast to a number with +0.
     * Example: 1 gives " and wrong_count = 1", and 5 gives " and wrong_count+0 >=5". The top
     * setting therefore means "at least".
     */
    private String getWrong_num(int wrongCount) {
        String wrong_num;
        if (wrongCount < 3) {
            wrong_num = " and wrong_count = " + wrongCount;
        } else {
            wrong_num = " and wrong_count+0 >=" + wrongCount;
        }
        return wrong_num;
    }

    /**
     * Maps the display name to a code through TiKuHelper. Codes A, B, C and X filter the
     * question_type column, and any other code filters the type column. Example: code "A" gives "
     * question_type = 'A' ". A null code would throw on the equals calls.
     */
    private String getQuestionType(String questionTypeName) {
        StringBuilder stringBuilder = new StringBuilder();
        String type = TiKuHelper.INSTANCE.getTypeByTypeName(questionTypeName);
        if (type.equals("A") || type.equals("B") || type.equals("C") || type.equals("X")) {
            stringBuilder.append(" question_type = '" + type + "' ");
        } else {
            stringBuilder.append(" type = '" + type + "' ");
        }

        return stringBuilder.toString();
    }


}
