/*
 * Builds the list of top-level chapters for the random-question bank and handles unlocking them.
 * getChapterListNewLocal starts a GetChapterData task. The task reads chapters and their children
 * from the local database on a background thread and gives each top-level chapter an unlock flag.
 * The flag comes from a list saved in SharePreferencesUserUtil under the bank type plus
 * "ti_ku_random_sub", and the result goes to the view. toUnlock finds the saved entry for a
 * chapter, remembers it in currentDisorderChapterBean and shows an UnlockHelper dialog. A
 * successful review or share calls addPraiseShare, which reports to the server, marks the saved
 * entry unlocked and reloads the list, so toUnlock must run before addPraiseShare.
 */
package com.lorlezo.module_tiku.presenter;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseDto;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.DisorderChapterBean;
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.help.UnlockHelper;
import com.lorlezo.lib_model.help.WebManager;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.SharePreferencesUserUtil;
import com.lorlezo.module_tiku.contract.TiKuRandomSubjectContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TiKuRandomSubjectPresenter extends BasePresenter<TiKuRandomSubjectContract.View> implements TiKuRandomSubjectContract.Presenter{

    /**
     * Holds the dialog helper from the latest toUnlock call that found a matching chapter; each
     * such call replaces it.
     */
    public UnlockHelper unlockHelper;
    /**
     * Saved unlock entry picked by the latest successful toUnlock; addPraiseShare reads its unlock
     * type and chapter_parent_id. It stays null until toUnlock finds a match.
     */
    private DisorderChapterBean currentDisorderChapterBean;

    @SuppressLint("CheckResult")
    @Override
    public void getChapterListNewLocal() {
        // The question-type filter comes from getRandomTiKuType, while the task picks the database
        // and the saved unlock key with getTiKuType.
        new GetChapterData(TiKuHelper.INSTANCE.getRandomTiKuType()).execute();
    }

    /**
     * Loads chapters off the main thread and delivers them in onPostExecute on the main thread;
     * each getChapterListNewLocal call builds a new instance because an AsyncTask can execute only
     * once.
     */
    public class GetChapterData extends AsyncTask<Void, Integer, List<ChapterBean>> {
        private String app_random_type;

        public GetChapterData(String app_random_type) {
            this.app_random_type = app_random_type;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected List<ChapterBean> doInBackground(Void... params) {
            String type = TiKuHelper.INSTANCE.getTiKuType();
            List<ChapterBean> list = new ArrayList<ChapterBean>();
            // The saved unlock list is read before the transaction starts; it is null when nothing
            // was saved under this key.
            List<DisorderChapterBean> disorderChapterBeans = (List<DisorderChapterBean>) SharePreferencesUserUtil.getInstance().getObject(TiKuHelper.INSTANCE.getTiKuType()+"ti_ku_random_sub");
            try {
                SqLiteHelper.getInstance().getDb(type).beginTransaction();
                // Top-level chapters have Parent_id "0". The +0 in orderRaw makes SQLite compare
                // sort and chapter_id as numbers, so a stored "2" sorts before "10".
                List<ChapterBean> chapterBeans_first = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(ChapterBeanDao.Properties.QuestionType.eq(app_random_type),ChapterBeanDao.Properties.Parent_id.eq("0")).orderRaw("sort+0,chapter_id+0").build().list();
                if (chapterBeans_first != null && chapterBeans_first.size() > 0) {
                    for (ChapterBean chapters:chapterBeans_first){
                        // Question counts are reset to 0 at both levels; nothing in this task
                        // fills them in.
                        chapters.setQuestion_num(0L);
                        // One query per top-level chapter fetches its children: same question
                        // type, Parent_id equal to this chapter's id, same numeric ordering.
                        List<ChapterBean> chapterBeans_second = SqLiteHelper.getInstance().getDaoSession().getChapterBeanDao().queryBuilder().where(ChapterBeanDao.Properties.QuestionType.eq(app_random_type),ChapterBeanDao.Properties.Parent_id.eq(chapters.getChapter_id())).orderRaw("sort+0,chapter_id+0").build().list();
                        if (chapterBeans_second != null && chapterBeans_second.size() > 0) {
                            for (ChapterBean chapters2:chapterBeans_second){
                                chapters2.setQuestion_num(0L);
                            }
                            chapters.setChapterTwo(chapterBeans_second);
                        } else {
                            // A chapter with no children gets an empty list rather than null, so
                            // the view always receives a list.
                            chapters.setChapterTwo(new ArrayList<>());
                        }

                        if (disorderChapterBeans != null){
                            // Saved entries match by chapter_parent_id against the top-level
                            // chapter id. A match copies its is_unlock and stops the loop. Each
                            // non-matching entry before it sets "2", so "2" remains only when
                            // nothing matches. With an empty saved list the loop never runs, and
                            // is_unlock keeps its loaded value.
                            for (DisorderChapterBean bean: disorderChapterBeans){
                                if (bean.getChapter_parent_id().equals(chapters.getChapter_id())){
                                    chapters.setIs_unlock(bean.getIs_unlock());
                                    break;
                                }else{
                                    chapters.setIs_unlock("2");
                                }
                            }
                        }else{
                            // With no saved list at all, every chapter is marked "0".
                            chapters.setIs_unlock("0");
                        }
                        list.add(chapters);
                    }
                }
            } catch (Exception e) {
                Log.e("TiKuRandomSubject", "Failed to load chapters", e);
                // Clearing drops chapters added before the failure, so the view receives an empty
                // list instead of a partial one.
                list.clear();
            } finally {
                // The transaction is marked successful even after an exception. The loop only
                // reads, so this just closes the transaction. After a failure the list is
                // cleared, so no partial chapters are returned.
                SqLiteHelper.getInstance().getDb(type).setTransactionSuccessful();
                SqLiteHelper.getInstance().getDb(type).endTransaction();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<ChapterBean> strings) {
            super.onPostExecute(strings);
            if (strings != null){
                // The cast holds because doInBackground returns the ArrayList it builds.
                mView.showChapter((ArrayList<ChapterBean>) strings);
            }
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void toUnlock(ChapterBean bean) {
        List<DisorderChapterBean> disorderChapterBeans = (List<DisorderChapterBean>) SharePreferencesUserUtil.getInstance().getObject(TiKuHelper.INSTANCE.getTiKuType()+"ti_ku_random_sub");
        // The network check comes first, so without a connection no dialog appears even when the
        // saved list exists.
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort("请检查是否连接网络");
            return;
        }
        if (disorderChapterBeans == null){
            ToastUtils.showShort("获取解锁信息失败");
            return;
        }
        for (DisorderChapterBean disorderChapterBean:disorderChapterBeans){
            // Only the first saved entry whose chapter_parent_id equals the chapter id is used.
            // When none matches, no dialog is shown and currentDisorderChapterBean keeps its
            // earlier value.
            if (disorderChapterBean.getChapter_parent_id().equals(bean.getChapter_id())){
                currentDisorderChapterBean = disorderChapterBean;
                // The view is cast to Fragment to reach its Activity, so this presenter needs a
                // Fragment view; the entry's unlock settings are passed to UnlockHelper unchanged.
                unlockHelper = new UnlockHelper(((Fragment)mView).getActivity(),
                        disorderChapterBean.getIs_unlock(),
                        disorderChapterBean.getUnlock_type(),
                        disorderChapterBean.getService_id(),
                        disorderChapterBean.getUnlock_title(),
                        disorderChapterBean.getUnlock_img(),
                        disorderChapterBean.getUnlock_head(),
                        disorderChapterBean.getUnlock_share_url(),
                        disorderChapterBean.getInvite_url(),
                        disorderChapterBean.getInvite_num(),
                        disorderChapterBean.getPraise_title_a(),
                        disorderChapterBean.getPraise_title_b(),
                        disorderChapterBean.getUnlock_invite_num(),
                        disorderChapterBean.getDown_time(),
                        disorderChapterBean.getWx_num(),
                        null,
                        new UnlockHelper.Callback() {
                            @Override
                            public void onDirectUnlock() {
                                // 直接解锁
                            }

                            @Override
                            public void onMarketSuccess() {
                                // Review success and share success both lead to the same server
                                // unlock call; the failure and cancel callbacks do nothing here.
                                addPraiseShare();
                            }

                            @Override
                            public void onMarketFailed() {
                                // 好评失败
                            }

                            @Override
                            public void onShareSuccess() {
                                addPraiseShare();
                            }

                            @Override
                            public void onShareFailed() {
                                // 分享失败
                            }

                            @Override
                            public void onShareCancel() {

                            }
                        });
                unlockHelper.showUnlock();
                break;
            }
        }
    }


    /**
     * 调用后端好评或分享解锁接口
     */
    @Override
    public void addPraiseShare() {
        if (currentDisorderChapterBean == null){
            ToastUtils.showShort("解锁失败");
            return;
        }
        String type = "";
        // The saved unlock_type is mapped to the type the server call takes: "1" stays "1" and
        // "40" becomes "2". Null or any other value ends with a failure toast and no request.
        if (null != currentDisorderChapterBean.getUnlock_type()) {
            if ("1".equals(currentDisorderChapterBean.getUnlock_type())) {
                type = "1";
            } else if ("40".equals(currentDisorderChapterBean.getUnlock_type())) {
                type = "2";
            }
        }
        if (TextUtils.isEmpty(type)) {
            ToastUtils.showShort("解锁失败");
            return;
        }
        final String finalStr_type = type;
        // The request runs on the io scheduler and its result is observed on the main thread; the
        // subscription is passed to addDispose.
        addDispose(AllModelSingleton.INSTANCE.getMainModel()
                .addDisorderChapterShare(
                        currentDisorderChapterBean.getChapter_parent_id(),
                        finalStr_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDto>() {
                    @Override
                    public void accept(BaseDto baseDto) throws Exception {
                        //修改章节状态 然后传回
                        List<DisorderChapterBean> disorderChapterBeans = (List<DisorderChapterBean>) SharePreferencesUserUtil.getInstance().getObject(TiKuHelper.INSTANCE.getTiKuType()+"ti_ku_random_sub");
                        // The saved list is read again, not reused. The matching chapter's entry
                        // is set to "1" and the list is written back under the same key.
                        // getChapterListNewLocal then rebuilds the chapter list, so the new flag
                        // reaches the view.
                        for (DisorderChapterBean disorderChapterBean:disorderChapterBeans){
                            if (disorderChapterBean.getChapter_parent_id().equals(currentDisorderChapterBean.getChapter_parent_id())){
                                disorderChapterBean.setIs_unlock("1");
                                SharePreferencesUserUtil.getInstance().putObject(TiKuHelper.INSTANCE.getTiKuType()+"ti_ku_random_sub",(Serializable) disorderChapterBeans);
                                getChapterListNewLocal();
                                break;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error only shows a toast with the text WebManager builds from the
                        // throwable; the saved list is left unchanged.
                        ToastUtils.showShort(WebManager.INSTANCE.setThrowable(throwable));
                    }
                }));
    }
}
