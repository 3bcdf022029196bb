/*
 * Submits a note written by the user and picks its destination by note type. Type "101" goes to
 * the server through the main model and type "102" through the IM model. Any other type is saved
 * through NoteHelper under the current bank type or the history-case type. refresh reads whether
 * the screen came from a history case, so it must run before addNoteContent for that choice to
 * apply. Outcomes reach the view as message strings.
 */
package com.lorlezo.module_tiku.presenter;

import android.annotation.SuppressLint;

import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.help.NoteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.IMModel;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.module_tiku.contract.TiKuWriteNotesEditTextContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

public class TiKuWriteNotesEditTextPresenter extends BasePresenter<TiKuWriteNotesEditTextContract.View> implements TiKuWriteNotesEditTextContract.Presenter {
    /**
     * Both models are taken from the shared singleton once, when the presenter is built.
     */
    MainModel mMainModel = AllModelSingleton.INSTANCE.getMainModel();
    IMModel mImModel = AllModelSingleton.INSTANCE.getIMModel();

    /**
     * Stays false until refresh reads the "is_case" intent extra, and it affects only local saves.
     */
    private boolean isFromHistoryCase = false;

    @Override
    public void refresh() {
        // Without an intent the flag keeps its previous value.
        if (mView.getIntent() != null) {
            isFromHistoryCase = mView.getIntent().getBooleanExtra("is_case", false);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void addNoteContent(String type, String courseId, String content, String qusetionId, String extra_type, String extra_pid, Boolean isNetIm) {
        // isNetIm is unboxed here, so it must be non-null for this type. true sends "2" and false
        // sends "1".
        if ("101".equals(type)) {//图鉴
            mMainModel.addSheetNoteContent(isNetIm ? "2" : "1", courseId, content, qusetionId, extra_type, extra_pid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> result) throws Exception {
                            if (result != null) {
                                // A non-null result posts the string event
                                // "sheet_write_note_success" on the default EventBus before the
                                // server message is shown. A null result shows nothing.
                                EventBus.getDefault().post("sheet_write_note_success");
                                mView.showLoadData(result.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showLoadData("提交失败");
                        }
                    });
        } else if ("102".equals(type)) {//视频笔记
            // courseId and qusetionId are not sent on this path; only the content and the two
            // extra values go with the fixed first argument "1".
            mImModel.addOrEditCourseNoteContent("1", content, extra_type, extra_pid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseObjectDto<Object>>() {
                        @Override
                        public void accept(BaseObjectDto<Object> result) throws Exception {
                            mView.showLoadData(result.getMessage());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showLoadData("提交失败");
                        }
                    });
        } else {
            // Local save, keyed by the history-case type when the screen came from a history case.
            // This path is the only one that hides the dialog, and it reports success or failure
            // from the callback's Boolean.
            NoteHelper.INSTANCE.saveNote(type, content, qusetionId, extra_type, extra_pid, isFromHistoryCase ? TiKuHelper.INSTANCE.getHistoryCaseType() : TiKuHelper.INSTANCE.getTiKuType(), new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    mView.hideDialog();
                    if (aBoolean) {
                        mView.showLoadData("提交成功");
                    } else {
                        mView.showLoadData("提交失败");
                    }
                    return null;
                }
            });
        }
    }
}
