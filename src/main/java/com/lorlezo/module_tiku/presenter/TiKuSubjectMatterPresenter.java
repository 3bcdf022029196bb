/*
 * Loads the current question bank's chapter tree from the local database and drives the unlocking
 * of locked chapters. getChapterListNewLocal picks one of two query methods using
 * TiKuHelper.yearInChapterListNew(). Either method builds a two-level parent/child list off the
 * main thread and hands it to the view. toUnlock and toUnlockHealth find the unlock settings for a
 * tapped chapter, store the match in a field and show an UnlockHelper dialog. addPraiseShare reads
 * that stored match, reports the unlock to the server and marks the chapter unlocked in the
 * preference cache, so it relies on one of those two calls having run first.
 */
package com.lorlezo.module_tiku.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseDto;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.ChapterLockBean;
import com.lorlezo.lib_model.bean.tiku.LockChapterBean;
import com.lorlezo.lib_model.bean.tiku.LockChapterChildBean;
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.help.UnlockHelper;
import com.lorlezo.lib_model.help.WebManager;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.SharePreferencesUserUtil;
import com.lorlezo.module_tiku.contract.TiKuSubjectMatterContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TiKuSubjectMatterPresenter extends BasePresenter<TiKuSubjectMatterContract.View> implements TiKuSubjectMatterContract.Presenter {

    /**
     * Holds the dialog helper built by the latest toUnlock or toUnlockHealth call; each call
     * replaces it.
     */
    public UnlockHelper unlockHelper;

    /**
     * Set by toUnlock when a cached lock entry matches the chapter and read by addPraiseShare's
     * non-health branch; toUnlock resets it to null first so a failed lookup leaves no stale
     * entry.
     */
    ChapterLockBean currentLockBean = null;

    /**
     * Set by toUnlockHealth to the matched child chapter entry and read by addPraiseShare's health
     * branch; also reset to null at the start of each lookup.
     */
    LockChapterChildBean lockChapterChildBean = null;

    /**
     * Only used as the item emitted to start the chain in getChapterListNewLocal; the map step
     * ignores its contents.
     */
    List<ChapterBean> mChapterListItemBeans = new ArrayList<>();

    @SuppressLint("CheckResult")
    @Override
    public void getChapterListNewLocal() {
        // observeOn(newThread) before map moves the database queries off the calling thread; the
        // second observeOn brings the result back to the main thread for the view calls.
        addDispose(Observable.just(mChapterListItemBeans).observeOn(Schedulers.newThread())
                .map(new Function<List<ChapterBean>, List<ChapterBean>>() {
                    @Override
                    public List<ChapterBean> apply(List<ChapterBean> chapterBeans) throws Exception {
                        // The same flag later picks the branch in addPraiseShare, so the list
                        // query and the unlock reporting stay on the same flow.
                        if (TiKuHelper.INSTANCE.yearInChapterListNew()){
                            return selectHealthChapterDataFromDatabase();
                        }else {
                            return selectChapterDataFromDatabase();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChapterBean>>() {
                    @Override
                    public void accept(List<ChapterBean> chapterBeans) throws Exception {
                        mView.hideDialog();
                        // Both query methods return null when a query throws, so in that case the
                        // dialog is hidden and no list is shown. Otherwise the result is an
                        // ArrayList built locally, which makes the cast safe.
                        if (chapterBeans != null) {
                            mView.showChapter((ArrayList<ChapterBean>) chapterBeans);
                        }
                    }
                }));
    }

    /**
     * Builds the chapter tree without lock status: top-level rows (Parent_id "0") of this bank
     * type, each with its children attached via setChapterTwo. Question counts on both levels are
     * set to 0.
     */
    private List<ChapterBean> selectHealthChapterDataFromDatabase() {
        String question_type = TiKuHelper.INSTANCE.getTiKuType();
        List<ChapterBean> chapterBeans = new ArrayList<>();
        try {
            // The transaction brackets the per-parent queries below; the finally block marks it
            // successful and ends it whether the queries returned normally or threw.
            SqLiteHelper.getInstance().getDb(question_type).beginTransaction();
            // The whereOr keeps rows whose Chapter_type is NULL or not "1". The isNull branch is
            // needed because in SQL a NULL column never satisfies a != comparison. "+0" in
            // orderRaw makes SQLite sort the text columns numerically, so sort "10" comes after
            // "9" instead of before "2".
            List<ChapterBean> itemSubMatterBeans = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(ChapterBeanDao.Properties.QuestionType.eq(question_type)
                    , ChapterBeanDao.Properties.Parent_id.eq("0")).whereOr(ChapterBeanDao.Properties.Chapter_type.isNull(), ChapterBeanDao.Properties.Chapter_type.notEq("1")).orderRaw("sort+0,chapter_id+0").build().list();
            if (itemSubMatterBeans != null && itemSubMatterBeans.size() > 0) {
                for (ChapterBean itemSubMatterBean : itemSubMatterBeans) {
                    // One child query per top-level chapter; children are ordered with the same
                    // numeric sort.
                    List<ChapterBean> list = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(ChapterBeanDao.Properties.QuestionType.eq(question_type)
                            , ChapterBeanDao.Properties.Parent_id.eq(itemSubMatterBean.getChapter_id())).orderRaw("sort+0,chapter_id+0").build().list();
                    if (list != null && list.size() > 0) {
                        for (ChapterBean itemSubMatterBean1 : list) {
                            itemSubMatterBean1.setQuestion_num(0L);
                        }
                        itemSubMatterBean.setChapterTwo(list);
                    } else {
                        // Parents with no children get an empty list rather than null, so code
                        // reading getChapterTwo() can iterate without a null check.
                        itemSubMatterBean.setChapterTwo(new ArrayList<ChapterBean>());
                    }
                    itemSubMatterBean.setQuestion_num(0L);
                    chapterBeans.add(itemSubMatterBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            SqLiteHelper.getInstance().getDb(question_type).setTransactionSuccessful();
            SqLiteHelper.getInstance().getDb(question_type).endTransaction();
        }
        return chapterBeans;
    }

    //查询所有二级科目
    private List<ChapterBean> selectChapterDataFromDatabase() {
        String question_type = TiKuHelper.INSTANCE.getTiKuType();
        List<ChapterBean> itemSubMatterBeanList = new ArrayList<>();
        Object object = SharePreferencesUserUtil.getInstance().getObject(question_type+"ti_ku_sub_clock");
        List<ChapterLockBean> chapterLockBeans =null;
        if(object!=null){
            chapterLockBeans = (List<ChapterLockBean>) object;
        }
        try {
            SqLiteHelper.getInstance().getDb(question_type).beginTransaction();
            List<ChapterBean> itemSubMatterBeans = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(ChapterBeanDao.Properties.QuestionType.eq(question_type)
                    , ChapterBeanDao.Properties.Parent_id.eq("0")).whereOr(ChapterBeanDao.Properties.Chapter_type.isNull(), ChapterBeanDao.Properties.Chapter_type.notEq("1")).orderRaw("sort+0,chapter_id+0").build().list();
            if (itemSubMatterBeans != null && itemSubMatterBeans.size() > 0) {
                for (ChapterBean itemSubMatterBean : itemSubMatterBeans) {
                    itemSubMatterBean.setQuestion_num(0L);
                    List<ChapterBean> list = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(ChapterBeanDao.Properties.QuestionType.eq(question_type)
                            , ChapterBeanDao.Properties.Parent_id.eq(itemSubMatterBean.getChapter_id())).orderRaw("sort+0,chapter_id+0").build().list();

                    if (list != null && list.size() > 0) {
                        for (ChapterBean two : list) {
                            two.setQuestion_num(0L);
                        }
                        itemSubMatterBean.setChapterTwo(list);
                    } else {
                        itemSubMatterBean.setChapterTwo(new ArrayList<ChapterBean>());
                    }
                    // Lock status per parent: with no cached list it is "0". Otherwise entries are
                    // scanned in order, and every non-matching entry before a match writes "2"
                    // until a matching chapter_parent_id overwrites it and stops the scan.
                    // Example: cache ids ["5","7"]. Chapter "7" gets entry 7's value, while
                    // chapter "9" ends as "2". An empty cached list leaves the value untouched.
                    if(chapterLockBeans!=null){
                        for (ChapterLockBean chapterLockBean : chapterLockBeans) {
                            if(chapterLockBean.getChapter_parent_id().equals(itemSubMatterBean
                                    .getChapter_id())){
                                itemSubMatterBean.setIs_unlock(chapterLockBean.is_unlock());
                                break;
                            }
                            itemSubMatterBean.setIs_unlock("2");
                        }
                    }else{
                        itemSubMatterBean.setIs_unlock("0");
                    }
                    itemSubMatterBeanList.add(itemSubMatterBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            SqLiteHelper.getInstance().getDb(question_type).setTransactionSuccessful();
            SqLiteHelper.getInstance().getDb(question_type).endTransaction();
        }
        return itemSubMatterBeanList;
    }

    @Override
    public void toUnlock(ChapterBean child) {
        currentLockBean = null;
        Object object = SharePreferencesUserUtil.getInstance().getObject(TiKuHelper.INSTANCE.getTiKuType() + "ti_ku_sub_clock");
        List<ChapterLockBean> mData = null;
        if(object!=null){
            mData = (List<ChapterLockBean>) object;
        }
        // The network check runs before the cache check, so offline users see the connection toast
        // even when no lock data is cached.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("请检查是否连接网络");
            return;
        }
        if (mData == null) {
            ToastUtils.showShort("获取解锁信息失败");
            return;
        }
        boolean isHaveData = false;
        for (ChapterLockBean bean : mData) {
            if (bean.getChapter_parent_id().equals(child.getChapter_id())) {
                currentLockBean = bean;
                isHaveData = true;
                // mView is cast to Fragment to get a host Activity for the dialog. If the Fragment
                // is detached, currentLockBean is still set and no failure toast appears, but no
                // dialog opens either.
                Fragment mContract = (Fragment) mView;
                if (mContract != null) {
                    if (mContract.getActivity() != null) {
                        unlockHelper = new UnlockHelper(mContract.getActivity(), bean.is_unlock(), bean.getUnlock_type(),
                                bean.getService_id(), bean.getUnlock_title(),bean.getUnlock_img(), bean.getUnlock_head(),
                                bean.getUnlock_share_url(), bean.getInvite_url(),bean.getInvite_num(),bean.getPraise_title_a(),
                                bean.getPraise_title_b(), bean.getUnlock_invite_num(), bean.getDown_time(), bean.getWx_num(), null,
                                new UnlockHelper.Callback() {
                                    @Override
                                    public void onMarketSuccess() {
                                        // Both a successful store rating and a successful share
                                        // count as completing the unlock task and go straight to
                                        // the server report.
                                        addPraiseShare();
                                    }

                                    @Override
                                    public void onMarketFailed() {

                                    }

                                    @Override
                                    public void onShareSuccess() {
                                        addPraiseShare();
                                    }

                                    @Override
                                    public void onShareCancel() {

                                    }

                                    @Override
                                    public void onShareFailed() {

                                    }

                                    @Override
                                    public void onDirectUnlock() {

                                    }
                                });
                        unlockHelper.showUnlock();
                    }
                }
                // Only the first matching lock entry is used.
                break;
            }
        }
        if (!isHaveData) {
            ToastUtils.showShort("获取解锁信息失败");
            return;
        }
    }

    @Override
    public void toUnlockHealth(@NotNull ChapterBean bean, List<LockChapterBean> lockChapterBeans) {
        lockChapterChildBean = null;
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("请检查是否连接网络");
            return;
        }
        if (lockChapterBeans == null) {
            ToastUtils.showShort("获取解锁信息失败");
            return;
        }
        boolean isHaveData = false;
        for (LockChapterBean lockChapterBean : lockChapterBeans) {
            if(lockChapterBean.getChapter_list()!=null){
                for (LockChapterChildBean childBean : lockChapterBean.getChapter_list()) {
                    if (childBean.getChapter_id()!=null&&childBean.getChapter_id().equals(bean.getChapter_id())){
                        lockChapterChildBean = childBean;
                        // Purchase route applies only when the child has a service id that is
                        // neither empty nor "0" and its group has is_pack_shop "1". The service id
                        // is passed as goods_id and no unlock dialog is shown.
                        if(!TextUtils.isEmpty(childBean.getService_id())&&!childBean.getService_id().equals("0")&&lockChapterBean.is_pack_shop()!=null&&lockChapterBean.is_pack_shop().equals("1")){
                             ARouter.getInstance()
                                    .build("/tiku/QuestionBuyActivity")
                                    .withString("goods_id",childBean.getService_id())
                                    .navigation();
                             // The chapter was found, so no failure toast follows navigation.
                             isHaveData = true;
                             // This break leaves only the current group's chapter list; the outer
                             // loop goes on with the remaining groups.
                             break;
                        }
                        Fragment mContract = (Fragment) mView;
                        if (mContract != null) {
                            if (mContract.getActivity() != null) {
                                unlockHelper = new UnlockHelper(mContract.getActivity(), lockChapterChildBean.is_unlock(), lockChapterChildBean.getUnlock_type(),
                                        lockChapterChildBean.getService_id(), lockChapterChildBean.getUnlock_title(), lockChapterChildBean.getUnlock_img(), lockChapterChildBean.getUnlock_head(),
                                        lockChapterChildBean.getUnlock_share_url(), lockChapterChildBean.getInvite_url(),lockChapterChildBean.getInvite_num(),lockChapterChildBean.getPraise_title_a(),
                                        lockChapterChildBean.getPraise_title_b(), lockChapterChildBean.getUnlock_invite_num(), lockChapterChildBean.getDown_time(), lockChapterChildBean.getWx_num(), null,
                                        new UnlockHelper.Callback() {
                                            @Override
                                            public void onMarketSuccess() {
                                                // Unlike toUnlock, a successful store rating here
                                                // does not report an unlock. It records the current
                                                // time under "praise_share_time" and tells the view
                                                // the rating was done; only a successful share calls
                                                // addPraiseShare.
                                                SPUtils.getInstance().put("praise_share_time", TimeUtils.getNowMills());
                                                mView.setIsPraiseShare(true);
                                            }

                                            @Override
                                            public void onMarketFailed() {
                                                mView.setIsPraiseShare(false);
                                            }

                                            @Override
                                            public void onShareSuccess() {
                                                addPraiseShare();
                                            }

                                            @Override
                                            public void onShareCancel() {

                                            }

                                            @Override
                                            public void onShareFailed() {

                                            }

                                            @Override
                                            public void onDirectUnlock() {

                                            }
                                        });
                                unlockHelper.showUnlock();
                            }
                        }
                        isHaveData = true;
                        // Stops scanning this group once its matching child has been handled.
                        break;
                    }
                }
            }
        }
        // Reached when no group contains the chapter id, or when every group's chapter_list is
        // null.
        if (!isHaveData) {
            ToastUtils.showShort("获取解锁信息失败");
        }
    }



    @Override
    public void addPraiseShare() {
        if (currentLockBean == null && lockChapterChildBean == null) {
            ToastUtils.showShort("解锁失败");
            return;
        }
        String unlockType = "";
        // Unlock type mapping used in both branches: "1" stays "1" and "40" becomes "2"; any other
        // type leaves the string empty.
        if(TiKuHelper.INSTANCE.yearInChapterListNew()){
            if (lockChapterChildBean.getUnlock_type().equals("1")) {
                unlockType = "1";
            } else if (lockChapterChildBean.getUnlock_type().equals("40")) {
                unlockType = "2";
            }

            // The health request sends the child's chapter id with its raw unlock type and a fixed
            // "2"; the mapped unlockType is not part of this call.
            addDispose(AllModelSingleton.INSTANCE.getMainModel().addPraiseShare(lockChapterChildBean.getChapter_id(), lockChapterChildBean.getUnlock_type(), null, "2")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object chapterPraiseShareResult) throws Exception {
                            List<LockChapterBean> mData = null;
                            Object object = SharePreferencesUserUtil.getInstance().getObject(TiKuHelper.INSTANCE.getTiKuType() + "lock_sub_list");
                            // An absent or empty cached value is treated as an empty list, so the
                            // loop does nothing and only the view refresh runs.
                            if (object == null || object.equals("")) {
                                mData = new ArrayList<>();
                            } else {
                                mData = (List<LockChapterBean>) object;
                            }
                            for (LockChapterBean bean : mData) {
                                if(bean.getChapter_list()!=null){
                                    for (LockChapterChildBean childBean : bean.getChapter_list()) {
                                        if(childBean.getChapter_id()!=null&&childBean.getChapter_id().equals(lockChapterChildBean.getChapter_id())){
                                            childBean.set_unlock("1");
                                            // The whole group list is written back under the same
                                            // key each time a matching child is marked, so the
                                            // cache stays in the shape the next read expects.
                                            SharePreferencesUserUtil.getInstance().putObject(TiKuHelper.INSTANCE.getTiKuType() + "lock_sub_list", (java.io.Serializable) mData);
                                        }
                                    }
                                }
                            }
                            // Called after the cache update, so the view reloads its lock state
                            // from data that already shows the chapter as unlocked.
                            mView.refurbishSubUnLockList();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showShort("解锁失败");
                        }
                    }));
        }else{
            if (currentLockBean.getUnlock_type().equals("1")) {
                unlockType = "1";
            } else if (currentLockBean.getUnlock_type().equals("40")) {
                unlockType = "2";
            }
            // Outside the health flow an unmapped type stops here before any request is sent.
            if (TextUtils.isEmpty(unlockType)) {
                ToastUtils.showShort("解锁失败");
                return;
            }
            // Reports the unlock by the parent chapter id with the mapped type ("1" or "2").
            addDispose(AllModelSingleton.INSTANCE.getMainModel().addChapterShare(currentLockBean.getChapter_parent_id(), unlockType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseDto>() {
                        @Override
                        public void accept(BaseDto baseDto) throws Exception {
                            Object object = SharePreferencesUserUtil.getInstance().getObject(TiKuHelper.INSTANCE.getTiKuType() + "ti_ku_sub_clock");
                            // The cache is written back only for the first entry whose parent id
                            // matches, then the chapter list is reloaded.
                            // selectChapterDataFromDatabase reads is_unlock from this same cache,
                            // so the reload shows the new "1" state.
                            List<ChapterLockBean> mData = (List<ChapterLockBean>) object;
                            for (ChapterLockBean bean : mData) {
                                if (bean.getChapter_parent_id().equals(currentLockBean.getChapter_parent_id())) {
                                    bean.set_unlock("1");
                                    SharePreferencesUserUtil.getInstance().putObject(TiKuHelper.INSTANCE.getTiKuType() + "ti_ku_sub_clock", (Serializable) mData);
                                    getChapterListNewLocal();
                                    break;
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The error message text comes from WebManager's conversion of the
                            // throwable rather than a fixed string.
                            ToastUtils.showShort(WebManager.INSTANCE.setThrowable(throwable));
                        }
                    }));
        }

        // In the health flow this runs right after the request is sent, so an unmapped type shows
        // a failure toast while the request still goes out.
        if (TextUtils.isEmpty(unlockType)) {
            ToastUtils.showShort("解锁失败");
            return;
        }
    }

    @Override
    public void refresh() {

    }

}
