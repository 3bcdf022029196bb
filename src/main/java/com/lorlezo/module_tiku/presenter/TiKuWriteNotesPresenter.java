/*
 * Loads and deletes notes for a question-bank screen, choosing a backend by the level string.
 * Level "101" goes to the MainModel sheet calls, "102" goes to the IMModel course calls, and any
 * other level goes to the general MainModel batch call or, for deletes, to NoteHelper. Requests
 * run on the io scheduler and answer on the main thread. Lists go to showNoteData and status
 * strings go to showCode, with "202" sent on every error path. The view supplies the sheet id and
 * the isFromHistoryCase flag, and that flag picks which of the two TiKuHelper type values is sent.
 */
package com.lorlezo.module_tiku.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean;
import com.lorlezo.lib_model.help.NoteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.IMModel;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.module_tiku.contract.TiKuWriteNotesContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class TiKuWriteNotesPresenter extends BasePresenter<TiKuWriteNotesContract.View> implements TiKuWriteNotesContract.Presenter {

    /**
     * Both models are fetched once from AllModelSingleton when the presenter is built and reused
     * for every request.
     */
    MainModel mMainModel = AllModelSingleton.INSTANCE.getMainModel();
    IMModel mImModel = AllModelSingleton.INSTANCE.getIMModel();

    @SuppressLint("CheckResult")
    @Override
    public void getDataBatch(String level, @NotNull String questionId, String point, int papertype, int next, @NotNull String keywords) {
        if ("101".equals(level)) {//我的答卷笔记
            // The sheet id comes from the view rather than from the questionId parameter. Night
            // mode is sent as "1" when NightModeUtil reports it and "0" otherwise. The last
            // argument is the history-case type when the view came from history cases, else the
            // normal question-bank type.
            mMainModel.getMySheetBatch(mView.getSheetId(), point,
                    NightModeUtil.isNightMode() ? "1" : "0", papertype,
                    next, "", "0", mView.isFromHistoryCase()?TiKuHelper.INSTANCE.getHistoryCaseType():TiKuHelper.INSTANCE.getTiKuType())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<TIKuNoteBean>>() {
                        @Override
                        public void accept(List<TIKuNoteBean> baseDto) throws Exception {
                            // A null list is dropped, so the view keeps whatever it already shows.
                            if (baseDto != null) {
                                mView.showNoteData(baseDto);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed load reports "202", the same value a failed delete reports,
                            // so the view handles both through showCode.
                            mView.showCode("202");
                        }
                    });
        } else if ("102".equals(level)) {//课程章节笔记
            // Course notes send neither keywords nor the history-case type; only the point, night
            // flag, papertype and next vary.
            mImModel.getCourseDetailBatch(point,
                    NightModeUtil.isNightMode() ? "1" : "0",
                    papertype, next, "0", "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<TIKuNoteBean>>() {
                        @Override
                        public void accept(List<TIKuNoteBean> baseDto) throws Exception {
                            mView.showNoteData(baseDto);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showCode("202");
                        }
                    });

        } else {
            // Any other level passes the level string itself along with the keywords, so this one
            // call serves every remaining level.
            mMainModel.getBatch(level, NightModeUtil.isNightMode() ? "1" : "0",
                    point, papertype, next, keywords, mView.isFromHistoryCase()?TiKuHelper.INSTANCE.getHistoryCaseType():TiKuHelper.INSTANCE.getTiKuType())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<TIKuNoteBean>>() {
                        @Override
                        public void accept(List<TIKuNoteBean> baseDto) throws Exception {
                            if (baseDto!=null) {
                                mView.showNoteData(baseDto);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showCode("202");
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void clearBatch(String level, String id, String userId) {
        if ("101".equals(level)) {
            // The argument order differs between the branches: clearSheetBatch takes userId first,
            // while clearCourseNote takes the note id first.
            mMainModel.clearSheetBatch(userId, id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> baseDto) throws Exception {
                            if (baseDto != null) {
                                // The server's own code is forwarded unchanged, so the view
                                // decides from it whether the delete worked.
                                mView.showCode(baseDto.getCode());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showCode("202");
                        }
                    });
        } else if ("102".equals(level)) {//删除课程笔记
            mImModel.clearCourseNote(id, userId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> baseDto) throws Exception {
                            mView.showCode(baseDto.getCode());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showCode("202");
                        }
                    });
        } else {
            // This branch deletes through a NoteHelper callback instead of an observable and turns
            // the Boolean into a status. For example, true leads to showCode("200") and false to
            // showCode("202").
            NoteHelper.INSTANCE.deleteNote(level, id, mView.isFromHistoryCase()?TiKuHelper.INSTANCE.getHistoryCaseType():TiKuHelper.INSTANCE.getTiKuType(), new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean success) {
                    if (success) {
                        mView.showCode("200");
                    } else {
                        mView.showCode("202");
                    }
                    // A Java implementation of a Kotlin Unit-returning function must return a
                    // value, and null is returned here.
                    return null;
                }
            });
        }
    }

    /**
     * Left empty, so in this presenter data is only loaded through explicit getDataBatch calls.
     */
    @Override
    public void refresh() {

    }
}
