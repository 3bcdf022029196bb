/*
 * Presenter for a question-sheet detail screen. It keeps the user's answers and favourites cached
 * in shared preferences, pushes them to the server through the main model, and relays the server
 * calls for favourites, tags, comments, media and wrong-question records back to the view. Answers
 * recorded by addRecordLocal build up under "userAnswerSheet" until back or commitCache uploads
 * them. Cached favourites under "SheetCollectAnswerRecord" are uploaded by commitCache. Every
 * request subscribes on the io scheduler and delivers on the Android main thread, where the view
 * and listeners are called. After a successful favourite change, needRefreshSheetInfo makes back
 * post "sheet_clear_answer_record".
 */
package com.lorlezo.module_tiku.presenter;

import android.annotation.SuppressLint;

import com.aliyun.player.source.VidSts;
import com.aliyun.utils.NetWatchdog;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lorlezo.lib_model.base.BaseApplication;
import com.lorlezo.lib_model.base.presenter.BasePresenter;
import com.lorlezo.lib_model.bean.BaseListObjectDto;
import com.lorlezo.lib_model.bean.course.VidStsBean;
import com.lorlezo.lib_model.bean.find.ExamWrongAnswerBean;
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionCommentNoteBean;
import com.lorlezo.lib_model.bean.tiku.SheetCollectionQuestionBean;
import com.lorlezo.lib_model.bean.tiku.SheetUserAnswerCacheBean;
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean;
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean;
import com.lorlezo.lib_model.help.WebManager;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.IMModel;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.lib_model.model.UploadModel;
import com.lorlezo.lib_model.util.SharePreferencesUserUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku.adapter.TiKuSheetQuestionViewPagerAdapter;
import com.lorlezo.module_tiku.contract.TiKuSheetQuestionDetailsContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class TiKuSheetQuestionDetailsPresenter extends BasePresenter<TiKuSheetQuestionDetailsContract.View> implements TiKuSheetQuestionDetailsContract.Presenter{

    //上传
    UploadModel uploadModel = AllModelSingleton.INSTANCE.getUploadModel();
    /**
     * Shared model instances from the singleton: mainModel serves the sheet requests, uploadModel
     * serves the comment image upload and mIMModel supplies the video credentials.
     */
    MainModel mainModel = AllModelSingleton.INSTANCE.getMainModel();
    IMModel mIMModel = AllModelSingleton.INSTANCE.getIMModel();


    /**
     * Rebuilt on each successful credential fetch in getVidSts, and the new instance is also
     * attached to the media bean handed to the listener.
     */
    private VidSts mVidSts;
    /**
     * Set to true only after a favourite add or removal succeeds on the server; back reads it to
     * decide whether to post the clear-record event before uploading.
     */
    private boolean needRefreshSheetInfo = false;

    //用户缓存答题记录
    private void setUserAnswerList(@NotNull SheetUserAnswerCacheBean userAnswer) {
        // Reads the whole cached set, adds one entry and writes the set back, so each recorded
        // answer costs a full read and write of the stored object. Because HashSet.add keeps the
        // existing element when an equal one is present, whether a repeat answer to the same
        // question adds an entry depends on SheetUserAnswerCacheBean's equality.
        Set<SheetUserAnswerCacheBean> userAnswerList = (Set<SheetUserAnswerCacheBean>) SharePreferencesUserUtil.getInstance().getObject("userAnswerSheet");
        // First use: nothing is stored yet, so an empty set is started.
        if (null == userAnswerList) {
            userAnswerList = new HashSet<SheetUserAnswerCacheBean>();
        }
        userAnswerList.add(userAnswer);
        SharePreferencesUserUtil.getInstance().putObject("userAnswerSheet", (Serializable) userAnswerList);
    }

    //用户缓存答题记录
    @Override
    public Set<SheetUserAnswerCacheBean> getUserAnswerList() {
        // Returns the stored set as read, or null when nothing has been cached; every caller in
        // this class checks for null before use.
        Set<SheetUserAnswerCacheBean> userAnswerList = (Set<SheetUserAnswerCacheBean>) SharePreferencesUserUtil.getInstance().getObject("userAnswerSheet");
        return userAnswerList;
    }

    //用户缓存答题记录(单个)
    @Override
    public SheetUserAnswerCacheBean getUserAnswer(String question_id) {
        // A blank or whitespace-only id returns null without reading preferences.
        if (StringUtils.isTrimEmpty(question_id)) {
            return null;
        }
        Set<SheetUserAnswerCacheBean> userAnswerList = getUserAnswerList();
        if (null != userAnswerList && userAnswerList.size() > 0) {
            Iterator<SheetUserAnswerCacheBean> iterator = userAnswerList.iterator();
            while (iterator.hasNext()) {
                SheetUserAnswerCacheBean next = iterator.next();
                // Linear scan of the cached set; the first entry whose question id matches is
                // returned, so at most one entry is reported per id.
                if (next.getQuestion_id().equals(question_id)) {
                    return next;
                }
            }
        }
        return null;
    }
    //用户收藏记录列表
    @Override
    public SheetCollectionQuestionBean getUserCollect(String question_id) {
        if (StringUtils.isTrimEmpty(question_id)) {
            return null;
        }
        // Same lookup as getUserAnswer, but over the favourites stored under the key that
        // addCollectAnswerRecord uploads.
        Set<SheetCollectionQuestionBean> collectList = (Set<SheetCollectionQuestionBean>) SharePreferencesUserUtil.getInstance().getObject("SheetCollectAnswerRecord");
        if (null != collectList && collectList.size() > 0) {
            Iterator<SheetCollectionQuestionBean> iterator = collectList.iterator();
            while (iterator.hasNext()) {
                SheetCollectionQuestionBean next = iterator.next();
                if (next.getQuestion_id().equals(question_id)) {
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * Leaving the screen uploads whatever answers are cached before closing; the view's back is
     * called either at once when offline or from the upload callbacks in addUserAnswerRecord.
     */
    @Override
    public void back(String sheet_id) {
        // Without a view there is nothing to close, so the call is ignored.
        if(mView == null) return;
        // Offline: leave immediately, and the cached answers stay in preferences for a later
        // upload.
        if(!NetWatchdog.hasNet(BaseApplication.Companion.context())){
            mView.back();
            return;
        }
        // The dialog is shown before the upload; addUserAnswerRecord ends every path by calling
        // mView.back.
        mView.showWaitDialog("加载中");
        // A favourite change made on this screen tells listeners to reload the sheet data, even
        // before the answers are uploaded.
        if (needRefreshSheetInfo) {
            EventBus.getDefault().post("sheet_clear_answer_record");
        }

        //将所有缓存数据进行一次提交
        addUserAnswerRecord(sheet_id);
    }



    /**
     * 提交答题记录到服务器端
     */
    @SuppressLint("CheckResult")
    public void commitCache(String sheet_id) {
        // Favourites go first, and their request runs independently of the answer upload below.
        try {
            addCollectAnswerRecord(sheet_id);
            // The set is held in a final variable so the success callback can remove exactly what
            // was sent, leaving answers recorded while the request ran; removal matches entries by
            // equality.
            final Set<SheetUserAnswerCacheBean> userAnswerList = getUserAnswerList();
            // An empty string means nothing to send, so the isTrimEmpty check below skips the
            // request.
            String answerJson = "";
            if (null != userAnswerList && userAnswerList.size() > 0) {
                answerJson = GsonUtils.toJson(userAnswerList);
            }
            if (!StringUtils.isTrimEmpty(answerJson)) {
                // The success callback runs on the main thread, where answers are recorded; it
                // only touches preferences, not the view.
                mainModel.addSheetQuestionAnswer(answerJson, "0", sheet_id, "0")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(@NotNull Object remoteDao) throws Exception {
                                // The sent answers are removed only after the server accepted them,
                                // so a failed upload keeps them for the next try.
                                Set<SheetUserAnswerCacheBean> current = getUserAnswerList();
                                // Null when the key was cleared in the meantime, for example by
                                // addUserAnswerRecord's success; there is then nothing to prune.
                                if (null != current) {
                                    current.removeAll(userAnswerList);
                                    SharePreferencesUserUtil.getInstance().putObject("userAnswerSheet", (Serializable) current);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            // Failures are ignored, and the cached answers remain for back or a
                            // later commitCache.
                            @Override
                            public void accept(@NotNull Throwable throwable) throws Exception {
                            }
                        });
            }

        } catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * 本地记录答案
     *
     * @param user_answer
     * @param sheet_id
     * @param item
     */
    @Override
    public SheetUserAnswerCacheBean addRecordLocal(String user_answer, String sheet_id, ItemSheetQuestionDetailsBean item) {
        //本地存储此题做对做错数量
        item.setUser_answer(user_answer);
        // The counters on item are updated before the cache entry copies them, so right_num and
        // wrong_num already include this answer.
        addCount(user_answer, item);
        SheetUserAnswerCacheBean userAnswerCacheBean = new SheetUserAnswerCacheBean();
        userAnswerCacheBean.setAnswer(user_answer);
        userAnswerCacheBean.setQuestion_id(item.getQuestion_id());
        userAnswerCacheBean.setChapter_id(item.getChapter_id());
        userAnswerCacheBean.setSheet_id(sheet_id);
        // Exact string comparison: "AB" against an answer of "AB" gives "1", while "BA" or a
        // difference in case gives "0".
        userAnswerCacheBean.setIs_right(user_answer.equals(item.getAnswer()) ? "1" : "0");
        userAnswerCacheBean.setWrong_num(item.getUser_wrong_count());
        userAnswerCacheBean.setRight_num(item.getUser_right_count());

        // Persisted at once, so the answer survives leaving the screen while offline.
        setUserAnswerList(userAnswerCacheBean);
        return userAnswerCacheBean;
    }


    //计算做对做错个数
    private void addCount(String user_answer, ItemSheetQuestionDetailsBean item) {
        // A null item leaves all counters untouched.
        if (item != null) {
            int count = 0;
            // Each counter is stored as a string. A blank value counts as 0, and the parsed value
            // is incremented and written back as a string; non-numeric text makes Integer.valueOf
            // throw NumberFormatException.
            String s = item.getRight_count();
            if (!StringUtils.isTrimEmpty(item.getRight_count())) {
                s = item.getRight_count();
            } else {
                s = "0";
            }
            count = Integer.valueOf(s);

            int wrongCount = 0;
            if (!StringUtils.isTrimEmpty(item.getWrong_count())) {
                s = item.getWrong_count();
            } else {
                s = "0";
            }
            wrongCount = Integer.valueOf(s);

            int mUserRightCount = 0;
            if (!StringUtils.isTrimEmpty(item.getUser_right_count())) {
                s = item.getUser_right_count();
            } else {
                s = "0";
            }
            mUserRightCount = Integer.valueOf(s);

            int mUserWrongCount = 0;
            if (!StringUtils.isTrimEmpty(item.getUser_wrong_count())) {
                s = item.getUser_wrong_count();
            } else {
                s = "0";
            }
            mUserWrongCount = Integer.valueOf(s);

            // Both the overall count and the per-user count move by one. Example: right_count "12"
            // and user_right_count "" with a correct answer give right_count "13" and
            // user_right_count "1"; a wrong answer raises wrong_count and user_wrong_count
            // instead.
            if (item.getAnswer().equals(user_answer)) {
                item.setRight_count((count + 1) + "");
                item.setUser_right_count((mUserRightCount + 1) + "");
            } else {
                item.setWrong_count((wrongCount + 1) + "");
                item.setUser_wrong_count((mUserWrongCount + 1) + "");
            }

        }
    }



    /**
     * Called from back. The cache is read once, and the same set feeds both the wrong-answer
     * upload and the full answer upload.
     */
    @SuppressLint("CheckResult")
    private void addUserAnswerRecord(String sheet_id) {

        Set<SheetUserAnswerCacheBean> userAnswerList = getUserAnswerList();
        String answerJson = "";
        if (null != userAnswerList && userAnswerList.size() > 0) {
            answerJson = GsonUtils.toJson(userAnswerList);
            //错题回传
            List<ExamWrongAnswerBean> wrongQuesionList = new ArrayList<>();
            Iterator<SheetUserAnswerCacheBean> iterator = userAnswerList.iterator();
            while (iterator.hasNext()) {
                SheetUserAnswerCacheBean next = iterator.next();
                // Only entries that addRecordLocal marked "0" become wrong-question records. Each
                // carries the user's answer and the per-user wrong count from when it was
                // recorded.
                if (next.getIs_right().equals("0")) {
                    ExamWrongAnswerBean wrongAnswerBean = new ExamWrongAnswerBean();
                    wrongAnswerBean.setAnswer(next.getAnswer());
                    wrongAnswerBean.setQuestion_id(next.getQuestion_id());
                    wrongAnswerBean.setWrong_count(next.getWrong_num());
                    wrongQuesionList.add(wrongAnswerBean);
                }
            }

            if (wrongQuesionList.size() > 0) {
                // The wrong-answer request runs on its own: its result and errors are ignored, and
                // it does not hold up closing the view.
                mainModel.addSheetWrongAnswer(new Gson().toJson(wrongQuesionList), sheet_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseListObjectDto<Object>>() {
                                       @Override
                                       public void accept(@NotNull BaseListObjectDto<Object> stringBaseListObjectDto) throws Exception {
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NotNull Throwable throwable) throws Exception {
                                    }
                                });
            }
        }

        // answerJson is non-empty only when the cached set had entries, so an empty cache goes
        // straight to mView.back.
        if (!StringUtils.isTrimEmpty(answerJson)) {
            mainModel.addSheetQuestionAnswer(answerJson, "0", sheet_id, "0").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NotNull Object remoteDao) throws Exception {
                            // Clears the whole key on success, whereas commitCache removes only
                            // the entries it sent.
                            SharePreferencesUserUtil.getInstance().remove("userAnswerSheet");
                            EventBus.getDefault().post("sheet_clear_answer_record");
                            mView.back();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NotNull Throwable throwable) throws Exception {
                            // On failure the cache is kept, but the clear event is still posted
                            // and the view still closes, so a failed upload never blocks leaving
                            // the screen.
                            EventBus.getDefault().post("sheet_clear_answer_record");
                            mView.back();
                        }
                    });
        } else {
            mView.back();
        }
    }


    /**
     * Uploads all cached favourites in one request; commitCache calls it before sending answers.
     */
    @SuppressLint("CheckResult")
    private void addCollectAnswerRecord(String sheet_id) {
        // The same key that getUserCollect reads and setUserCollectList writes.
        Set<SheetCollectionQuestionBean> collectList = (Set<SheetCollectionQuestionBean>) SharePreferencesUserUtil.getInstance().getObject("SheetCollectAnswerRecord");
        String collectJson = "";
        if (null != collectList && collectList.size() > 0) {
            collectJson = GsonUtils.toJson(collectList);
        }


        if (!StringUtils.isTrimEmpty(collectJson)) {
            mainModel.addSheetQuestionCollectList(sheet_id, collectJson, "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NotNull Object remoteDao) throws Exception {
                            // Success drops the local favourites and notifies listeners. Failure
                            // only logs, so the cache is sent again on the next commitCache.
                            SharePreferencesUserUtil.getInstance().remove("SheetCollectAnswerRecord");
                            EventBus.getDefault().post("sheet_clear_answer_record");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NotNull Throwable throwable) throws Exception {
                            LogUtils.eTag("addCollectAnswerRecord fail ", throwable);
                        }
                    });
        }

    }

    @SuppressLint("CheckResult")
    @Override
    public void clearWrongAnswerRecord(final ItemSheetQuestionDetailsBean item, final int position) {
        // With no item there is nothing to clear on the server, but the view still removes the
        // page at position.
        if(item == null) {
            mView.updateDelView(position);
            return;
        }
        // Both outcomes call updateDelView with the same position, so the page is removed whether
        // or not the server call succeeded.
        mainModel.clearSheetQuestionAnswer("0", "0", "0", item.getQuestion_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NotNull Object remoteDao) throws Exception {
                        mView.updateDelView(position);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NotNull Throwable throwable) throws Exception {
                        mView.updateDelView(position);
                        LogUtils.eTag("clearWrongAnswerRecord fail ", throwable);
                    }
                });

    }



    /**
     * Empty body, so calling refresh has no effect here.
     */
    @Override
    public void refresh() {

    }

    /**
     * Joins ids with commas and no trailing separator: ids 5, 8 and 9 give "5,8,9". A null or
     * empty list gives null, not an empty string.
     */
    private String getQuestion_id(java.util.List<? extends QuestionBean> list) {
        if (null != list && list.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0; i < list.size(); i++) {

                if (i == list.size() - 1) {
                    stringBuffer.append(list.get(i).getQuestion_id());
                } else {
                    stringBuffer.append(list.get(i).getQuestion_id() + ",");
                }
            }

            return stringBuffer.toString();
        }
        return null;
    }



    //用户收藏记录列表
    private void setUserCollectList(@NotNull SheetCollectionQuestionBean collection) {

        // Membership follows the isCollect flag: "1" adds the bean and any other value removes it,
        // so removal works only when the bean equals the stored entry.
        Set<SheetCollectionQuestionBean> collectList = (Set<SheetCollectionQuestionBean>) SharePreferencesUserUtil.getInstance().getObject("SheetCollectAnswerRecord");
        if (null == collectList) {
            collectList = new HashSet<SheetCollectionQuestionBean>();
        }

        if ("1".equals(collection.getIsCollect())) {
            collectList.add(collection);
        } else {
            collectList.remove(collection);
        }

        SharePreferencesUserUtil.getInstance().putObject("SheetCollectAnswerRecord", (Serializable) collectList);
    }



    /**
     * Toggles a question's favourite state on the server and keeps the view in step with the
     * item's isCollect flag, which is changed in place.
     */
    @SuppressLint("CheckResult")
    @Override
    public void setCollection(@NotNull final SheetCollectionQuestionBean item) {
        try {

        // Only "0" counts as not collected; any other value, including null, takes the removal
        // branch.
        if ("0".equals(item.getIsCollect())) {
            // The flag is flipped before the request, and the error callback reverts it to "0".
            item.setIsCollect("1");
            //添加收藏
            final java.util.List<SheetCollectionQuestionBean> collectionQuestionBeans = new java.util.ArrayList<SheetCollectionQuestionBean>();
            collectionQuestionBeans.add(item);
            // The single item is serialised as a one-element list, the same shape as the batch
            // upload in addCollectAnswerRecord.
            mainModel.addSheetQuestionCollectList(item.getSheet_id(), new com.google.gson.Gson().toJson(collectionQuestionBeans), "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(@NotNull Object o) throws Exception {
                                       needRefreshSheetInfo = true;
                                       mView.updateCollectionView(item);
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(@NotNull Throwable throwable) throws Exception {
                                    item.setIsCollect("0");
                                    mView.updateCollectionView(item);
                                    LogUtils.eTag("addCollectAnswerRecord fail ", throwable);
                                }
                            });
            // Runs right after subscribing, before any response, so the view shows the new state
            // at once; the callbacks update it again when the request finishes.
            mView.updateCollectionView(item);
        } else {
            // Removal also flips the flag first, but it is not reverted on failure; the view
            // simply redraws with the cleared flag.
            item.setIsCollect("0");
            // Offline, the removal is shown only locally and no request is queued.
            if (NetWatchdog.hasNet(BaseApplication.Companion.context())) {
                mainModel.clearSheetQuestionCollectList(item.getQuestion_id())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                                       @Override
                                       public void accept(@NotNull Object remoteDao) throws Exception {
                                           needRefreshSheetInfo = true;
                                           mView.updateCollectionView(item);
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NotNull Throwable throwable) throws Exception {
                                        mView.updateCollectionView(item);
                                    }
                                });
            } else {
                mView.updateCollectionView(item);
            }
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 视频获取
     * @param question_id
     * @param position
     * @param source
     */
    @SuppressLint("CheckResult")
    @Override
    public void getQuestionMedia(@NotNull final int position, @NotNull final String question_id,
                                 @NotNull String sheet_id, @NotNull String type,
                                 @NotNull String source,
                                 @NotNull final TiKuSheetQuestionViewPagerAdapter.onTiKuVideoDetailsListener listener) {
        // Media is looked up first; playback credentials are fetched only when the result has both
        // a non-empty media id and a non-empty Aliyun id.
        mainModel.getQuestionMedia(question_id, sheet_id, type, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TiKuMediaBean>() {
                    @Override
                    public void accept(@NotNull TiKuMediaBean item) throws Exception {
                        // A blank media id is ignored without a message, while an entry without an
                        // Aliyun id shows an error; request failures are swallowed.
                        if(null != item && !item.getMedia_id().equals("")){
                            if(!item.getAliyun_id().equals("")){
                                getVidSts(item.getAliyun_id(), position, item,listener);
                            }else{
                                mView.showError("视频不存在");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NotNull Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 视频获取
     * @param vid
     */
    @SuppressLint("CheckResult")
    public void getVidSts(@NotNull final String vid, @NotNull final int position, final TiKuMediaBean bean, final TiKuSheetQuestionViewPagerAdapter.onTiKuVideoDetailsListener listener) {
        // Fetches temporary STS credentials and combines them with the video id into a VidSts,
        // which reaches the listener attached to the media bean.
        mIMModel.getVidSts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VidStsBean>() {
                    @Override
                    public void accept(@NotNull VidStsBean item) throws Exception {
                        mVidSts = new VidSts();
                        mVidSts.setVid(vid);
                        mVidSts.setAccessKeyId(item.getCredentials().getAccessKeyId());
                        mVidSts.setSecurityToken(item.getCredentials().getSecurityToken());
                        mVidSts.setAccessKeySecret(item.getCredentials().getAccessKeySecret());

                        bean.setVid_sts(mVidSts);
                        listener.tikuVideoDetails(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NotNull Throwable throwable) throws Exception {
                        // Failures are shown through the view using WebManager's text for the
                        // throwable, and the listener is not called.
                        mView.showError(WebManager.INSTANCE.setThrowable(throwable));
                    }
                });
    }




    /**
     *题目标签 获取
     * @param position
     * @param question_id
     * @param listener
     */
    @Override
    public void getTagList(final int position, @NotNull String question_id, final TiKuSheetQuestionViewPagerAdapter.OnUpdateTagListListener listener) {
        // Offline, as on error, the listener still receives an empty list for the position, so the
        // page can render without tags.
        if(!NetWatchdog.hasNet(BaseApplication.Companion.context())){
           listener.UpdateTagList(position, new java.util.ArrayList<TiKuQuestionTagBean>());
            return;
        }
        mainModel.getSheetQuestionTag(question_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<java.util.List<TiKuQuestionTagBean>>() {
                    @Override
                    public void accept(java.util.List<TiKuQuestionTagBean> list) throws Exception {
                        // The list is cast to ArrayList to match the listener's parameter type.
                        listener.UpdateTagList(position, (ArrayList<TiKuQuestionTagBean>) list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NotNull Throwable throwable) throws Exception {
                        listener.UpdateTagList(position, new java.util.ArrayList<TiKuQuestionTagBean>());
                        LogUtils.eTag("getTagList fail ",throwable);
                    }
                });
    }

    /**
     *题目标签 添加
     * @param position
     * @param question_id
     * @param tags
     */
    @Override
    public void addTagList(final int position, @NotNull String question_id, @NotNull java.util.List<? extends TiKuQuestionTagBean> tags) {

        // Only tags whose is_choice is "1" are sent, joined by commas.
        String choiceTags = getTags((java.util.List<TiKuQuestionTagBean>) tags);

        mainModel.addSheetQuestionTag(question_id, choiceTags)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(@NotNull Object o) throws Exception {
                                   // Only success notifies the view; failures are logged and the
                                   // view is left unchanged.
                                   mView.addTagListView(position);

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NotNull Throwable throwable) throws Exception {
                                LogUtils.eTag("addTagList fail ", throwable);
                            }
                        });
    }

    private String getTags(java.util.List<TiKuQuestionTagBean> tags) {
        if(null == tags || tags.size() == 0){
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < tags.size(); i++) {
            TiKuQuestionTagBean tikuQuestionTagBean = tags.get(i);
            // A comma follows each chosen tag except at the last index. If the last tag is not
            // chosen, a trailing comma remains and is cut below. Example: tags 3, 7 and 9 with 3
            // and 7 chosen build "3,7," and return "3,7"; with none chosen the result is "".
            if ("1".equals(tikuQuestionTagBean.getIs_choice())) {
                stringBuffer.append(tikuQuestionTagBean.getTags_id());
                if (i < tags.size() - 1) {
                    stringBuffer.append(",");
                }
            }
        }

        String mTags = stringBuffer.toString();
        if(mTags.endsWith(",")){
            mTags = mTags.substring(0,mTags.length()-1);
        }
        return mTags;
    }

    /**
     * 图片上传操作
     * @param fileUrl
     * @return
     */
    private java.util.List<MultipartBody.Part> filesToMultipartBody(String fileUrl) {
        // Wraps the one file as a single multipart part named "img", using the file's own name.
        java.util.List<MultipartBody.Part> parts = new java.util.ArrayList<MultipartBody.Part>();
        File file = new File(fileUrl);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), requestFile);
        parts.add(part);
        return parts;
    }

    /**
     * 评论提交1
     * @param position
     * @param question_id
     * @param comment_id
     * @param to_user_id
     * @param content
     * @param img
     * @param province_id
     * @param city_id
     * @param district_id
     * @param user_id
     */
    @SuppressLint("CheckResult")
    @Override
    public void addComment(@NotNull final int position, @NotNull String question_id, @NotNull String comment_id,
                           @NotNull String to_user_id, @NotNull String content, @NotNull String img,
                           @NotNull String province_id, @NotNull String city_id, @NotNull String district_id,
                           @NotNull String user_id,@NotNull String sheet_id) {
        // The user_id parameter is not passed on; the current id from UserUtils is sent instead.
        mainModel.addSheetQuestionComment(question_id, sheet_id, comment_id,
                to_user_id, content, img, province_id, city_id, district_id, UserUtils.Companion.getUserID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(@NotNull Object o) throws Exception {
                                   // On success the comments for the page at position are
                                   // refreshed; success and failure each show a toast.
                                   mView.updateComment(position);
                                   ToastUtils.showShort("发布成功");
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NotNull Throwable throwable) throws Exception {
                                ToastUtils.showShort("发布失败");
                            }
                        });
            }

    /**
     * 评论提交2
     * @param position
     * @param question_id
     * @param comment_id
     * @param to_user_id
     * @param content
     * @param imgPath
     * @param province_id
     * @param city_id
     * @param district_id
     * @param user_id
     */
    @SuppressLint("CheckResult")
    @Override
    public void uploadImg(@NotNull final int position, @NotNull final String question_id,
                          @NotNull final String comment_id, @NotNull final String to_user_id,
                          @NotNull final String content, @NotNull String imgPath,
                          @NotNull final String province_id, @NotNull final String city_id,
                          @NotNull final String district_id, @NotNull final String user_id,@NotNull String sheet_id) {
        // With no image path, the comment is posted at once with the empty path as img.
        if (imgPath.isEmpty()) {
            addComment(position, question_id, comment_id, to_user_id, content, imgPath,
                    province_id, city_id, district_id, UserUtils.Companion.getUserID(),sheet_id);
            return;
        }

        // With an image, it is uploaded first and the comment is posted with the string the upload
        // returns as img. If the upload fails, only a toast is shown and the comment is not
        // posted.
        uploadModel.uploadPics(filesToMultipartBody(imgPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NotNull String s) throws Exception {
                        addComment(position, question_id, comment_id, to_user_id, content, s,
                                province_id, city_id, district_id, UserUtils.Companion.getUserID(),sheet_id);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NotNull Throwable throwable) throws Exception {
                        ToastUtils.showShort("连接失败，请稍后重试");
                    }
                });
    }

    /**
     * 评论是否获取
     * @param question_id
     */
    @SuppressLint("CheckResult")
    @Override
    public void getIsQuestionComment(@NotNull String question_id) {
        // The view is notified only for a non-empty list; empty results and errors leave it
        // unchanged.
        mainModel.getIsSheetQuestionComment(question_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<java.util.List<QuestionCommentNoteBean>>() {
                    @Override
                    public void accept(@NotNull java.util.List<QuestionCommentNoteBean> item) throws Exception {
                        if(null != item && item.size() > 0){
                          mView.getIsQuestionComment(item);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NotNull Throwable throwable) throws Exception {

                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 错题删除
     * @param question_id
     */
    @SuppressLint("CheckResult")
    @Override
    public void deleteWrongQuestion(@NotNull final String question_id) {
        // Both outcomes call updateDelView with position 0, whichever page was showing.
        mainModel.deleteSheetWrongQuestion(question_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<java.util.ArrayList<Object>>() {
                    @Override
                    public void accept(java.util.ArrayList<Object> list) throws Exception {
                        mView.updateDelView(0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NotNull Throwable throwable) throws Exception {
                        mView.updateDelView(0);
                    }
                });
    }
}
