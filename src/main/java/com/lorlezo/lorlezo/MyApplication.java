/*
 * Application subclass that prepares shared app state and third-party SDKs at startup. In the main
 * process, onCreate sets up screen adaptation and refresh-list defaults, registers the
 * image-preview loader, copies bundled question-bank databases from assets, marks which question
 * banks are enabled, gives WebView a per-process data directory and initialises MMKV. In every
 * process, SDK setup through initOtherSDK runs only once the user has accepted the privacy policy,
 * and initOtherSDK limits most SDKs to the main process. The database copy is guarded by a stored
 * version marker, so it repeats until one copy succeeds. submitUserAnswerRecord uploads locally
 * cached answer data for the current question type and deletes each batch once the server accepts
 * it.
 */
package com.lorlezo.lorlezo;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.util.HttpUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.PushListener;
import com.hyphenate.util.EMLog;
import com.lorlezo.lib_model.base.BaseApplication;
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionCacheBean;
import com.lorlezo.lib_model.bean.tiku.MyZoomImageLoader;
import com.lorlezo.lib_model.bean.tiku.TiKuBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerCacheBean;
import com.lorlezo.lib_model.bean.tiku.WrongAnswerCacheBean;
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionCacheBeanDao;
import com.lorlezo.lib_model.greendao.gen.UserAnswerCacheBeanDao;
import com.lorlezo.lib_model.greendao.gen.WrongAnswerCacheBeanDao;
import com.lorlezo.lib_model.help.HxHelper;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.model.MainModel;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.util.Util;
import com.previewlibrary.ZoomMediaLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MyApplication extends BaseApplication {

    private static final String TAG = "MyApplication";
    /**
     * Assigned in onCreate, not in the constructor, so getMyApplication returns null until
     * onCreate has started.
     */
    private static MyApplication myApplication;

    public static MyApplication getMyApplication(){
        return myApplication;
    }

    /**
     * Takes the launch details supplied by the hot-patch loader and passes every argument
     * unchanged to BaseApplication; it does no setup of its own.
     */
    public MyApplication(@Nullable Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, @Nullable Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any setup so that code called during startup can already reach this instance
        // through getMyApplication.
        myApplication = this;
        if (ProcessUtils.isMainProcess() ) {
            LogUtils.i("执行MyApplication");

            initAuto();
            initRefresh();
            // Gives the image-preview library the loader it uses to fetch and show images.
            ZoomMediaLoader.getInstance().init(new MyZoomImageLoader());
            //拷贝数据库文件(初始化)
            copyDatabaseTikuFile(getApplication());
            // 获取默认题库信息
            initDefaultTiKu();
            // From Android P, processes of one app may not share a WebView data directory, so the
            // suffix is derived from this process's name. It must be set before any WebView is
            // created in the process.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                String processName = getCurrentProcessName();
                WebView.setDataDirectorySuffix(processName);
            }
            MMKV.initialize(getApplication());//初始化MMKV是使用必须要的,(MMKV是基于mmap高性能的通用key-value组件,原生Android平台, 用于替代SharedPreferences)
            // Consent gate: without the stored privacy agreement, no third-party SDK starts on
            // this launch.
            if (Util.INSTANCE.getUserAgreePrivacyPolicy()) {
                initOtherSDK();
            }
        } else {
            // In secondary processes initOtherSDK skips the main-process block, so only push setup
            // can run here.
            if (Util.INSTANCE.getUserAgreePrivacyPolicy()) {
                initOtherSDK();
            }
        }
    }

    /**
     * 初始化第三方sdk
     */
    public void initOtherSDK(){
        // initOtherSDK is public and can also be called later, for example once the user accepts
        // the policy. These main-process SDKs have no consent check of their own; only initJpush
        // checks again.
        if (ProcessUtils.isMainProcess()){
            initCCSdk();
            initUmeng();
            initKeFu();
            // Ties crash reports to the logged-in user's id.
            CrashReport.setUserId(UserUtils.INSTANCE.getUserID());
        }
        initJpush();
    }

    /**
     * 获取默认题库信息
     */
    private void initDefaultTiKu() {
        // Skipped when the merged flag is set. Otherwise each bank is first disabled and then
        // re-enabled only if its app type is in the details list. For example, with the list
        // ["a","c"], banks of type a and c end up enabled and b ends up disabled.
        if (!Util.INSTANCE.getIsMerger()) {
            List<String> detailsTiKuList = Util.INSTANCE.getDetailsTiKuList();
            for (TiKuBean bean : TiKuHelper.INSTANCE.getTiKuArray()) {
                bean.setEnable(false);
                if (detailsTiKuList.contains(bean.getAppType())) {
                    bean.setEnable(true);
                }
            }
            // A default app type is stored only while the saved value is empty, so a type chosen
            // earlier is kept across launches.
            if ( SharedPreferencesUtil.getInstance().getValue("app_type", "").equals("")) {
                SharedPreferencesUtil.getInstance().putValue("app_type", Util.INSTANCE.getAppKey(getApplication(), Util.APPKEYTYPE.DEFAULT_APP_TYPE));
            }
            LogUtils.e("supermanAPP_TYPE",TiKuHelper.INSTANCE.getTiKuType());
        }
    }

    /**
     * 初始化环信
     */
    private void initKeFu() {
        // The app's helper is set up before the customer-service chat client. Console logging and
        // debug mode are both turned off, and push errors are only logged.
        HxHelper.getInstance().init(getApplication());
        ChatClient.getInstance().init(getApplication(), new ChatClient.Options()
                .setAppkey("YOUR_HX_APPKEY")
                .setTenantId("YOUR_TENANT_ID").setConsoleLog(false));
        ChatClient.getInstance().setDebugMode(false);
        EMPushHelper.getInstance().setPushListener(new PushListener() {
            @Override
            public void onError(EMPushType emPushType, long l) {
                EMLog.e("PushClient", "Push client occur a error: " + emPushType + " - " + l);
            }
        });


    }

    /**
     * 初始化极光
     */
    private void initJpush() {
        // The consent check is repeated here because this method runs in every process and can be
        // reached through the public initOtherSDK.
        if (Util.INSTANCE.getUserAgreePrivacyPolicy()){
            LogUtils.d("devlog",this,"MyApplication.initJpush","初始化极光");
            JPushInterface.setDebugMode(false);
            JPushInterface.init(getApplication());
        }
    }



    /**
     * 初始化全局刷新控件
     */
    private void initRefresh() {
        // Registers global factories, so every SmartRefreshLayout without its own header or footer
        // gets the classic ones. The footer's icon size is set to 20.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NotNull
            @Override
            public RefreshHeader createRefreshHeader(@NotNull Context context, @NotNull RefreshLayout refreshLayout) {
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NotNull
            @Override
            public RefreshFooter createRefreshFooter(@NotNull Context context, @NotNull RefreshLayout refreshLayout) {
                return new ClassicsFooter(context).setDrawableSize(20.0f);
            }
        });
    }

    /**
     * 初始化屏幕适配框架
     */
    private void initAuto() {
        // Turns off the framework's dp and sp unit handling.
        AutoSizeConfig.getInstance().getUnitsManager()
                .setSupportDP(false)
                .setSupportSP(false);
    }

    /**
     * 初始化CC直播
     */
    private void initCCSdk(){
        // Initialises the live-streaming engine only once. The network log level is set only on
        // that first initialisation; later calls just log that the engine already exists.
        if (DWLiveEngine.getInstance() == null){
            DWLiveEngine.init(getApplication(),false);
            HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.GENERAL;// 设置网络日志等级
        }else {
            LogUtils.i("devlog", "DWLiveEngine has init");
        }
    }

    /**
     * Reads the analytics key and the WeChat and QQ key/secret pairs through Util, starts
     * analytics for the phone device type, then registers both share platforms.
     */
    private void initUmeng() {
        String key = Util.INSTANCE.getAppKey(getApplication(), Util.APPKEYTYPE.UM_KEY);
        UMConfigure.init(getApplication(), key, "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        String weichatKey = Util.INSTANCE.getAppKey(getApplication(), Util.APPKEYTYPE.WX_KEY);
        String qqKey = Util.INSTANCE.getAppKey(getApplication(), Util.APPKEYTYPE.QQ_KEY);
        String weichatSecret = Util.INSTANCE.getAppKey(getApplication(), Util.APPKEYTYPE.WX_SECRET);
        String qqSecret = Util.INSTANCE.getAppKey(getApplication(), Util.APPKEYTYPE.QQ_SECRET);
        PlatformConfig.setWeixin(weichatKey, weichatSecret);//微信
        PlatformConfig.setQQZone(qqKey, qqSecret);//qq
    }





    /**
     * 拷贝题库文件
     *
     * @param context 当前application上下文，注意不是activity的context
     */
    public static void copyDatabaseTikuFile(Context context) {
        // Default 0 means no copy has ever succeeded. For example, a stored 0 takes the first
        // branch, a stored 1 or 2 takes the second, and a stored 3 skips both.
        int version;
        version = SPUtils.getInstance().getInt("copy_tiku_version", 0);
        // Either branch copies whenever the stored value is below 3. The marker is raised to 3
        // only after a successful copy, so a failed copy is retried on the next launch. Raising
        // the 2 makes existing installs overwrite their databases once.
        if (3 > version && version == 0) {
            if (copyAssetsDBFiles(context)) {//拷贝 assets/dbfiles 下db文件到应用内部数据库目录
                SPUtils.getInstance().put("copy_tiku_version", 3);
            }
        } else if (3 > version) {
            if (copyAssetsDBFiles(context)) {//拷贝 assets/dbfiles 下db文件到应用内部数据库目录
                SPUtils.getInstance().put("copy_tiku_version", 3);
            }
        }
    }

    /**
     * 拷贝 assets/dbfiles 下db文件到应用内部数据库目录
     */
    private static boolean copyAssetsDBFiles(Context context) {
        // A null asset listing or an empty folder returns true with nothing copied. Any
        // IOException stops the loop and returns false, so files copied before the failure stay
        // replaced while the marker is not raised.
        try {
            String[] filesList = context.getAssets().list("dbfiles");
            if (filesList != null) {
                for (String fileName : filesList) {
                    // The old database and its -shm, -wal and -journal side files are deleted
                    // first, so leftover journal data is not applied to the freshly copied file.
                    FileUtils.delete(PathUtils.getInternalAppDbPath(fileName));
                    FileUtils.delete(PathUtils.getInternalAppDbPath(fileName + "-shm"));
                    FileUtils.delete(PathUtils.getInternalAppDbPath(fileName + "-wal"));
                    FileUtils.delete(PathUtils.getInternalAppDbPath(fileName + "-journal"));
                    LogUtils.e("devlog", fileName);
                    File file = new File(PathUtils.getInternalAppDbsPath(), fileName);
                    try (InputStream inputStream = context.getAssets().open("dbfiles/" + fileName);
                         FileOutputStream fos = new FileOutputStream(file)) {
                        // Streams the asset in chunks of up to 1024 bytes. read returns -1 at end
                        // of stream, and each write uses only the byteCount bytes actually read.
                        byte[] buffer = new byte[1024];
                        int byteCount = 0;
                        while (-1 != (byteCount = inputStream.read(buffer))) {
                            fos.write(buffer, 0, byteCount);
                        }
                        fos.flush();
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Finds this process's name by matching its pid in the running-process list. It returns an
     * empty string when no entry matches.
     */
    private String getCurrentProcessName() {

        int pid = android.os.Process.myPid();

        String processName = "";

        ActivityManager manager = (ActivityManager) getApplication()

                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {

            if (process.pid == pid) {

                processName = process.processName;

            }

        }

        return processName;
    }

    /**
     * Starts three independent uploads for the current question type: wrong answers, collected
     * questions and answer records. Each sends its cached rows as JSON, runs on the io scheduler
     * and handles results on the main thread. Each deletes exactly the rows it sent when its
     * upload succeeds.
     */
    @SuppressLint("CheckResult")
    private void submitUserAnswerRecord() {
        MainModel mainModel = AllModelSingleton.INSTANCE.getMainModel();
        // Only rows whose question type equals the current bank type are read, so cached data of
        // other banks stays for a later upload.
        final List<WrongAnswerCacheBean> queryWrongAnswerCacheBeansList = SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerCacheBeanDao().queryBuilder().where(WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType())).build().list();
        if ( queryWrongAnswerCacheBeansList!= null && queryWrongAnswerCacheBeansList.size() > 0) {
            mainModel.addWrongAnswerRecord(new Gson().toJson(queryWrongAnswerCacheBeansList))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Object>() {
                                @SuppressLint("CheckResult")
                                @Override
                                public void accept(Object response) throws Exception {
                                    LogUtils.d("--------------------------_> 上传错题记录成功");
                                    // Only the uploaded rows are removed; rows of other question
                                    // types stay.
                                    SqLiteHelper.getInstance().getUserDaoSession().getWrongAnswerCacheBeanDao().deleteInTx(queryWrongAnswerCacheBeansList);
                                }
                            }, new Consumer<Throwable>() {
                                // Failures are ignored, so the cached rows remain and can be sent
                                // again on the next call.
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
        }

        // Same flow as the wrong-answer upload, applied to collected questions of the current
        // type.
        final List<CollectionQuestionCacheBean> queryCollectionList = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionCacheBeanDao().queryBuilder().where(CollectionQuestionCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType())).build().list();
        if ( queryCollectionList!= null && queryCollectionList.size() > 0) {
            mainModel.addCollection(new Gson().toJson(queryCollectionList))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Object>() {
                                @Override
                                public void accept(Object response) throws Exception {
                                    LogUtils.d("--------------------------_> 上传错题收藏成功");
                                    // Deletes only the list that was sent; collections cached
                                    // after the query was run are kept.
                                    SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionCacheBeanDao().deleteInTx(queryCollectionList);

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });
        }

        // Same flow again, applied to the cached answer records of the current type.
        final List<UserAnswerCacheBean> queryUserAnswerCacheBeanList = SqLiteHelper.getInstance().getUserDaoSession().getUserAnswerCacheBeanDao().queryBuilder().where(UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType())).build().list();

        if ( queryUserAnswerCacheBeanList!= null && queryUserAnswerCacheBeanList.size() > 0) {
            mainModel.addUserAnswerRecord(new Gson().toJson(queryUserAnswerCacheBeanList))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Object>() {
                                @Override
                                public void accept(Object response) throws Exception {
                                    LogUtils.d("--------------------------_> 上传答题记录成功");
                                    // Runs on the main thread because of observeOn, so this delete
                                    // happens there.
                                    SqLiteHelper.getInstance().getUserDaoSession().getUserAnswerCacheBeanDao().deleteInTx(queryUserAnswerCacheBeanList);

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });
        }
    }
}
