/*
 * Backs a notes list screen that loads, saves and clears notes from one of three sources, plus
 * detail lookups that open other screens. refresh reads intent extras into isFromNote,
 * isFromCourseHome, isFromHistoryCase and sheetId, and every later method branches on those
 * fields, so refresh must run first or every call falls through to the default question-bank
 * branch with a null sheetId. Each request subscribes on the io scheduler and delivers on the main
 * thread, then reports to the view through callbacks such as showNoteData, addCommentNote and
 * clearResult. Results and failures are sent as code strings, and loading failures are treated as
 * the end of the list.
 */
package com.lorlezo.module_tiku.presenter;

import android.annotation.SuppressLint;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean;
import com.lorlezo.lib_model.bean.tiku.DailyPracticeQuestionListData;
import com.lorlezo.lib_model.bean.tiku.EssentialBean;
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean;
import com.lorlezo.lib_model.help.NoteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.help.WebManager;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.IMModel;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.module_tiku.contract.TiKuNotesContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * The branch order is the same in the load, save and clear methods: isFromNote is tested before
 * isFromCourseHome, so if both extras are true the sheet/note path wins, and the last branch is
 * the default when neither is set.
 */
public class TiKuNotesPresenter extends BasePresenter<TiKuNotesContract.View> implements TiKuNotesContract.Presenter {

    /**
     * Set only by refresh when the screen comes from a sheet or the course home, and read only by
     * the sheet load and sheet save calls, so it stays null on the default path.
     */
    private String sheetId;

    /**
     * Both models are taken from the shared singleton when the presenter is constructed, so every
     * request from this presenter goes through the same instances.
     */
    MainModel mMainModel = AllModelSingleton.INSTANCE.getMainModel();
    IMModel mImModel = AllModelSingleton.INSTANCE.getIMModel();


    /**
     * Public and false until refresh reads the intent, so code outside the presenter can read or
     * override the chosen source between calls.
     */
    public boolean isFromNote = false;
    public boolean isFromCourseHome = false;

    /**
     * Checked only inside the isFromNote branches, so it changes behaviour only when the screen
     * was opened from a sheet.
     */
    private Boolean isFromHistoryCase = false;

    @Override
    public void refresh() {
        // A missing extra reads as false, so an intent with none of these keys selects the default
        // branch in every method.
        isFromNote = mView.getIntent().getBooleanExtra("is_from_sheet", false);
        isFromCourseHome = mView.getIntent().getBooleanExtra("is_from_course_home", false);
        isFromHistoryCase = mView.getIntent().getBooleanExtra("is_case", false);
        // Only the sheet and course-home sources carry a sheet id, and on those screens the view
        // also hides its search.
        if (isFromNote || isFromCourseHome) {
            sheetId = mView.getIntent().getStringExtra("sheet_id");
            mView.hideSearch();
        }
    }

