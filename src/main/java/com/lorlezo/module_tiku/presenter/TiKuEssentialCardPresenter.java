/*
 * Drives the essentials card screen through the shared MainModel. One path fetches a point list
 * and shows it between a wait dialog and its dismissal. The other clears stored answers for a set
 * of points. Both run their request on the io scheduler and handle the result on the Android main
 * thread, where the view is updated. refresh and updateData have empty bodies.
 */
package com.lorlezo.module_tiku.presenter;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.EssentialBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.module_tiku.contract.TiKuEssentialCardContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TiKuEssentialCardPresenter extends BasePresenter<TiKuEssentialCardContract.View> implements TiKuEssentialCardContract.Presenter {
    /**
     * Taken from the app-wide singleton once, when the presenter is constructed.
     */
    MainModel mMainModel = AllModelSingleton.INSTANCE.getMainModel();

    @Override
    public void refresh() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void clearAnswerRecord(final List<EssentialBean> list) {
        // Joins the point ids with commas and no trailing comma, so ids 3, 7 and 9 become "3,7,9".
        // An empty list yields "", which is still sent.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                stringBuffer.append(list.get(i).getPoint_id());
            } else {
                stringBuffer.append(list.get(i).getPoint_id());
                stringBuffer.append(",");
            }
        }
        LogUtils.e("questions--->", stringBuffer.toString().trim());
        // This subscription is added to addDispose, so it does not keep running after the view goes
        // away.
        addDispose(mMainModel.cleanAnswerData(stringBuffer.toString().trim()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Any successful emission gives the view the fixed code "200"; the response object
                // itself is not inspected.
                mView.clearUserAnswer("200");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failure only shows a short toast; the view is not notified and keeps its
                // answers.
                ToastUtils.showShort("连接失败，请稍后重试");
            }
        }));
    }

    @SuppressLint("CheckResult")
    @Override
    public void getPointListInfo(String pid, String grade_id, String section_id, String mode) {
        // The dialog opened here is closed on both the success path and the error path below.
        mView.showWaitDialog("加载中");
        mMainModel.getPointListInfo(pid, grade_id, section_id, mode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Consumer<List<EssentialBean>>() {
            @Override
            public void accept(List<EssentialBean> essentialBeans) throws Exception {
                // A null list skips setPointListInfo but still hides the dialog.
                if (essentialBeans != null) {
                    mView.setPointListInfo(essentialBeans);
                }
                mView.hideDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.hideDialog();
            }
        });
    }

    @Override
    public void updateData(String data, int page, int page_size) {

    }
}
