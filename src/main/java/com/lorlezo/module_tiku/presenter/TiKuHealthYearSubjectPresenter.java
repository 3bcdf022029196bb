/*
 * Serves the year-based chapter screen. A background AsyncTask loads top-level chapters and their
 * direct children from the local database. A lock list cached in SharedPreferences, keyed by the
 * current tiku type plus "lock_year_list", decides how a locked chapter is unlocked. toUnlock only
 * reads that cache. addPraiseShare rewrites it after the server accepts an unlock, then asks the
 * view to redraw.
 */
package com.lorlezo.module_tiku.presenter;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.LockYearBean;
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.SharePreferencesUserUtil;
import com.lorlezo.module_my.contract.TiKuHealthYearSubjectContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TiKuHealthYearSubjectPresenter extends BasePresenter<TiKuHealthYearSubjectContract.View> implements TiKuHealthYearSubjectContract.Presenter {
    @Override
    public void refresh() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void getChapterListNewLocal() {
        // A new task is created per call because an AsyncTask instance can be executed only once.
        new GetYearChapterData(TiKuHelper.INSTANCE.getTiKuType()).execute();
    }

    @Override
    public void toUnlock(@NotNull ChapterBean item, @Nullable ArrayList<LockYearBean> list) {
        //获取本地解锁章节信息
        ArrayList<LockYearBean> lcokList = (ArrayList<LockYearBean>) SharePreferencesUserUtil.getInstance().getObject(TiKuHelper.INSTANCE.getTiKuType() + "lock_year_list");
        // Only the cached list is searched; a chapter with no matching entry produces no
        // navigation, dialog or toast.
        for (LockYearBean lockBean : lcokList) {
            if (lockBean.getChapter_id()!=null && lockBean.getChapter_id().equals(item.getChapter_id())) {
                // A non-empty service id other than "0" means the chapter is unlocked by purchase.
                // An is_pack_shop of "1" opens the question purchase page; anything else opens the
                // shop detail page with is_shop set to 1.
                if(!TextUtils.isEmpty(lockBean.getService_id())&&!lockBean.getService_id().equals("0")){
                    if(lockBean.is_pack_shop()!=null&&"1".equals(lockBean.is_pack_shop())){
                        ARouter.getInstance().build("/tiku/QuestionBuyActivity").withString("goods_id", lockBean.getService_id()).navigation();
                    }else {
                        ARouter.getInstance().build("/find/ShopDetailActivity").withInt("is_shop", 1).withString("goods_id", lockBean.getService_id()).navigation();
                    }
                }else {
                    // Each recognised unlock_type code opens its own view dialog; any other value
                    // shows a toast.
                    switch (lockBean.getUnlock_type()) {
                        case "1":
                            mView.showShareDialog(lockBean);
                            break;
                        case "10":
                            mView.showWxService(lockBean);
                            break;
                        case "20":
                            mView.showRegister(lockBean);
                            break;
                        case "30":
                            mView.showWxPublic(lockBean);
                            break;
                        case "40":
                            mView.showUnlockingDialog(lockBean);
                            break;
                        default:
                            ToastUtils.showShort("未获取解锁信息");
                            break;
                    }
                }
                // Stops at the first matching entry, so later duplicates for the same chapter are
                // ignored.
                break;
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void addPraiseShare(@NotNull LockYearBean item) {
        // A null or empty chapter id sends no request and leaves the cache unchanged.
        if (!TextUtils.isEmpty(item.getChapter_id())) {
            AllModelSingleton.INSTANCE.getMainModel().addPraiseShare(item.getChapter_id(), item.getUnlock_type(), item.getUnit(), "3").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    ArrayList<LockYearBean> yearBeanArrayList = (ArrayList<LockYearBean>) SharePreferencesUserUtil.getInstance().getObject(TiKuHelper.INSTANCE.getTiKuType() + "lock_year_list");
                    LogUtils.d("health year unlock list --->before : " + yearBeanArrayList.size());
                    // Every cached entry with this chapter id is marked unlocked, not just the
                    // first. The whole list is then written back so later toUnlock calls see the
                    // new state.
                    for (LockYearBean bean : yearBeanArrayList) {
                        if (bean.getChapter_id() != null && bean.getChapter_id().equals(item.getChapter_id())) {
                            bean.set_unlock("1");
                        }
                    }
                    SharePreferencesUserUtil.getInstance().putObject(TiKuHelper.INSTANCE.getTiKuType() + "lock_year_list", yearBeanArrayList);
                    mView.refurbishYearUnLockList();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On failure the cache is not touched, so the chapter stays locked locally.
                    ToastUtils.showShort("解锁失败");
                }
            });
        }
    }

    /**
     * Non-static inner task, so it reaches the presenter's mView from onPostExecute on the main
     * thread.
     */
    public class GetYearChapterData extends AsyncTask<Void, Integer, List<ChapterBean>> {
        private String app_type;

        public GetYearChapterData(String mAppType) {
            app_type = mAppType;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mView.showWaitDialog("正在筛选题库...");
        }

        @Override
        protected List<ChapterBean> doInBackground(Void... voids) {
            List<ChapterBean> resultYearList = new ArrayList<>();
            try {
                // Clearing greenDAO's chapter identity scope makes the queries below build fresh
                // ChapterBean objects instead of returning instances cached by an earlier load.
                SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().detachAll();
                // All reads run in one transaction, and endTransaction in finally closes it on
                // both success and failure.
                SqLiteHelper.getInstance().getDb().beginTransaction();
                // Top-level chapters are those with chapter_type "1" and parent_id "0". They are
                // ordered numerically by sort, then chapter_id, so sort "2" comes before "10".
                List<ChapterBean> one_list = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder()
                        .where(
                                ChapterBeanDao.Properties.Chapter_type.eq("1"),
                                ChapterBeanDao.Properties.Parent_id.eq("0"),
                                ChapterBeanDao.Properties.Chapter_type.eq("1")
                        )
                        .orderRaw("sort+0,chapter_id+0").build().list();
                if (one_list != null && one_list.size() > 0) {
                    for (ChapterBean chapterOne : one_list) {
                        // The count is reset only in memory; no update call writes it back to the
                        // table.
                        chapterOne.setQuestion_num(0l);
                        // Children are matched by parent id one level deep; deeper descendants are
                        // not loaded.
                        List<ChapterBean> two_list = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder()
                                .where(ChapterBeanDao.Properties.Parent_id.eq(chapterOne.getChapter_id()))
                                .orderRaw("sort+0,chapter_id+0").build().list();
                        if (two_list != null && two_list.size() > 0) {
                            for (ChapterBean chapterTwo : two_list) {
                                chapterTwo.setQuestion_num(0l);
                            }
                            chapterOne.setChapterTwo(two_list);
                        } else {
                            // An empty list rather than null lets the view iterate children
                            // without a null check.
                            chapterOne.setChapterTwo(new ArrayList<>());
                        }
                        resultYearList.add(chapterOne);
                    }
                }
                SqLiteHelper.getInstance().getDb().setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("TiKuHealthYearSubject", "Failed to load chapters", e);
                // After any failure the partial result is dropped, so the view receives an empty
                // list instead of a half-built tree.
                resultYearList.clear();
            } finally {
                SqLiteHelper.getInstance().getDb().endTransaction();
            }

            return resultYearList;
        }

        @Override
        protected void onPostExecute(List<ChapterBean> data) {
            super.onPostExecute(data);
            mView.hideDialog();
            // doInBackground always returns a list, so showChapter is reached every time, with an
            // empty list when loading failed.
            if (data != null) {
                mView.showChapter(data);
            }
        }
    }
}
