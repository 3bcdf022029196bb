/*
 * Drives the question-bank home screen. It fetches icons, banner ads, system messages and launch
 * data for the view, and keeps the on-device question, chapter, year, test-center and material
 * tables in step with the server. getQuestionListNew either loads the local data at once or calls
 * updateQuestionAndChapter, which zips one request per data set, each sent with the last sync time
 * kept by TiKuHelper. Each successful result is written through greenDAO, and then questions are
 * reloaded into QuestionConstants before mView.subDataReade is called. State is shared through the
 * TiKuHelper singleton, SqLiteHelper's sessions and preference keys, and in-progress answer
 * records, kept locally as "time;record" strings, are reconciled with the server.
 */
package com.lorlezo.module_tiku.presenter;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.aliyun.utils.NetWatchdog;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.base.BaseApplication;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.App.AppStartDataBean;
import com.lorlezo.lib_model.bean.App.StartImages;
import com.lorlezo.lib_model.bean.BaseListObjectDto;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.personal.SystemMessageData;
import com.lorlezo.lib_model.bean.personal.SystemMessageNum;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.ChapterListBean;
import com.lorlezo.lib_model.bean.tiku.ChapterYearListBean;
import com.lorlezo.lib_model.bean.tiku.DeleteMaterialsBean;
import com.lorlezo.lib_model.bean.tiku.LineTiKuHomeAdBean;
import com.lorlezo.lib_model.bean.tiku.MaterialsBean;
import com.lorlezo.lib_model.bean.tiku.MaterialsDataBean;
import com.lorlezo.lib_model.bean.tiku.QuestionListBean;
import com.lorlezo.lib_model.bean.tiku.QuestionRecordBean;
import com.lorlezo.lib_model.bean.tiku.QuestionTab;
import com.lorlezo.lib_model.bean.tiku.QuestionTypeBean;
import com.lorlezo.lib_model.bean.tiku.TestCenterBean;
import com.lorlezo.lib_model.bean.tiku.TiKuIconBean;
import com.lorlezo.lib_model.bean.tiku.YearBean;
import com.lorlezo.lib_model.bean.tiku.YearListBean;
import com.lorlezo.lib_model.bean.tiku.YearUnitBean;
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao;
import com.lorlezo.lib_model.greendao.gen.MaterialsBeanDao;
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao;
import com.lorlezo.lib_model.greendao.gen.QuestionTypeBeanDao;
import com.lorlezo.lib_model.greendao.gen.YearBeanDao;
import com.lorlezo.lib_model.greendao.gen.YearUnitBeanDao;
import com.lorlezo.lib_model.help.NoteHelper;
import com.lorlezo.lib_model.help.SQLTiKuHelper;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.SharePreferencesUserUtil;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku.contract.TiKuHomeContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function5;
import io.reactivex.functions.Function7;
import io.reactivex.functions.Function8;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Presenter for TiKuHomeContract; mView and addDispose come from BasePresenter. Request callbacks
 * that touch mView are observed on the main thread, while database writes run on io threads or in
 * AsyncTask background work.
 */
public class TiKuHomePresenter extends BasePresenter<TiKuHomeContract.View> implements TiKuHomeContract.Presenter {


