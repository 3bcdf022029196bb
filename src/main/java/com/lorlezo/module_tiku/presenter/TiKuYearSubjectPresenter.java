/*
 * Presenter for a year list screen: it reads year entries from a local store on a worker thread
 * and hands them to the view on the main thread, and it unlocks a year by praise or share through
 * a remote call. A successful unlock marks the entry unlocked, writes it back to the database and
 * reloads the list through getYearList, so the view shows the new state. Each stream is registered
 * with addDispose, and a failure in either stream is shown as a short toast built from the
 * throwable.
 */
package com.lorlezo.module_tiku.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseDto;
import com.lorlezo.lib_model.bean.tiku.YearBean;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.help.WebManager;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.module_tiku.contract.TiKuYearSubjectContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TiKuYearSubjectPresenter extends BasePresenter<TiKuYearSubjectContract.View> implements TiKuYearSubjectContract.Presenter {


    @Override
    public @NotNull
    void getYearList() {
        // The empty list only seeds the stream; the map step ignores it and reads the stored years
        // on a new thread, then the result moves to the main thread before it reaches the view.
        addDispose(Observable.just(new ArrayList<YearBean>())
                .observeOn(Schedulers.newThread())
                .map(new Function<List<YearBean>, List<YearBean>>() {
                    @Override
                    public List<YearBean> apply(List<YearBean> beans) throws Exception {
                        return selectYearDataFromDatabase();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<YearBean>>() {
                    @Override
                    public void accept(List<YearBean> dtoList) throws Exception {
                        // A null result leaves the view as it was.
                        if (dtoList != null) {
                            mView.showChapter(dtoList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(WebManager.INSTANCE.setThrowable(throwable));
                    }
                }));
    }



    private List<YearBean> selectYearDataFromDatabase(){
        return TiKuHelper.INSTANCE.getYearList();
    }

    @Override
    public void addPraiseShare(@NotNull YearBean yearBean) {

            String type = "";
            // Maps the stored unlock type to the request type, so "1" sends "1" and "40" sends
            // "2"; any other value leaves type empty.
            if (yearBean.getUnlock_type().equals("1")) {//1点赞解锁
                type = "1";
            }else if (yearBean.getUnlock_type().equals("40")) {//2分享解锁
                type = "2";
            }
            // An unknown unlock type stops here with a failure toast and no network call.
            if (TextUtils.isEmpty(type)) {
                ToastUtils.showShort("解锁失败");
                return;
            }

        addDispose(AllModelSingleton.INSTANCE.getMainModel().addYearShare(yearBean.getYear(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDto>() {
                    @Override
                    public void accept(BaseDto baseDto) throws Exception {
                        // The database row is updated before the reload so that the reloaded list
                        // shows this entry as unlocked.
                        yearBean.setIs_unlock("1");
                        SqLiteHelper.getInstance().getDaoSession().getYearBeanDao().update(yearBean);
                        getYearList();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(WebManager.INSTANCE.setThrowable(throwable));
                    }
                }));
    }

    @Override
    public void refresh() {

    }
}
