/*
 * Sends a user's error report on a question to the server and tells the view when the request
 * ends. updateData picks the report type and calls the main model on an IO thread. It handles the
 * reply on the main thread and passes the subscription to addDispose.
 */
package com.lorlezo.module_tiku.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.module_tiku.contract.TiKuErrorCorrectionContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TiKuErrorCorrectionPresenter extends BasePresenter<TiKuErrorCorrectionContract.View> implements TiKuErrorCorrectionContract.Presenter {
    MainModel mMainModel = AllModelSingleton.INSTANCE.getMainModel();

    @Override
    public void refresh() {

    }

    @Override
    public void updateData(String question_id, String error_id, String content_text, String telphone_text, boolean flag, boolean is_sheet) {
        // is_sheet wins over flag: when is_sheet is true the type is "sheet" whatever flag is.
        // Otherwise flag true uses the history-case type and flag false uses the current question
        // bank type.
        String type = is_sheet ? "sheet" : flag ? TiKuHelper.INSTANCE.getHistoryCaseType() : TiKuHelper.INSTANCE.getTiKuType();
        addDispose(mMainModel.addQuestionFeedback(question_id, error_id, content_text, telphone_text, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Success and failure both call updateDataView, so the view is notified either
                // way; only the toast differs, reporting success here or a connection failure with
                // a retry hint.
                mView.updateDataView();
                ToastUtils.showLong("反馈成功");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.updateDataView();
                ToastUtils.showLong("连接失败，请稍后重试");
            }
        }));

    }
}