    @SuppressLint("CheckResult")
    @Override
    public void getListIcon(String app_type) {
        // Fetches the icon list on an io thread and handles it on the main thread. A good
        // non-empty response also refreshes the "icon_cache" preference, which the error path
        // reads back, so the last good list is still shown after later network failures.
        addDispose(AllModelSingleton.INSTANCE.getMainModel().getIconList(app_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<List<TiKuIconBean>>() {
                            @Override
                            public void accept(List<TiKuIconBean> tiKuIconBeans) throws Exception {
                                // A null or empty list is neither cached nor shown, and the view
                                // keeps whatever icons it had; only the error branch falls back to
                                // the cache.
                                if (tiKuIconBeans != null && tiKuIconBeans.size() > 0) {
                                    SharedPreferencesUtil.getInstance().putValue("icon_cache", new Gson().toJson(tiKuIconBeans));
                                    mView.setTiKuIcon(tiKuIconBeans);
                                }

                            }
                        }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // The cache defaults to the empty string, which here means no list
                                // was ever cached and sends control to the placeholder branch.
                                String icon_cache = (String) SharedPreferencesUtil.getInstance().getValue("icon_cache", "");
                                if (icon_cache != null && !icon_cache.equals("")) {
                                    // The TypeToken carries the generic element type to Gson;
                                    // without it Gson would build untyped maps instead of
                                    // TiKuIconBean objects.
                                    List<TiKuIconBean> tiKuIconBeans = new Gson().<ArrayList<TiKuIconBean>>fromJson(icon_cache, new TypeToken<ArrayList<TiKuIconBean>>() {
                                    }.getType());
                                    // A cached list that decodes to zero items shows nothing and
                                    // does not fall through to the placeholders.
                                    if (tiKuIconBeans.size() > 0) {
                                        mView.setTiKuIcon(tiKuIconBeans);
                                    }
                                } else {
                                    // With no cache, four placeholder icons are built so the view
                                    // still has entries. The loop index picks the title (0 wrong
                                    // answers, 1 notes, 2 favorites, 3 comments) and each icon
                                    // gets an empty image URL.
                                    List<TiKuIconBean> di_icon = new ArrayList<>();
                                    for (int i = 0; i < 4; i++) {
                                        TiKuIconBean fake_icon = new TiKuIconBean();
                                        if (i == 0) {
                                            fake_icon.setTitle("错题");
                                            fake_icon.setImg_urls("");
                                        } else if (i == 1) {
                                            fake_icon.setTitle("笔记");
                                            fake_icon.setImg_urls("");
                                        } else if (i == 2) {
                                            fake_icon.setTitle("收藏");
                                            fake_icon.setImg_urls("");
                                        } else if (i == 3) {
                                            fake_icon.setTitle("评论");
                                            fake_icon.setImg_urls("");
                                        }
                                        di_icon.add(fake_icon);
                                    }
                                    mView.setTiKuIcon(di_icon);
                                }
                            }
                        }
                ));
    }

    @SuppressLint("CheckResult")
    @Override
    public void getAdList(String app_type) {
        // The four ad slot names go out as one JSON array string,
        // ["pop_ad","right_ad","banner_ad","icon_ad"], in a single request; only the banner part
        // of the response is used below.
        String ad_types = new Gson().toJson(new String[]{
                "pop_ad"
                , "right_ad"
                , "banner_ad"
                , "icon_ad"});
        addDispose(
                AllModelSingleton.INSTANCE.getTiKuLineModel().getAdList(ad_types)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<LineTiKuHomeAdBean>() {
                                    @Override
                                    public void accept(LineTiKuHomeAdBean response) throws Exception {
                                        LogUtils.d("devlog", this, "TiKuHomePresenter.onSuccess", "response", response);
                                        // A response without banner data leaves the banner as it
                                        // is; the banner is hidden only when the request itself
                                        // fails.
                                        if (response.getBanner_ad() != null) {
                                            mView.showBannerLayout(response.getBanner_ad());
                                        }
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable e) throws Exception {
                                        mView.hideBannerLayout();
                                        e.printStackTrace();
                                    }
                                }
                        )
        );
    }


    @SuppressLint("CheckResult")
    @Override
    public void getSystemMessage() {
        // The arguments "0", "1", "1", "0" are passed to getSystemMessage as they stand. Only the
        // first entry of a successful response is used: it is held until the unread count is
        // known, and then it is posted on the EventBus along with saving the count.
        addDispose(
                AllModelSingleton.INSTANCE.getMainModel().getSystemMessage("0", "1", "1", "0")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<BaseListObjectDto<SystemMessageData>>() {
                                    @Override
                                    public void accept(BaseListObjectDto<SystemMessageData> systemMessageData) throws Exception {
                                        // Only a non-null response whose code is the string "200"
                                        // and whose data list is non-empty goes on; any other
                                        // response ends the chain with no view or preference
                                        // change.
                                        if (systemMessageData != null && systemMessageData.getCode().equals("200")) {
                                            List<SystemMessageData> data = systemMessageData.getData();
                                            if (data != null && data.size() > 0) {
                                                SystemMessageData messageData = data.get(0);
                                                // The count request is chained inside the first
                                                // callback and registered with addDispose as well,
                                                // so it only starts once a message exists.
                                                addDispose(
                                                        AllModelSingleton.INSTANCE.getMainModel().getSystemMessageCount()
                                                                .subscribeOn(Schedulers.io())
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(new Consumer<SystemMessageNum>() {
                                                                    @Override
                                                                    public void accept(SystemMessageNum response) throws Exception {
                                                                        // A blank count drops both the count and the message
                                                                        // post.
                                                                        if (response != null && !StringUtils.isEmpty(response.getNum())) {
                                                                            try {
                                                                                // parseInt runs before anything is stored. A count
                                                                                // of "3" saves 3 under "system_message_count" and
                                                                                // then posts the message, while a non-numeric count
                                                                                // such as "abc" throws, is caught, and neither saves
                                                                                // nor posts.
                                                                                SharedPreferencesUtil.getInstance().putValue("system_message_count", Integer.parseInt(response.getNum()));
                                                                                EventBus.getDefault().post(messageData);
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }
                                                                }, new Consumer<Throwable>() {
                                                                    @Override
                                                                    public void accept(Throwable throwable) throws Exception {
                                                                        throwable.printStackTrace();
                                                                    }
                                                                })
                                                );
                                            }
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                    }
                                }
                        )
        );
    }

    @Override
    public void addReadSystemMessage() {
        // Marks messages as read on the server. The result is ignored and a failure is only
        // printed, so nothing on screen changes either way.
        AllModelSingleton.INSTANCE.getMainModel().readSystemMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object baseObjectDto) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }


    @SuppressLint("CheckResult")
    @Override
    public void getQuestionListNew(String app_type) {
        // Offline, a toast warns that answer records may be lost and the local tables are loaded
        // as they are; online, the server sync runs first. Both paths end by loading questions
        // and, when the current TiKuType has history cases, the case questions.
        boolean connected = NetworkUtils.isConnected();
        if (!connected) {
            ToastUtils.showShort("网络异常，您的答题记录存在丢失风险");
            queryQuestion();
            if (TiKuHelper.INSTANCE.isHaveHistoryCase(TiKuHelper.INSTANCE.getTiKuType())) {
                queryHistoryQuestion();
            }
        } else {
            updateQuestionAndChapter(app_type);
        }
    }

    /**
     * Builds one zipped request chosen by two flags: whether the bank has random subjects and
     * whether its type has history cases. This gives 8, 5, 7 or 4 sources. Each timed source asks
     * only for changes since the time TiKuHelper last stored for that data set, and each update
     * method stores the new time after writing.
     */
    @SuppressLint("CheckResult")
    private void updateQuestionAndChapter(String app_type) {

        // The raw Observable type lets the four branches assign zips with different combiner types
        // to one variable; every branch assigns it, so it is set before the subscribe at the end.
        Observable observable = null;
        // Random-subject chapters are synced only when this flag is set; the random chapter type
        // is read once here and captured by the combiner.
        if (TiKuHelper.INSTANCE.isHaveRandomSub()) {
            /**
             * 本身有随机做题
             */
            String random_ti_type = TiKuHelper.INSTANCE.getRandomTiKuType();
            // History-case data is added when the current TiKuType has cases; the case type read
            // next keys both the case requests and their sync times.
            if (TiKuHelper.INSTANCE.isHaveHistoryCase(TiKuHelper.INSTANCE.getTiKuType())) {
                /**
                 * 有随机+病例
                 */
                String history_case_type = TiKuHelper.INSTANCE.getHistoryCaseType();
                // Each source subscribes on its own io thread, so the requests run in parallel.
                // zip calls the combiner only after every source has emitted, so if any request
                // fails the combiner does not run, no data set is written and every sync time
                // stays as it was. getChapterList(0) carries no sync time and returns the full
                // year configuration each time.
                observable = Observable.zip(
                        AllModelSingleton.INSTANCE.getMainModel().getQuestionListNew(TiKuHelper.INSTANCE.getTiKuQuestionTime(app_type)).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getChapterListNew(TiKuHelper.INSTANCE.getTiKuChapterTime(app_type), app_type).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getChapterListNew(TiKuHelper.INSTANCE.getTiKuRandomTime(app_type), random_ti_type).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getChapterList(0).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getChapterListNew(TiKuHelper.INSTANCE.getTiKuHistoryCaseChapterTime(history_case_type), history_case_type).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getQuestionListNew(TiKuHelper.INSTANCE.getTiKuHistoryCaseTime(history_case_type), history_case_type).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getQuestionListMaterialsNew(TiKuHelper.INSTANCE.getTiKuMaterialsQuestionTime(app_type), app_type).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getQuestionListMaterialsNew(TiKuHelper.INSTANCE.getTiKuHistoryCaseMaterialsTime(history_case_type), history_case_type).subscribeOn(Schedulers.io()),
                        new Function8<BaseObjectDto<QuestionListBean>,
                                BaseObjectDto<ChapterListBean>,
                                BaseObjectDto<ChapterListBean>,
                                BaseObjectDto<YearListBean>,
                                BaseObjectDto<ChapterListBean>,
                                BaseObjectDto<QuestionListBean>,
                                BaseObjectDto<MaterialsDataBean>,
                                BaseObjectDto<MaterialsDataBean>,
                                Object>() {
                            @Override
                            public Object apply(BaseObjectDto<QuestionListBean> listBeanBaseObjectDto,
                                                BaseObjectDto<ChapterListBean> chapterListBeanBaseObjectDto,
                                                BaseObjectDto<ChapterListBean> randomChapterListBeanBaseObjectDto,
                                                BaseObjectDto<YearListBean> yearListBeanBaseObjectDto,
                                                BaseObjectDto<ChapterListBean> caseChapterListBeanBaseObjectDto,
                                                BaseObjectDto<QuestionListBean> caseQuestionListBeanBaseObjectDto,
                                                BaseObjectDto<MaterialsDataBean> materialsDataBeanBaseObjectDto,
                                                BaseObjectDto<MaterialsDataBean> caseMaterialsDataBeanBaseObjectDto) throws Exception {
                                // The combiner runs on the io thread of whichever source finished
                                // last. Each result is applied only when its code is "200" and its
                                // data is present; a skipped result keeps its stored time, so the
                                // next sync asks again from the same point.
                                if (listBeanBaseObjectDto.getCode().equals("200") &&
                                        listBeanBaseObjectDto.getData() != null) {
                                    // The question update runs on an AsyncTask, which reloads the
                                    // questions itself once the update is written.
                                    new UpDateQuestionAsyncTask(app_type).execute(listBeanBaseObjectDto.getData());//做题
                                }
                                // Chapter, random chapter, year, case-chapter and material updates
                                // run synchronously here, in this order, while question updates
                                // run on AsyncTasks and finish later.
                                if (chapterListBeanBaseObjectDto.getCode().equals("200") &&
                                        chapterListBeanBaseObjectDto.getData() != null) {
                                    updateChapter(chapterListBeanBaseObjectDto.getData(), app_type);//章节
                                }
                                if (randomChapterListBeanBaseObjectDto.getCode().equals("200") &&
                                        randomChapterListBeanBaseObjectDto.getData() != null) {
                                    // updateRandomChapter has no try/catch, so an exception there
                                    // leaves the combiner and sends the zip to its error path
                                    // (toast plus local load). Every update after it in this
                                    // combiner is then skipped.
                                    updateRandomChapter(randomChapterListBeanBaseObjectDto.getData(), random_ti_type);//章节
                                }
                                // The year list replaces its stored data wholesale, so it is
                                // applied on every successful sync rather than as a diff.
                                if (yearListBeanBaseObjectDto.getCode().equals("200") &&
                                        yearListBeanBaseObjectDto.getData() != null) {
                                    updateChapterList(yearListBeanBaseObjectDto.getData(), app_type);
                                }
                                if (caseChapterListBeanBaseObjectDto.getCode().equals("200") &&
                                        caseChapterListBeanBaseObjectDto.getData() != null) {
                                    updateCaseChapterList(caseChapterListBeanBaseObjectDto.getData(), history_case_type);
                                }
                                if (caseQuestionListBeanBaseObjectDto.getCode().equals("200") &&
                                        caseQuestionListBeanBaseObjectDto.getData() != null) {
                                    // The history-case task takes its case type from TiKuHelper
                                    // rather than from history_case_type, and reloads the case
                                    // questions when it is done.
                                    new UpDateHistoryCaseQuestionAsyncTask().execute(caseQuestionListBeanBaseObjectDto.getData());
                                }
                                if (materialsDataBeanBaseObjectDto.getCode().equals("200") &&
                                        materialsDataBeanBaseObjectDto.getData() != null) {
                                    updateMaterialsQuestion(materialsDataBeanBaseObjectDto.getData(), app_type);
                                }
                                if (caseMaterialsDataBeanBaseObjectDto.getCode().equals("200")
                                        && caseMaterialsDataBeanBaseObjectDto.getData() != null) {
                                    updateCaseMaterialsQuestion(caseMaterialsDataBeanBaseObjectDto.getData(), history_case_type);
                                }
                                // The value only signals completion; the subscriber ignores it.
                                return true;
                            }
                        });
            } else {
                /**
                 * 有随机
                 */
                observable = Observable.zip(
                        AllModelSingleton.INSTANCE.getMainModel().getQuestionListNew(TiKuHelper.INSTANCE.getTiKuQuestionTime(app_type)).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getChapterListNew(TiKuHelper.INSTANCE.getTiKuChapterTime(app_type), app_type).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getChapterListNew(TiKuHelper.INSTANCE.getTiKuRandomTime(TiKuHelper.INSTANCE.getTiKuType()), random_ti_type).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getChapterList(0).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getQuestionListMaterialsNew(TiKuHelper.INSTANCE.getTiKuMaterialsQuestionTime(app_type), app_type).subscribeOn(Schedulers.io()),
                        new Function5<BaseObjectDto<QuestionListBean>,
                                BaseObjectDto<ChapterListBean>,
                                BaseObjectDto<ChapterListBean>,
                                BaseObjectDto<YearListBean>,
                                BaseObjectDto<MaterialsDataBean>,
                                Object>() {
                            // Same steps as the eight-source combiner, without the history-case
                            // chapters, questions and materials.
                            @Override
                            public Object apply(BaseObjectDto<QuestionListBean> listBeanBaseObjectDto,
                                                BaseObjectDto<ChapterListBean> chapterListBeanBaseObjectDto,
                                                BaseObjectDto<ChapterListBean> randomChapterListBeanBaseObjectDto,
                                                BaseObjectDto<YearListBean> yearListBeanBaseObjectDto,
                                                BaseObjectDto<MaterialsDataBean> materialsDataBeanBaseObjectDto) throws Exception {
                                if (listBeanBaseObjectDto.getCode().equals("200") &&
                                        listBeanBaseObjectDto.getData() != null) {
                                    new UpDateQuestionAsyncTask(app_type).execute(listBeanBaseObjectDto.getData());//做题
                                }
                                if (chapterListBeanBaseObjectDto.getCode().equals("200") &&
                                        chapterListBeanBaseObjectDto.getData() != null) {
                                    updateChapter(chapterListBeanBaseObjectDto.getData(), app_type);//章节
                                }
                                if (randomChapterListBeanBaseObjectDto.getCode().equals("200") &&
                                        randomChapterListBeanBaseObjectDto.getData() != null) {
                                    updateRandomChapter(randomChapterListBeanBaseObjectDto.getData(), random_ti_type);//章节
                                }
                                if (yearListBeanBaseObjectDto.getCode().equals("200") &&
                                        yearListBeanBaseObjectDto.getData() != null) {
                                    updateChapterList(yearListBeanBaseObjectDto.getData(), app_type);
                                }
                                if (materialsDataBeanBaseObjectDto.getCode().equals("200") &&
                                        materialsDataBeanBaseObjectDto.getData() != null) {
                                    updateMaterialsQuestion(materialsDataBeanBaseObjectDto.getData(), app_type);
                                }
                                return true;
                            }
                        });
            }
        } else {
            if (TiKuHelper.INSTANCE.isHaveHistoryCase(TiKuHelper.INSTANCE.getTiKuType())) {
                /**
                 * 有病例
                 */
                String history_case_type = TiKuHelper.INSTANCE.getHistoryCaseType();
                // With history cases but no random subjects, seven sources are zipped. The
                // getChapterList(0) result is the third source here, so the combiner's parameter
                // order differs from the eight-source case.
                observable = Observable.zip(
                        AllModelSingleton.INSTANCE.getMainModel().getQuestionListNew(TiKuHelper.INSTANCE.getTiKuQuestionTime(app_type)).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getChapterListNew(TiKuHelper.INSTANCE.getTiKuChapterTime(app_type), app_type).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getChapterList(0).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getChapterListNew(TiKuHelper.INSTANCE.getTiKuHistoryCaseChapterTime(history_case_type), history_case_type).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getQuestionListNew(TiKuHelper.INSTANCE.getTiKuHistoryCaseTime(history_case_type), history_case_type).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getQuestionListMaterialsNew(TiKuHelper.INSTANCE.getTiKuMaterialsQuestionTime(app_type), app_type).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getQuestionListMaterialsNew(TiKuHelper.INSTANCE.getTiKuHistoryCaseMaterialsTime(history_case_type),
                                history_case_type).subscribeOn(Schedulers.io()),
                        new Function7<BaseObjectDto<QuestionListBean>,
                                BaseObjectDto<ChapterListBean>,
                                BaseObjectDto<YearListBean>,
                                BaseObjectDto<ChapterListBean>,
                                BaseObjectDto<QuestionListBean>,
                                BaseObjectDto<MaterialsDataBean>,
                                BaseObjectDto<MaterialsDataBean>,
                                Object>() {
                            // Apply order matches the eight-source combiner, minus the random
                            // chapter step.
                            @Override
                            public Object apply(BaseObjectDto<QuestionListBean> listBeanBaseObjectDto,
                                                BaseObjectDto<ChapterListBean> chapterListBeanBaseObjectDto,
                                                BaseObjectDto<YearListBean> yearListBeanBaseObjectDto,
                                                BaseObjectDto<ChapterListBean> caseChapterListBeanBaseObjectDto,
                                                BaseObjectDto<QuestionListBean> caseQuestionListBeanBaseObjectDto,
                                                BaseObjectDto<MaterialsDataBean> materialsDataBeanBaseObjectDto,
                                                BaseObjectDto<MaterialsDataBean> caseMaterialsDataBeanBaseObjectDto) throws Exception {
                                if (listBeanBaseObjectDto.getCode().equals("200") &&
                                        listBeanBaseObjectDto.getData() != null) {
                                    new UpDateQuestionAsyncTask(app_type).execute(listBeanBaseObjectDto.getData());//做题
                                }
                                if (chapterListBeanBaseObjectDto.getCode().equals("200") &&
                                        chapterListBeanBaseObjectDto.getData() != null) {
                                    updateChapter(chapterListBeanBaseObjectDto.getData(), app_type);//章节
                                }
                                if (yearListBeanBaseObjectDto.getCode().equals("200") &&
                                        yearListBeanBaseObjectDto.getData() != null) {
                                    updateChapterList(yearListBeanBaseObjectDto.getData(), app_type);
                                }
                                if (caseChapterListBeanBaseObjectDto.getCode().equals("200") &&
                                        caseChapterListBeanBaseObjectDto.getData() != null) {
                                    updateCaseChapterList(caseChapterListBeanBaseObjectDto.getData(), history_case_type);
                                }
                                if (caseQuestionListBeanBaseObjectDto.getCode().equals("200") &&
                                        caseQuestionListBeanBaseObjectDto.getData() != null) {
                                    new UpDateHistoryCaseQuestionAsyncTask().execute(caseQuestionListBeanBaseObjectDto.getData());
                                }
                                if (materialsDataBeanBaseObjectDto.getCode().equals("200") &&
                                        materialsDataBeanBaseObjectDto.getData() != null) {
                                    updateMaterialsQuestion(materialsDataBeanBaseObjectDto.getData(), app_type);
                                }
                                if (caseMaterialsDataBeanBaseObjectDto.getCode().equals("200")
                                        && caseMaterialsDataBeanBaseObjectDto.getData() != null) {
                                    updateCaseMaterialsQuestion(caseMaterialsDataBeanBaseObjectDto.getData(), history_case_type);
                                }
                                return true;
                            }
                        });
            } else {
                /**
                 * 无病例 无随机
                 */
                observable = Observable.zip(
                        AllModelSingleton.INSTANCE.getMainModel().getQuestionListNew(TiKuHelper.INSTANCE.getTiKuQuestionTime(app_type)).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getChapterListNew(TiKuHelper.INSTANCE.getTiKuChapterTime(app_type), app_type).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getChapterList(0).subscribeOn(Schedulers.io()),
                        AllModelSingleton.INSTANCE.getMainModel().getQuestionListMaterialsNew(TiKuHelper.INSTANCE.getTiKuMaterialsQuestionTime(app_type), app_type).subscribeOn(Schedulers.io()),
                        new Function4<BaseObjectDto<QuestionListBean>,
                                BaseObjectDto<ChapterListBean>,
                                BaseObjectDto<YearListBean>,
                                BaseObjectDto<MaterialsDataBean>,
                                Object>() {
                            // The smallest set of four sources: questions, chapters, the full year
                            // list and materials for app_type.
                            @Override
                            public Object apply(BaseObjectDto<QuestionListBean> listBeanBaseObjectDto,
                                                BaseObjectDto<ChapterListBean> chapterListBeanBaseObjectDto,
                                                BaseObjectDto<YearListBean> yearListBeanBaseObjectDto,
                                                BaseObjectDto<MaterialsDataBean> materialsDataBeanBaseObjectDto) throws Exception {
                                if (listBeanBaseObjectDto.getCode().equals("200") &&
                                        listBeanBaseObjectDto.getData() != null) {
                                    new UpDateQuestionAsyncTask(app_type).execute(listBeanBaseObjectDto.getData());//做题
                                }
                                if (chapterListBeanBaseObjectDto.getCode().equals("200") &&
                                        chapterListBeanBaseObjectDto.getData() != null) {
                                    updateChapter(chapterListBeanBaseObjectDto.getData(), app_type);//章节
                                }
                                if (yearListBeanBaseObjectDto.getCode().equals("200") &&
                                        yearListBeanBaseObjectDto.getData() != null) {
                                    updateChapterList(yearListBeanBaseObjectDto.getData(), app_type);
                                }
                                if (materialsDataBeanBaseObjectDto.getCode().equals("200") &&
                                        materialsDataBeanBaseObjectDto.getData() != null) {
                                    updateMaterialsQuestion(materialsDataBeanBaseObjectDto.getData(), app_type);
                                }
                                return true;
                            }
                        });
            }
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object b) throws Exception {
                        // This load can run before a question AsyncTask started by the combiner
                        // has written its batch. That task loads again in onPostExecute, so the
                        // view may be told twice that data is ready.
                        queryQuestion();
                        if (TiKuHelper.INSTANCE.isHaveHistoryCase(TiKuHelper.INSTANCE.getTiKuType())) {
                            queryHistoryQuestion();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure of any request the user sees the record-loss warning, and the
                        // screen falls back to the local tables as on the offline path.
                        throwable.printStackTrace();
                        ToastUtils.showShort("网络异常，您的答题记录存在丢失风险");
                        queryQuestion();
                        if (TiKuHelper.INSTANCE.isHaveHistoryCase(TiKuHelper.INSTANCE.getTiKuType())) {
                            queryHistoryQuestion();
                        }
                    }
                });

    }

    /**
     * Applies a chapter diff for app_type: it deletes the listed chapters, upserts the changed
     * ones, saves the new sync time and lets NoteHelper check chapter ids. The work runs inside a
     * transaction begun on app_type's database, and the sync time is saved only after the deletes
     * and upserts have all completed without an exception.
     */
    private void updateChapter(ChapterListBean chapterListBean, String app_type) {
        if (chapterListBean != null) {
            try {
                SqLiteHelper.getInstance().getDb(app_type).beginTransaction();
                /**
                 * 删除多余章节
                 */
                if (chapterListBean.getDelete() != null && chapterListBean.getDelete().size() > 0) {
                    // The delete list is turned back into text and parsed again. If that text
                    // contains "chapter_id" it is read as DeleteBean objects, otherwise as a list
                    // of plain id strings, so either server format is accepted.
                    String json = chapterListBean.getDelete().toString();
                    if (chapterListBean.getDelete().toString().contains("chapter_id")) {
                        ArrayList<ChapterListBean.DeleteBean> chapter_ids_version2 = new Gson().fromJson(json, new TypeToken<ArrayList<ChapterListBean.DeleteBean>>() {
                        }.getType());
                        for (ChapterListBean.DeleteBean bean : chapter_ids_version2) {
                            // Delete entries without a chapter id are skipped. Deletes match the
                            // chapter id together with the current TiKuType from TiKuHelper, not
                            // the app_type argument.
                            if (bean.getChapter_id() != null) {
                                SqLiteHelper.getInstance().getDaoSession()
                                        .getChapterBeanDao()
                                        .queryBuilder()
                                        .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                                ChapterBeanDao.Properties.Chapter_id.eq(bean.getChapter_id()))
                                        .buildDelete()
                                        .executeDeleteWithoutDetachingEntities();
                            }
                        }
                    } else {
                        ArrayList<String> chapter_ids = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        for (String chapter_id : chapter_ids) {
                            SqLiteHelper.getInstance().getDaoSession()
                                    .getChapterBeanDao()
                                    .queryBuilder()
                                    .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                            ChapterBeanDao.Properties.Chapter_id.eq(chapter_id))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                        }
                    }
                }
                /**
                 * 更新章节
                 */
                if (chapterListBean.getUpdate() != null && chapterListBean.getUpdate().size() > 0) {
                    for (int i = 0; i < chapterListBean.getUpdate().size(); i++) {
                        ChapterBean chapterBean = chapterListBean.getUpdate().get(i);
                        if (chapterBean != null) {
                            // Each updated chapter is stamped with app_type so its row records
                            // which bank it belongs to. Null entries are skipped, and each
                            // remaining chapter is upserted on its own.
                            chapterBean.setQuestionType(app_type);
                            SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().insertOrReplaceInTx(new ChapterBean[]{chapterBean});
                        }
                    }
                }
                // Because the time is saved after the writes, a caught failure above leaves the
                // old time, and the same diff is asked for again on the next sync.
                TiKuHelper.INSTANCE.saveTiKuChapterTime(app_type, chapterListBean.getTime());
                NoteHelper.INSTANCE.checkChapterId();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                SqLiteHelper.getInstance().getDb(app_type).setTransactionSuccessful();
                SqLiteHelper.getInstance().getDb(app_type).endTransaction();
            }
        }
    }

    /**
     * Same diff logic as updateChapter, applied to random-subject chapters. Every type filter and
     * stamp uses TiKuHelper's random type, and the parameter only keys the saved sync time. There
     * is no explicit transaction or try/catch, so failures propagate to the caller.
     */
    private void updateRandomChapter(ChapterListBean chapterListBean, String app_type) {
        if (chapterListBean != null) {
            /**
             * 删除多余章节
             */
            if (chapterListBean.getDelete() != null && chapterListBean.getDelete().size() > 0) {
                String json = chapterListBean.getDelete().toString();
                // The same text check as in updateChapter decides between the DeleteBean form and
                // the plain id-string form.
                if (chapterListBean.getDelete().toString().contains("chapter_id")) {
                    ArrayList<ChapterListBean.DeleteBean> chapter_ids_version2 = new Gson().fromJson(json, new TypeToken<ArrayList<ChapterListBean.DeleteBean>>() {
                    }.getType());
                    for (ChapterListBean.DeleteBean bean : chapter_ids_version2) {
                        if (bean.getChapter_id() != null) {
                            SqLiteHelper.getInstance().getDaoSession()
                                    .getChapterBeanDao()
                                    .queryBuilder()
                                    .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getRandomTiKuType()),
                                            ChapterBeanDao.Properties.Chapter_id.eq(bean.getChapter_id()))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                        }
                    }
                } else {
                    ArrayList<String> chapter_ids = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
                    }.getType());
                    for (String chapter_id : chapter_ids) {
                        SqLiteHelper.getInstance().getDaoSession()
                                .getChapterBeanDao()
                                .queryBuilder()
                                .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.INSTANCE.getRandomTiKuType()),
                                        ChapterBeanDao.Properties.Chapter_id.eq(chapter_id))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                    }
                }
            }
            /**
             * 更新章节
             */
            if (chapterListBean.getUpdate() != null && chapterListBean.getUpdate().size() > 0) {
                // Nulls are skipped while stamping, and then the whole list goes to one
                // insertOrReplaceInTx call, which greenDAO runs in its own transaction.
                for (int i = 0; i < chapterListBean.getUpdate().size(); i++) {
                    if (chapterListBean.getUpdate().get(i) != null) {
                        chapterListBean.getUpdate().get(i).setQuestionType(TiKuHelper.INSTANCE.getRandomTiKuType());
                    }
                }
                SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().insertOrReplaceInTx(chapterListBean.getUpdate());
            }
            TiKuHelper.INSTANCE.saveTiKuRandomTime(app_type, chapterListBean.getTime());
        }
    }

    /**
     * Replaces year-list data for app_type. Chapter lists, random-subject lists, lock lists and
     * random exam flags go to per-bank preferences, while years and test centers go to the
     * database. Missing chapter lists are saved as empty lists, so stale lists are cleared rather
     * than kept.
     */
    private void updateChapterList(YearListBean yearListBean, String app_type) {
        if (yearListBean != null) {
            try {
                SqLiteHelper.getInstance().getDb(app_type).beginTransaction();
                if (yearListBean.getChapter() != null && yearListBean.getChapter().size() > 0) {
                    // Preference keys are app_type followed by a suffix; for example, app_type "x"
                    // gives "xti_ku_sub_clock". This keeps each bank's lists apart.
                    SharePreferencesUserUtil.getInstance().putObject(app_type + "ti_ku_sub_clock",
                            (Serializable) yearListBean.getChapter());
                } else {
                    SharePreferencesUserUtil.getInstance().putObject(app_type + "ti_ku_sub_clock",
                            new ArrayList<ChapterBean>());
                }
                if (yearListBean.getDisorder_chapter() != null && yearListBean.getDisorder_chapter().size() > 0) {
                    SharePreferencesUserUtil.getInstance().putObject(app_type + "ti_ku_random_sub",
                            (Serializable) yearListBean.getDisorder_chapter());
                } else {
                    SharePreferencesUserUtil.getInstance().putObject(app_type + "ti_ku_random_sub",
                            new ArrayList<ChapterBean>());
                }
                // Year rows are rebuilt here only when TiKuHelper reports that years are not
                // delivered inside the chapter list. An empty year list leaves the existing rows
                // untouched. Otherwise the year, unit and question-type rows for the current
                // TiKuType are deleted before saveData inserts the new set with plain inserts.
                if (!TiKuHelper.INSTANCE.yearInChapterListNew()) {
                    if (yearListBean.getYear() != null && yearListBean.getYear().size() > 0) {
                        SqLiteHelper.getInstance().getDaoSession().getYearBeanDao().queryBuilder()
                                .where(YearBeanDao.Properties.QuestionTiKuType.eq(TiKuHelper.INSTANCE.getTiKuType()))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                        SqLiteHelper.getInstance().getDaoSession().getYearUnitBeanDao()
                                .queryBuilder()
                                .where(YearUnitBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                        SqLiteHelper.getInstance().getDaoSession().getQuestionTypeBeanDao()
                                .queryBuilder()
                                .where(QuestionTypeBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                        saveData(app_type, yearListBean.getYear());
                        // Keeps the highest numeric year. For years "7", "12" and "abc" the loop
                        // ends with 12 and logs the parse failure for "abc"; if no year parses, 0
                        // is stored under "ti_ku_year".
                        int year = 0;
                        for (int i = 0; i < yearListBean.getYear().size(); i++) {
                            YearBean bean = yearListBean.getYear().get(i);
                            if (bean.getYear() != null) {
                                try {
                                    int t = Integer.parseInt(bean.getYear());
                                    if (t > year) {
                                        year = t;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        SharedPreferencesUtil.getInstance().putValue("ti_ku_year", year);
                    }
                }
                // A non-empty test-center list wipes every test-center and chapter-year row in the
                // session, not only this bank's, before saving. NoteHelper's copy is saved
                // separately, and a failure there does not stop the steps after it.
                if (yearListBean.getTest_center() != null && yearListBean.getTest_center().size() > 0) {
                    SqLiteHelper.getInstance().getDaoSession().getTestCenterBeanDao().deleteAll();
                    SqLiteHelper.getInstance().getDaoSession().getChapterYearListBeanDao().deleteAll();
                    saveEssentialData(app_type, yearListBean.getTest_center());
                    try {
                        NoteHelper.INSTANCE.saveTestChapterData((ArrayList<TestCenterBean>) yearListBean.getTest_center());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The random exam's answered flag and answer time are overwritten only when the
                // response carries a random-question block.
                if (yearListBean.getRand_question() != null) {
                    SharePreferencesUserUtil.getInstance().putValue("random_exam_answer",
                            yearListBean.getRand_question().getIs_answer());
                    SharePreferencesUserUtil.getInstance().putValue("random_exam_answer_time",
                            yearListBean.getRand_question().getAnswer_time());
                }
                // A missing lock list is stored as the empty string instead of a list, so readers
                // of these keys can get either a list or "".
                if (yearListBean.getChapter_new() != null) {
                    SharePreferencesUserUtil.getInstance().putObject(app_type + "lock_sub_list",
                            (Serializable) yearListBean.getChapter_new());
                } else {
                    SharePreferencesUserUtil.getInstance().putObject(app_type + "lock_sub_list",
                            "");
                }
                if (yearListBean.getYear_new() != null) {
                    SharePreferencesUserUtil.getInstance().putObject(app_type + "lock_year_list",
                            (Serializable) yearListBean.getYear_new());
                } else {
                    SharePreferencesUserUtil.getInstance().putObject(app_type + "lock_year_list",
                            "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                SqLiteHelper.getInstance().getDb(app_type).setTransactionSuccessful();
                SqLiteHelper.getInstance().getDb(app_type).endTransaction();
            }
        }
    }

    /**
     * Applies a history-case chapter diff inside a transaction on the history-case database,
     * matching and stamping rows by the app_type argument, which callers pass as the case type.
     * The transaction begins before the null check, so it is opened and ended even for a null
     * bean. The sync time is saved only when the bean is present and every step completed.
     */
    private void updateCaseChapterList(ChapterListBean chapterListBean, String app_type) {
        try {
            SqLiteHelper.getInstance().getHistoryCaseDb().beginTransaction();
            if (chapterListBean != null) {
                /**
                 * 删除多余章节
                 */
                if (chapterListBean.getDelete() != null && chapterListBean.getDelete().size() > 0) {
                    String json = chapterListBean.getDelete().toString();
                    if (chapterListBean.getDelete().toString().contains("chapter_id")) {
                        ArrayList<ChapterListBean.DeleteBean> chapter_ids_version2 = new Gson().fromJson(json, new TypeToken<ArrayList<ChapterListBean.DeleteBean>>() {
                        }.getType());
                        for (ChapterListBean.DeleteBean bean : chapter_ids_version2) {
                            if (bean.getChapter_id() != null) {
                                SqLiteHelper.getInstance().getCaseDaoSession()
                                        .getChapterBeanDao()
                                        .queryBuilder()
                                        .where(ChapterBeanDao.Properties.QuestionType.eq(app_type),
                                                ChapterBeanDao.Properties.Chapter_id.eq(bean.getChapter_id()))
                                        .buildDelete()
                                        .executeDeleteWithoutDetachingEntities();
                            }
                        }
                    } else {
                        ArrayList<String> chapter_ids = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        for (String chapter_id : chapter_ids) {
                            SqLiteHelper.getInstance().getCaseDaoSession()
                                    .getChapterBeanDao()
                                    .queryBuilder()
                                    .where(ChapterBeanDao.Properties.QuestionType.eq(app_type),
                                            ChapterBeanDao.Properties.Chapter_id.eq(chapter_id))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                        }
                    }
                }
                /**
                 * 更新章节
                 */
                if (chapterListBean.getUpdate() != null && chapterListBean.getUpdate().size() > 0) {
                    // All non-null chapters are stamped with the case type and upserted in one
                    // call on the case DAO session.
                    List<ChapterBean> update = chapterListBean.getUpdate();
                    for (int i = 0; i < update.size(); i++) {
                        if (update.get(i) != null) {
                            update.get(i).setQuestionType(app_type);
                        }
                    }
                    SqLiteHelper.getInstance().getCaseDaoSession()
                            .getChapterBeanDao()
                            .insertOrReplaceInTx(update);
                }
                TiKuHelper.INSTANCE.saveTiKuHistoryCaseChapterTime(app_type, chapterListBean.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqLiteHelper.getInstance().getHistoryCaseDb().setTransactionSuccessful();
            SqLiteHelper.getInstance().getHistoryCaseDb().endTransaction();
        }
    }


    /**
     * Applies a material diff for app_type. Entries with an id are deleted by that id parsed as a
     * long, updated materials are upserted one by one, and then the sync time is saved. An id that
     * is not a number, such as "m1", throws and is caught; this skips the remaining steps and
     * leaves the old sync time.
     */
    private void updateMaterialsQuestion(MaterialsDataBean bean, String app_type) {
        if (bean != null) {
            try {
                SqLiteHelper.getInstance().getDb(app_type).beginTransaction();
                if (bean.getDelete() != null && bean.getDelete().size() > 0) {
                    for (DeleteMaterialsBean deleteMaterialsBean : bean.getDelete()) {
                        // Entries with an empty or null id are skipped rather than deleted.
                        if (!TextUtils.isEmpty(deleteMaterialsBean.getMaterials_id())) {
                            SqLiteHelper.getInstance().getDaoSession(app_type).getMaterialsBeanDao()
                                    .queryBuilder()
                                    .where(MaterialsBeanDao.Properties.Materials_id.eq(Long.valueOf(deleteMaterialsBean.getMaterials_id())))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                        }
                    }
                }
                if (bean.getUpdate() != null && bean.getUpdate().size() > 0) {
                    for (MaterialsBean materialsBean : bean.getUpdate()) {
                        SqLiteHelper.getInstance().getDaoSession(app_type).getMaterialsBeanDao()
                                .insertOrReplace(materialsBean);
                    }
                }
                TiKuHelper.INSTANCE.saveTiKuMaterialsQuestionTime(app_type, bean.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                SqLiteHelper.getInstance().getDb(app_type).setTransactionSuccessful();
                SqLiteHelper.getInstance().getDb(app_type).endTransaction();
            }
        }
    }

    /**
     * Same steps as updateMaterialsQuestion, applied to history-case materials. The case type
     * passed as app_type picks the database and DAO session, and the sync time goes to
     * TiKuHelper's history-case material slot.
     */
    private void updateCaseMaterialsQuestion(MaterialsDataBean bean, String app_type) {
        if (bean != null) {
            try {
                SqLiteHelper.getInstance().getDb(app_type).beginTransaction();
                if (bean.getDelete() != null && bean.getDelete().size() > 0) {
                    for (DeleteMaterialsBean deleteMaterialsBean : bean.getDelete()) {
                        if (!TextUtils.isEmpty(deleteMaterialsBean.getMaterials_id())) {
                            SqLiteHelper.getInstance().getDaoSession(app_type).getMaterialsBeanDao()
                                    .queryBuilder()
                                    .where(MaterialsBeanDao.Properties.Materials_id.eq(Long.valueOf(deleteMaterialsBean.getMaterials_id())))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                        }
                    }
                }
                if (bean.getUpdate() != null && bean.getUpdate().size() > 0) {
                    for (MaterialsBean materialsBean : bean.getUpdate()) {
                        SqLiteHelper.getInstance().getDaoSession(app_type).getMaterialsBeanDao()
                                .insertOrReplace(materialsBean);
                    }
                }
                TiKuHelper.INSTANCE.setTimeKuHistoryCaseMaterialsTime(app_type, bean.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                SqLiteHelper.getInstance().getDb(app_type).setTransactionSuccessful();
                SqLiteHelper.getInstance().getDb(app_type).endTransaction();
            }
        }
    }


    @Override
    public void getTab(@NotNull String app_type) {
        // Titles are taken from every config entry, in list order.
        List<QuestionTab> config_question = TiKuHelper.INSTANCE.getTabList();
        String[] strings1 = new String[config_question.size()];
        for (int i = 0; i < config_question.size(); i++) {
            strings1[i] = config_question.get(i).getValue();
        }
        // Fragments are added in the same order but only for the six known keys, so an unknown key
        // gives a title with no fragment. Each key is compared separately, so a key listed twice
        // adds its fragment twice.
        for (QuestionTab config : config_question) {
            if (config.getKey().equals("chapter_list")) {
                mView.addSubjectMatterFragment();
            }
            if (config.getKey().equals("disorde_list")) {
                mView.addRandomSubjectFragment();
            }
            if (config.getKey().equals("year_list")) {
                // Year tabs use the health variant when TiKuHelper reports a health bank. For
                // example, keys chapter_list then year_list in a health bank add the subject
                // fragment, then the health year fragment, with both titles.
                if (TiKuHelper.INSTANCE.getIsHealth()) {
                    mView.addHealthYearFragment();
                } else {
                    mView.addYearTrueSubjectFragment();
                }
            }
            if (config.getKey().equals("rand_question")) {
                mView.addRandomThemeFragment();
            }
            if (config.getKey().equals("test_center")) {
                mView.addEssentialFragment();
            }
            if (config.getKey().equals("daily_question")) {
                mView.addDailyPracticeFragment();
            }
        }
        // An empty configuration adds no fragments and sends no tab data.
        if (strings1.length > 0) {
            mView.setTabData(strings1);
        }
    }

    @Override
    public void getStartNewData(String app_type) {
        // Loads launch configuration. When at least one start image exists, it stores the share
        // images, texts, share URL, title and content, and then picks one start image, saves it
        // and tells the view. With no start images, nothing is stored at all; failures are only
        // printed.
        addDispose(
                AllModelSingleton.INSTANCE.getMainModel().getStartData()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<AppStartDataBean>() {
                                    @Override
                                    public void accept(AppStartDataBean appStartDataBean) throws Exception {
                                        if (appStartDataBean.getStart_imgs() != null &&
                                                appStartDataBean.getStart_imgs().size() > 0
                                        ) {
                                            // start_count is read but not changed here; it only
                                            // selects the image below.
                                            int start_count = (Integer) SharedPreferencesUtil.getInstance().getValue("start_count", 0);
                                            /**
                                             * 模考必会分享
                                             */
                                            SharedPreferencesUtil.getInstance().putValue("exam_year_share_img",
                                                    appStartDataBean.getExam_year_share_img());
                                            SharedPreferencesUtil.getInstance().putValue("exam_share_img",
                                                    appStartDataBean.getExam_share_img());
                                            SharedPreferencesUtil.getInstance().putValue("rand_share_img",
                                                    appStartDataBean.getRand_share_img());
                                            SharedPreferencesUtil.getInstance().putObject("exam_share_txt",
                                                    appStartDataBean.getExam_share_txt());
                                            SharedPreferencesUtil.getInstance().putObject("sheet_share_txt",
                                                    appStartDataBean.getSheet_share_txt());

                                            SharedPreferencesUtil.getInstance().putValue("share_url_setting",
                                                    appStartDataBean.getMy_share_url());

                                            // Only the first two share strings are used: index 0
                                            // is the title and index 1 the content. Further
                                            // entries are ignored, and a one-entry array leaves
                                            // the stored content as it was.
                                            if (appStartDataBean.getMy_share_array() != null) {
                                                for (int i = 0; i < appStartDataBean.getMy_share_array().size(); i++) {
                                                    if (i == 0) {
                                                        SharedPreferencesUtil.getInstance().putValue("share_title_setting",
                                                                appStartDataBean.getMy_share_array().get(i));
                                                    } else if (i == 1) {
                                                        SharedPreferencesUtil.getInstance().putValue("share_content_setting",
                                                                appStartDataBean.getMy_share_array().get(i));
                                                    }
                                                }
                                            }

                                            if (appStartDataBean.getStart_imgs().size() > 0) {
                                                // The image index is start_count modulo the list
                                                // size, so a count of 5 with 3 images picks index 2;
                                                // the modulo keeps any non-negative count inside the
                                                // list.
                                                StartImages startImages = appStartDataBean.getStart_imgs().get(start_count % appStartDataBean.getStart_imgs().size());
                                                if (startImages != null) {
                                                    SharedPreferencesUtil.getInstance().putObject("START_IMAGES", startImages);
                                                    mView.showRightImg();
                                                }
                                            }
                                        }
                                    }
                                }
                                , new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable e) throws Exception {
                                        e.printStackTrace();
                                    }
                                }
                        )
        );
    }


    /**
     * 更新正在做题列表 log
     */
    public void updateQuestionDoing() {
        // Runs only when UserUtils reports isOnlyLogin and the device has network, and then syncs
        // answer records for sources 1, 3 and 4. Each call starts its own request and returns at
        // once, so this method does not wait for them.
        if (!UserUtils.Companion.isOnlyLogin() || !NetWatchdog.hasNet(BaseApplication.Companion.context())) {
            return;
        }
        updateQuestionDoing(1);//章节顺序练习
        updateQuestionDoing(3);
        updateQuestionDoing(4);//模拟考试
    }

    /**
     * Reconciles one source's in-progress record with the server; the local value is
     * "ctime;record" under TiKuHelper's key for the source. With a server record, an empty local
     * value takes the server's, a newer local time re-uploads the local record, a newer server
     * time overwrites the local one, and equal times change nothing. Without a server record, any
     * local record is uploaded.
     */
    @SuppressLint("CheckResult")
    private void updateQuestionDoing(int exam_source) {
        try {

            // The request is made and handled on an io thread with no switch to the main thread,
            // and nothing here touches the view. Failures are ignored, and the outer catch only
            // covers building the request.
            AllModelSingleton.INSTANCE.getMainModel().getQuestionRecord(exam_source + "", "0", "")
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            new Consumer<BaseObjectDto<Object>>() {

                                @Override
                                public void accept(BaseObjectDto<Object> t) throws Exception {

                                    // The data arrives as an untyped object and is serialized back
                                    // to JSON. Text containing "answer_time" is parsed as a
                                    // QuestionRecordBean; anything else is wrapped raw in a new
                                    // bean of type 4 with an empty answer time.
                                    String dataJson = GsonUtils.toJson(t.getData());
                                    QuestionRecordBean bean = null;

                                    if (dataJson.contains("answer_time")) {
                                        try {
                                            bean = GsonUtils.fromJson(dataJson, QuestionRecordBean.class);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        bean = new QuestionRecordBean();
                                        bean.setType(4L);
                                        bean.setAnswer_time("");
                                        bean.setRecord_str(dataJson);
                                    }
                                    if (bean != null) {
                                        // A server record counts as present only if both its
                                        // record string and ctime are non-blank after trimming.
                                        if (bean != null &&
                                                !StringUtils.isTrimEmpty(bean.getRecord_str()) &&
                                                !StringUtils.isTrimEmpty(bean.getCtime())) {
                                            //返回了具体内容
                                            String questionDoing = (String) SharePreferencesUserUtil.getInstance().getValue(TiKuHelper.INSTANCE.getQuestionDoingKey(exam_source), "");
                                            if (StringUtils.isTrimEmpty(questionDoing)) {
                                                SharePreferencesUserUtil.getInstance().putValue(
                                                        TiKuHelper.INSTANCE.getQuestionDoingKey(exam_source),
                                                        bean.getCtime() + ";" + bean.getRecord_str());
                                            } else {
                                                String[] questionDoingName = questionDoing.split(";");
                                                // Times compare as longs. A local "100;abc" against
                                                // a server ctime of 90 uploads "abc"; against 120 it
                                                // stores "120;" plus the server record; against 100
                                                // it does nothing.
                                                if (Long.valueOf(questionDoingName[0]) > Long.valueOf(bean.getCtime())) {
                                                    //原来本地会的更新一点，将原来的内容提交
                                                    addQuestionDoing(exam_source, questionDoingName[1]);
                                                } else if (Long.valueOf(questionDoingName[0]) < Long.valueOf(bean.getCtime())) {
                                                    //证明有多刷，覆盖本地记录
                                                    SharePreferencesUserUtil.getInstance().putValue(
                                                            TiKuHelper.INSTANCE.getQuestionDoingKey(exam_source),
                                                            bean.getCtime() + ";" + bean.getRecord_str());
                                                }
                                            }
                                        } else {
                                            //历史记录里面没有
                                            String questionDoing = (String) SharePreferencesUserUtil.getInstance().getValue(TiKuHelper.INSTANCE.getQuestionDoingKey(exam_source), "");
                                            // With no usable server record, a non-blank local
                                            // value is uploaded, and its second ";"-separated
                                            // field is sent as the record.
                                            if (!StringUtils.isTrimEmpty(questionDoing)) {
                                                String[] questionDoingName = questionDoing.split(";");
                                                addQuestionDoing(exam_source, questionDoingName[1]);
                                            }
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    public void addQuestionDoing(int exam_source, String record_str) {
        // Uploads a record for the source under the current TiKuType; the arguments "0", "0" and
        // "" are passed as they stand. It runs on an io thread, and a failure is ignored, leaving
        // the local value unchanged.
        AllModelSingleton.INSTANCE.getMainModel().addQuestionRecord(exam_source + "", record_str, "0", "0", "", TiKuHelper.INSTANCE.getTiKuType())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseObjectDto<Object>>() {

                    @Override
                    public void accept(BaseObjectDto<Object> dto) throws Exception {
                        // On success the local value becomes "server_time;record". A blank server
                        // time becomes "0", so record "abc" is stored as "0;abc", and any later
                        // positive server ctime counts as newer.
                        String server_time = dto.getServer_time();
                        if (StringUtils.isTrimEmpty(server_time)) {
                            server_time = "0";
                        }
                        SharePreferencesUserUtil.getInstance().putValue(
                                TiKuHelper.INSTANCE.getQuestionDoingKey(exam_source),
                                server_time + ";" + record_str);
                        LogUtils.iTag("addQuestionDoing success " + record_str);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 只返回随机 精华
     *
     * @param sub
     * @param app_type
     */
    @Override
    @SuppressLint("CheckResult")
    public void getRandomEssentialChapterList(int sub, @NotNull String app_type) {
        try {
            // Does nothing without network, so no "essential_update" is posted in that case.
            if (NetWatchdog.hasNet(BaseApplication.Companion.context())) {
                AllModelSingleton.INSTANCE.getMainModel().getChapterList(sub)
                        .doOnNext(new Consumer<BaseObjectDto<YearListBean>>() {
                            @Override
                            public void accept(BaseObjectDto<YearListBean> yearListBeanBaseObjectDto) throws Exception {
                                // Only a non-null response with code "200" and data is stored;
                                // other responses still reach the subscriber below.
                                if (yearListBeanBaseObjectDto != null &&
                                        yearListBeanBaseObjectDto.getCode().equals("200") &&
                                        yearListBeanBaseObjectDto.getData() != null) {
                                    YearListBean data = yearListBeanBaseObjectDto.getData();
                                    if (data.getTest_center() != null && data.getTest_center().size() > 0) {
                                        SqLiteHelper.getInstance().getDaoSession().getTestCenterBeanDao().deleteAll();
                                        SqLiteHelper.getInstance().getDaoSession().getChapterYearListBeanDao().deleteAll();
                                        saveEssentialData(app_type, data.getTest_center());
                                    }
                                    if (data.getRand_question() != null) {
                                        SharePreferencesUserUtil.getInstance().putValue("random_exam_answer",
                                                data.getRand_question().getIs_answer());
                                        SharePreferencesUserUtil.getInstance().putValue("random_exam_answer_time",
                                                data.getRand_question().getAnswer_time());
                                    }
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<BaseObjectDto<YearListBean>>() {
                                    // Listeners are told to refresh on success and on error alike,
                                    // so a failed request still prompts them to show the stored
                                    // data.
                                    @Override
                                    public void accept(BaseObjectDto<YearListBean> yearListBeanBaseObjectDto) throws Exception {
                                        //更新列表
                                        EventBus.getDefault().post("essential_update");
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        //更新列表
                                        EventBus.getDefault().post("essential_update");
                                    }
                                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {

    }

    /**
     * Flattens the year tree into three lists and inserts them in this order: question types, year
     * units, years. A year whose chapter_list is null or empty uses its year_unit list instead.
     * For example, one year with two units, each holding one question type, plus one type directly
     * on the year, gives three type rows, two unit rows and one year row.
     */
    private void saveData(String app_type, List<YearBean> list) {
        if (list != null && list.size() > 0) {
            List<QuestionTypeBean> typebeanlist = new ArrayList<>();
            List<YearUnitBean> yearunitbeanlist = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                YearBean yearBean = list.get(i);
                if (yearBean != null) {
                    yearBean.setQuestionTiKuType(app_type);
                    yearBean.__setDaoSession(SqLiteHelper.getInstance().getDaoSession());
                    List<YearUnitBean> chapter_list = yearBean.getChapter_list();
                    List<YearUnitBean> year_unit = yearBean.getYear_unit();
                    if (chapter_list == null ||
                            chapter_list.size() == 0) {
                        yearBean.setChapter_list(year_unit);
                        chapter_list = yearBean.getChapter_list();
                    }
                    // Types directly under a year get that year and the year's bank type; types
                    // under a unit also get the unit's name.
                    if (yearBean.getQuestion_type() != null) {
                        for (int k = 0; k < yearBean.getQuestion_type().size(); k++) {
                            if (yearBean.getQuestion_type().get(k) != null) {
                                yearBean.getQuestion_type().get(k).setYear(yearBean.getYear());
                                yearBean.getQuestion_type().get(k).setQuestion_ti_type(yearBean.getQuestionTiKuType());
                                typebeanlist.add(yearBean.getQuestion_type().get(k));
                            }
                        }
                    }
                    if (chapter_list != null) {
                        for (int j = 0; j < chapter_list.size(); j++) {
                            YearUnitBean yearUnitBean = chapter_list.get(j);
                            if (yearUnitBean != null) {
                                yearUnitBean.setYear(yearBean.getYear());
                                yearUnitBean.setQuestion_ti_type(app_type);
                                yearunitbeanlist.add(yearUnitBean);
                                List<QuestionTypeBean> question_type = yearUnitBean.getQuestion_type();
                                if (question_type != null) {
                                    for (int k = 0; k < question_type.size(); k++) {
                                        if (question_type.get(k) != null) {
                                            question_type.get(k).setYear(yearBean.getYear());
                                            question_type.get(k).setQuestion_ti_type(app_type);
                                            question_type.get(k).setUnit(yearUnitBean.getUnit());
                                            typebeanlist.add(question_type.get(k));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // These are plain inserts, so a key already present makes the call throw.
            // updateChapterList deletes the current type's rows before calling this.
            SqLiteHelper.getInstance().getDaoSession().getQuestionTypeBeanDao().insertInTx(typebeanlist);
            SqLiteHelper.getInstance().getDaoSession().getYearUnitBeanDao().insertInTx(yearunitbeanlist);
            SqLiteHelper.getInstance().getDaoSession().getYearBeanDao().insertInTx(list);
        }
    }

    /**
     * Stamps each test center and each of its non-null chapters with app_type, then upserts both
     * sets. A null or empty list writes nothing.
     */
    private void saveEssentialData(String app_type, List<TestCenterBean> list) {
        if (list != null && list.size() > 0) {
            List<ChapterYearListBean> chapter_list = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    list.get(i).setQuestionType(app_type);
                    // A test center with no chapter list is stored without chapter rows.
                    for (int k = 0; list.get(i).getChapter_list() != null && k < list.get(i).getChapter_list().size(); k++) {
                        if (list.get(i).getChapter_list().get(k) != null) {
                            list.get(i).getChapter_list().get(k).setQuestionType(app_type);
                            chapter_list.add(list.get(i).getChapter_list().get(k));
                        }
                    }
                }
            }
            SqLiteHelper.getInstance().getDaoSession().getTestCenterBeanDao().insertOrReplaceInTx(list);
            SqLiteHelper.getInstance().getDaoSession().getChapterYearListBeanDao().insertOrReplaceInTx(chapter_list);
        }
    }

    /**
     * Applies a question diff in the background. It first starts the answer-record sync, then
     * deletes the listed questions and upserts updates through SQLTiKuHelper inside a transaction
     * begun on app_type's database, and saves the sync time last. Only the first parameter is
     * used.
     */
    public class UpDateQuestionAsyncTask extends AsyncTask<QuestionListBean, Integer, Boolean> {

        /**
         * Picks the database for the transaction and the slot where the sync time is saved.
         */
        private String app_type;
        private QuestionListBean questionListBean;

        public UpDateQuestionAsyncTask(String app_type) {
            this.app_type = app_type;
        }

        @Override
        protected Boolean doInBackground(QuestionListBean... params) {
            // This only starts the record requests; the question writes below do not wait for
            // them.
            updateQuestionDoing();//检查答题进度
            this.questionListBean = params[0];
            if (questionListBean != null) {
                try {
                    SqLiteHelper.getInstance().getDb(app_type).beginTransaction();
                    /**
                     * 删除多余题目
                     */
                    if (questionListBean.getDelete() != null && questionListBean.getDelete().size() > 0) {
                        for (QuestionListBean.DeleteBean question_id : questionListBean.getDelete()) {
                            if (question_id != null) {
                                SQLTiKuHelper.INSTANCE.deleteQuestionByQuestionId(question_id.getQuestion_id());
                            }
                        }
                    }
                    /**
                     * 更新题目
                     */
                    if (questionListBean.getUpdate() != null && questionListBean.getUpdate().size() > 0) {
                        SQLTiKuHelper.INSTANCE.updateQuestion(questionListBean.getUpdate());
                    }
                    TiKuHelper.INSTANCE.setTiKuQuestionTime(app_type, questionListBean.getTime());
                } catch (java.lang.Exception e) {
                    // A failure returns false and leaves the old sync time, so the same diff is
                    // asked for again on the next sync.
                    return false;
                } finally {
                    SqLiteHelper.getInstance().getDb(app_type).setTransactionSuccessful();
                    SqLiteHelper.getInstance().getDb(app_type).endTransaction();
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean update) {
            // onPostExecute runs on the main thread and reloads the questions whatever the result.
            super.onPostExecute(update);
            queryQuestion();
        }
    }

    /**
     * Applies a history-case question diff on the history-case database, for the case type
     * TiKuHelper derives from the current TiKuType, and then reloads the case questions on the
     * main thread.
     */
    public class UpDateHistoryCaseQuestionAsyncTask extends AsyncTask<QuestionListBean, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(QuestionListBean... params) {
            // A null array skips all work and still reports success.
            if (params != null) {
                try {
                    String case_type = TiKuHelper.INSTANCE.getHistoryCaseType(TiKuHelper.INSTANCE.getTiKuType());
                    QuestionListBean questionListBean = params[0];
                    SqLiteHelper.getInstance().getHistoryCaseDb().beginTransaction();
                    /**
                     * 删除多余题目
                     */
                    if (questionListBean.getDelete() != null && questionListBean.getDelete().size() > 0) {
                        for (QuestionListBean.DeleteBean question_id : questionListBean.getDelete()) {
                            if (question_id != null) {
                                SQLTiKuHelper.INSTANCE.deleteCaseQuestionByQuestionId(question_id.getQuestion_id(), case_type);
                            }
                        }
                    }
                    /**
                     * 更新题目
                     */
                    if (questionListBean.getUpdate() != null && questionListBean.getUpdate().size() > 0) {
                        SQLTiKuHelper.INSTANCE.updateCaseQuestion(questionListBean.getUpdate(), case_type);
                    }
                    // The sync-time key is derived from the current TiKuType in the same way as
                    // case_type above.
                    TiKuHelper.INSTANCE.setTimeKuHistoryCaseTime(TiKuHelper.INSTANCE.getHistoryCaseType(TiKuHelper.INSTANCE.getTiKuType()), questionListBean.getTime());
                } catch (java.lang.Exception e) {
                    // Any failure, including a null batch, shows an update-failed toast and
                    // returns false without saving the sync time.
                    ToastUtils.showShort("更新病例病史 题库失败");
                    return false;
                } finally {
                    SqLiteHelper.getInstance().getHistoryCaseDb().setTransactionSuccessful();
                    SqLiteHelper.getInstance().getHistoryCaseDb().endTransaction();
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean update) {
            super.onPostExecute(update);
            queryHistoryQuestion();

        }
    }

    /**
     * Loads every question of the current TiKuType from the main DAO session into
     * QuestionConstants on an io thread, then calls mView.subDataReade on the main thread. The
     * view is notified on failure as well; the source emits once and does not complete.
     */
    private void queryQuestion() {
        addDispose(
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        long start = System.currentTimeMillis();
                        QuestionConstants.setNowQuestionList(
                                SqLiteHelper.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder()
                                        .where(QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.INSTANCE.getTiKuType()))
                                        .list()
                        );
                        emitter.onNext(true);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                                       @Override
                                       public void accept(Object aBoolean) throws Exception {
                                           mView.subDataReade();
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) throws Exception {
                                           mView.subDataReade();
                                       }
                                   }
                        )
        );
    }

    /**
     * Loads the case questions for the history-case type of the current TiKuType from the case DAO
     * session into QuestionConstants. Nothing is sent to the view on either outcome.
     */
    private void queryHistoryQuestion() {
        addDispose(
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        QuestionConstants.setNowCaseQuestionList(
                                SqLiteHelper.getInstance().getCaseDaoSession().getQuestionBeanDao().queryBuilder()
                                        .where(QuestionBeanDao.Properties.QuestionTiType.eq(
                                                TiKuHelper.INSTANCE.getHistoryCaseType(TiKuHelper.INSTANCE.getTiKuType())))
                                        .list()
                        );
                        emitter.onNext(true);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                                       @Override
                                       public void accept(Object aBoolean) throws Exception {
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) throws Exception {
                                       }
                                   }
                        )
        );
    }

}