    /**
     * Picks one of four loads from the source flags and the optional type and pointId. Every path
     * ends in showNoteData on success or loadMoreNothing on error, so the view's paging treats a
     * failed page the same as an empty last page.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getDataBatch(@NotNull String key, int page, int pageSize, @NotNull String orderBy, @NotNull String commentId, String type, String pointId) {
        if (isFromNote) {
            if (isFromHistoryCase) {
                // The history-case load uses the full getMyBatch overload with the history-case
                // type, forwarding all filter arguments unchanged.
                mMainModel.getMyBatch(TiKuHelper.INSTANCE.getHistoryCaseType(), key, page, pageSize, orderBy, commentId, type, pointId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<TIKuNoteBean>>() {
                            @Override
                            public void accept(List<TIKuNoteBean> tiKuNoteBeans) throws Exception {
                                mView.showNoteData(tiKuNoteBeans);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.loadMoreNothing();
                            }
                        });
            } else {
                // The sheet load passes sheetId, empty strings and a literal "1" in place of the
                // caller's orderBy, commentId, type and pointId, so those arguments have no effect
                // here. isFromHistoryCase is always false in this else branch, so the last
                // argument always resolves to the question-bank type.
                mMainModel.getMySheetBatch(sheetId,
                        "",
                        key,
                        page,
                        pageSize,
                        "",
                        "1", isFromHistoryCase ? TiKuHelper.INSTANCE.getHistoryCaseType() : TiKuHelper.INSTANCE.getTiKuType())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<TIKuNoteBean>>() {
                            @Override
                            public void accept(List<TIKuNoteBean> tiKuNoteBeans) throws Exception {
                                // These debug logs are the only logging in the load paths, and
                                // they record the error message when a sheet load fails.
                                LogUtils.d("sheet get note result success");
                                mView.showNoteData(tiKuNoteBeans);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.d("sheet get note result fail " + throwable.getMessage());
                                mView.loadMoreNothing();
                            }
                        });
            }
        } else if (isFromCourseHome) {
            // The course-home load forwards only key, paging and orderBy, with two fixed "1"
            // values, and it ignores commentId, type and pointId.
            mImModel.getCourseHomeBatch(key, page, pageSize, orderBy, "1", "1").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<TIKuNoteBean>>() {
                        @Override
                        public void accept(List<TIKuNoteBean> tiKuNoteBeans) throws Exception {
                            mView.showNoteData(tiKuNoteBeans);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.loadMoreNothing();
                        }
                    });
        } else {
            // The filtered overload is used only when both type and pointId are non-null. If
            // either is null, the shorter overload runs and drops both, along with the
            // question-bank type.
            if (type != null && pointId != null) {

                mMainModel.getMyBatch(TiKuHelper.INSTANCE.getTiKuType(), key, page, pageSize, orderBy, commentId, type, pointId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<TIKuNoteBean>>() {
                            @Override
                            public void accept(List<TIKuNoteBean> tiKuNoteBeans) throws Exception {
                                mView.showNoteData(tiKuNoteBeans);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.loadMoreNothing();

                            }
                        });
            } else {

                mMainModel.getMyBatch(key, page, pageSize, orderBy, commentId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<TIKuNoteBean>>() {
                            @Override
                            public void accept(List<TIKuNoteBean> tiKuNoteBeans) throws Exception {
                                mView.showNoteData(tiKuNoteBeans);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.loadMoreNothing();
                            }
                        });
            }
        }

    }

    /**
     * Saves a note through the path chosen by the flags and reports the outcome with
     * addCommentNote. Server paths forward the response code, while NoteHelper's boolean callback
     * is turned into "200" for true and "404" for false, and a transport error also becomes "404".
     */
    @SuppressLint("CheckResult")
    @Override
    public void addNoteContent(@NotNull String commentId, @NotNull String title, @NotNull String source, @NotNull String postCommentIds, @NotNull String initialSource) {
        if (isFromNote) {
            if (isFromHistoryCase) {
                // Sheet notes from history cases are saved through NoteHelper with the
                // history-case type, not through the sheet endpoint.
                NoteHelper.INSTANCE.saveNote(commentId, title, source, postCommentIds, initialSource, TiKuHelper.INSTANCE.getHistoryCaseType(), new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        if (aBoolean) {
                            mView.addCommentNote("200");
                        } else {
                            mView.addCommentNote("404");
                        }
                        // The Kotlin Function1 must return Unit, and returning null from Java is
                        // accepted, because the caller does not use the value.
                        return null;
                    }
                });
            } else {
                // The sheet save is the only save call that sends sheetId, so it depends on
                // refresh having read sheet_id.
                mMainModel.addSheetNoteContent(commentId, sheetId, title, source, postCommentIds, initialSource).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseObjectDto<Object>>() {
                            @Override
                            public void accept(BaseObjectDto<Object> objectBaseObjectDto) throws Exception {
                                // If the response is null, no code is reported and the view gets
                                // no callback for this save.
                                if (objectBaseObjectDto != null) {
                                    mView.addCommentNote(objectBaseObjectDto.getCode());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.addCommentNote("404");
                            }
                        });
            }
        } else if (isFromCourseHome) {
            // The course-home save sends no source argument, only commentId, title, postCommentIds
            // and initialSource. Unlike the sheet path, it calls getCode without checking the
            // response for null.
            mImModel.addOrEditCourseNoteContent(commentId, title, postCommentIds, initialSource).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> objectBaseObjectDto) throws Exception {
                            mView.addCommentNote(objectBaseObjectDto.getCode());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.addCommentNote("404");
                        }
                    });
        } else {
            // isFromCourseHome is always false in this final else branch, so the type argument
            // always resolves to the question-bank type.
            NoteHelper.INSTANCE.saveNote(commentId, title, source, postCommentIds, initialSource, isFromCourseHome ? TiKuHelper.INSTANCE.getHistoryCaseType() : TiKuHelper.INSTANCE.getTiKuType(), new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    if (aBoolean) {
                        mView.addCommentNote("200");
                    } else {
                        mView.addCommentNote("404");
                    }
                    return null;
                }
            });
        }
    }


    /**
     * Fetches point details for a point and its following point. A null list is ignored silently,
     * and an error shows a long toast instead of a view callback.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getPointInfo(@NotNull String pointId, @NotNull String nextPointId) {
        mMainModel.getPointInfo(pointId, nextPointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<EssentialBean>>() {
                    @Override
                    public void accept(ArrayList<EssentialBean> essentialBeans) throws Exception {
                        if (essentialBeans != null) {
                            mView.showPointInfo(essentialBeans);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showLong("无法查看详情");
                    }
                });
    }

    /**
     * Clears notes through the branch chosen by the flags. Failures report "400" to clearResult,
     * while the save paths report "404", so the view must handle both codes.
     */
    @SuppressLint("CheckResult")
    @Override
    public void clearBatch(@NotNull String commentId, @NotNull String postCommentIds) {
        if (isFromNote) {
            if (isFromHistoryCase) {
                // The history-case clear uses the general clearBatch with the history-case type,
                // and a null response produces no callback.
                mMainModel.clearBatch(commentId, postCommentIds, TiKuHelper.INSTANCE.getHistoryCaseType())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseObjectDto<Object>>() {
                            @Override
                            public void accept(BaseObjectDto<Object> objectBaseObjectDto) throws Exception {
                                if (objectBaseObjectDto != null) {
                                    mView.clearResult(objectBaseObjectDto.getCode());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.clearResult("400");
                            }
                        });
            } else {
                // The sheet clear sends only the ids, not sheetId, and unlike the general
                // clearBatch branches it does not check the response for null.
                mMainModel.clearSheetBatch(commentId, postCommentIds).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseObjectDto<Object>>() {
                            @Override
                            public void accept(BaseObjectDto<Object> objectBaseObjectDto) throws Exception {
                                mView.clearResult(objectBaseObjectDto.getCode());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.clearResult("400");
                            }
                        });
            }
        } else if (isFromCourseHome) {
            // The IM model takes postCommentIds first and commentId second, the reverse of the
            // MainModel clear calls.
            mImModel.clearCourseNote(postCommentIds, commentId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> objectBaseObjectDto) throws Exception {
                            mView.clearResult(objectBaseObjectDto.getCode());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.clearResult("400");
                        }
                    });
        } else {
            // isFromCourseHome is always false in this final else branch, so the type argument
            // always resolves to the question-bank type.
            mMainModel.clearBatch(commentId, postCommentIds, isFromCourseHome ? TiKuHelper.INSTANCE.getHistoryCaseType() : TiKuHelper.INSTANCE.getTiKuType()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> objectBaseObjectDto) throws Exception {
                            if (objectBaseObjectDto != null) {
                                mView.clearResult(objectBaseObjectDto.getCode());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.clearResult("400");
                        }
                    });
        }
    }

    /**
     * Loads a video's details and opens the video player route. The wait dialog is shown before
     * the request and hidden on both the success and error paths, so the two must stay paired.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getVideoDetails(@NotNull String video_id) {

        mView.showWaitDialog("加载中");
        mImModel.getgetVodInfoById(video_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ItemVideoDetailsBean>() {
                    @Override
                    public void accept(ItemVideoDetailsBean videoDetailsBean) throws Exception {
                        // The whole details bean goes to the player as a Gson JSON string, and
                        // cate_name is sent as its own extra alongside it.
                        ARouter.getInstance().build("/course/NetVideoPlayActivity")
                                .withBoolean("isComment", true)
                                .withString("videoDetails", new Gson().toJson(videoDetailsBean))

                                .withString("cate_name", videoDetailsBean.getCate_name())
                                .navigation();

                        // The dialog is hidden only after navigation is requested. An exception
                        // thrown by the navigation chain would skip this call and be handed to
                        // RxJava's error handling, not to the error consumer.
                        mView.hideDialog();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.hideDialog();
                        // WebManager.setThrowable turns the error into the text shown in the short
                        // toast.
                        ToastUtils.showShort(WebManager.INSTANCE.setThrowable(e));
                    }
                });

    }

    /**
     * Fetches one daily-practice exam and opens its detail screen, passing data through the shared
     * static QuestionConstants list as well as the route extras.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getDailyDetailInfo(String exam_id) {
        mMainModel.getDailyDetailInfo(exam_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DailyPracticeQuestionListData>() {
                    @Override
                    public void accept(DailyPracticeQuestionListData beans) throws Exception {
                        // The list is cleared and then given only this result, so the detail
                        // screen opened with position 0 reads this exam and no entry left over
                        // from an earlier call.
                        QuestionConstants.mDailyPracticeList.clear();
                        QuestionConstants.mDailyPracticeList.add(beans);
                        // cate_name is passed as a Serializable under "title", and cate_id, not
                        // the requested exam_id, is sent back as "exam_id". is_wrong is fixed to
                        // false for this entry point.
                        ARouter.getInstance().build("/tiku/DailyPracticeDetailActivity")
                                .withSerializable("title", beans.getCate_name())
                                .withInt("position", 0)
                                .withBoolean("is_wrong", false)
                                .withString("exam_id", beans.getCate_id())
                                .navigation();
                    }
                }, new Consumer<Throwable>() {
                    // A failed load shows the error message and does not navigate.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Unlike getVideoDetails, no wait dialog is shown for this request, so
                        // only the toast reports the failure.
                        ToastUtils.showShort(WebManager.INSTANCE.setThrowable(throwable));

                    }
                });
    }
}
