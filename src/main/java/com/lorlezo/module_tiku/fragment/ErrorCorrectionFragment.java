/*
 * Lets the user send a correction for one question. initView titles the host activity and binds
 * three text fields and a submit button. initData reads the question id and two source flags from
 * the activity's intent, then subscribes to submit clicks. Each accepted click checks the network
 * and that some field has text, shows a wait dialog and passes the texts and flags to the
 * presenter. updateDataView then closes the dialog and the activity.
 */
package com.lorlezo.module_tiku.fragment;

import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.aliyunplayer.util.NetWatchdog;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.ErrorCorrectionActivity;
import com.lorlezo.module_tiku.contract.TiKuErrorCorrectionContract;
import com.lorlezo.module_tiku.presenter.TiKuErrorCorrectionPresenter;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * 错题纠正页面
 */
public class ErrorCorrectionFragment extends BasePresenterFragment<String, TiKuErrorCorrectionContract.View, TiKuErrorCorrectionContract.Presenter> implements TiKuErrorCorrectionContract.View {


    /**
     * Created with the fragment; getPresenter hands the same instance to the base class, and the
     * click handler calls it directly.
     */
    private TiKuErrorCorrectionPresenter mPresenter = new TiKuErrorCorrectionPresenter();
    private String question_id;
    private EditText et_title, et_other, et_explain;
    private TextView tv_submit;
    /**
     * Both flags start false, are overwritten from the intent in initData and are passed to the
     * presenter unchanged.
     */
    private boolean isFromHistoryCase = false;
    private boolean isFromSheet = false;
    @Override
    public int initLayoutId() {
        return R.layout.activity_error_correction;
    }

    @Override
    public void findViewById() {

    }


    @Override
    protected void initView() {
        // The casts below require the host to be an ErrorCorrectionActivity; any other activity
        // throws ClassCastException here.
        super.initView();
        ((ErrorCorrectionActivity) mActivity).setDefaultTitle(getContext().getString(R.string.error_correction));
        ((ErrorCorrectionActivity) mActivity).setDefaultTitleLine(0);
        et_title = mView.findViewById(R.id.et_title);
        et_other = mView.findViewById(R.id.et_other);
        et_explain = mView.findViewById(R.id.et_explain);
        tv_submit = mView.findViewById(R.id.tv_submit);
    }

    @Override
    public void initData() {
        // A missing "question_id" extra leaves this null, and null is what gets submitted; missing
        // flag extras fall back to false.
        question_id = mActivity.getIntent().getStringExtra("question_id");
        isFromHistoryCase = mActivity.getIntent().getBooleanExtra("is_case", false);
        isFromSheet = mActivity.getIntent().getBooleanExtra("is_sheet", false);
        // throttleFirst keeps the first click in each 300 ms window and drops the rest, so a quick
        // double tap sends one request.
        addDispose(RxView.clicks(tv_submit)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (NetWatchdog.hasNet(mActivity)) {
                            // Rejected only when all three fields are blank after trimming; for
                            // example a title of "  " with other text "x" passes.
                            if (StringUtils.isTrimEmpty(et_title.getText().toString()) && StringUtils.isTrimEmpty(et_other.getText().toString()) && StringUtils.isTrimEmpty(et_explain.getText().toString())) {
                                ToastUtils.showShort("内容不能为空");
                                return;
                            }
                            // The dialog stays up until updateDataView hides it.
                            showWaitDialog("加载中");
                            // The texts are sent as typed, not trimmed.
                            mPresenter.updateData(question_id,et_title.getText().toString(),et_other.getText().toString(),et_explain.getText().toString(),isFromHistoryCase,isFromSheet);
                        }else{
                            ToastUtils.showShort("当前无网络，请检查网络设置");
                        }


                    }
                }));
    }

    @NotNull
    @Override
    public IPresenter<TiKuErrorCorrectionContract.View> getPresenter() {
        return mPresenter;
    }

    /**
     * Hides the wait dialog and finishes the activity, which closes the correction page.
     */
    @Override
    public void updateDataView() {
        hideDialog();
        mActivity.finish();
    }
}
