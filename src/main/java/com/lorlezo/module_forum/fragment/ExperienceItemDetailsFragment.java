/*
 * Shows one experience article: its page loads into a WebView and its comments fill a two-page
 * ViewPager, with bar buttons for collect, like, share, comment and reading settings. Arguments
 * come from the host activity's intent in initView, initData asks the presenter for the article,
 * and the presenter answers through the contract's show* callbacks, which update icons, counts and
 * the comment pages. A comment draft lives in fields across popup rebuilds: text in etContent, one
 * picked image in imgUrl and its uploaded address in img_url. Sending either posts the draft at
 * once or first uploads the image and posts from showUploadPics. Share-gated articles open a
 * share, teacher or official-account dialog shortly after the info arrives, and String events on
 * EventBus carry comment-added and night-mode changes.
 */
package com.lorlezo.module_forum.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bokecc.sdk.mobile.live.message.EventMessage;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_comment.fragment.CommonCommentFragment;
import com.lorlezo.lib_model.Constants;
import com.lorlezo.lib_model.adapter.ViewPagerDataChangeAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.Forum.ExperienceBean;
import com.lorlezo.lib_model.bean.Forum.ExperienceInfoBean;
import com.lorlezo.lib_model.dialog.OfficialAccountDialog;
import com.lorlezo.lib_model.dialog.WXTeacherServiceExpDialog;
import com.lorlezo.lib_model.util.FormatUtils;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.ShareUtils;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.widget.CommonPopBuilder;
import com.lorlezo.lib_model.widget.CommonPopWindow;
import com.lorlezo.lib_model.widget.RoundButton;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.presenter.ExperienceItemDetailsPresenter;
import com.lorlezo.module_my.contract.ExperienceItemDetailsContract;
import com.wind.me.xskinloader.SkinManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Serves as the presenter's view, the click target for the bar buttons, the builder callback that
 * wires each popup, the TakePhoto result and permission listener, and the finish callback of the
 * teacher dialog.
 */
public class ExperienceItemDetailsFragment extends BasePresenterFragment<String, ExperienceItemDetailsContract.View, ExperienceItemDetailsContract.Presenter> implements
        ExperienceItemDetailsContract.View, View.OnClickListener, CommonPopBuilder.ViewClickListener, TakePhoto.TakeResultListener, InvokeListener, WXTeacherServiceExpDialog.FinishView {
    /**
     * Created lazily by getTakePhoto, which onCreate calls first, so initSetting and the result
     * callbacks can use the field without a null check.
     */
    private TakePhoto takePhoto;
    /**
     * Held only while a permission request is pending (WAIT), so onRequestPermissionsResult can
     * resume that same TakePhoto call.
     */
    private InvokeParam invokeParam;
    /**
     * getPresenter returns this same instance, and every request in this class goes through it.
     */
    ExperienceItemDetailsPresenter mPresenter = new ExperienceItemDetailsPresenter();
    /**
     * Reused for every collect request; it only ever holds the experience_id key.
     */
    private HashMap<String, String> map = new HashMap<>();
    private LinearLayout web_ll;
    private ImageView tv_back;
    private TextView tv_comment_num_details;//评论数
    private ImageView iv_collection_e;//收藏
    private ImageView iv_share_e;//分享
    private ImageView iv_comment_e;//评论按钮
    private ImageView iv_more_e;//点赞按钮
    private View lt_comment_experience;//评论框
    private RelativeLayout rl_setting;  //设置
    private String experience_id; //文章id
    /**
     * Holds at most one picked image: takeSuccess puts the first result at index 0, and the
     * send-reset, remove and re-pick paths clear it.
     */
    private List<TImage> imgUrl = new ArrayList<>(1);
    /**
     * Draft text saved whenever the comment popup is left, so a rebuilt popup can refill its edit
     * box.
     */
    private String etContent;
    /**
     * Server address of the uploaded image, set by showUploadPics and sent as img_url with the
     * comment.
     */
    private String img_url;
    /**
     * Mirrors the collect icon; set from the info's is_coll and flipped by showData after a
     * successful request.
     */
    private boolean isCollection; //是否收藏
    private WebView mWebView;
    private PopupWindow popupWindow;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    private Uri imageUri;
    private ExperienceBean mExperienceBean;
    private int maxImage = 1;
    private ExperienceInfoBean experienceInfoBean;
    /**
     * Share gate type, read by popupHandler; it stays empty unless the intent bean marks the
     * article locked, and an empty value opens no dialog.
     */
    private String shareType = "";
    /**
     * True only for gate type 1 until a share succeeds; while true the share popup stays open
     * after a target is picked and cancel closes the screen.
     */
    private boolean isUnLock;
    /**
     * Fixed value sent as share_type when a share unlocks the article.
     */
    private String share_type = "1";
    private CommonCommentFragment allCommonCommentFragment;
    private CommonCommentFragment ownerCommonCommentFragment;
    private String wx_number;
    private String share_img;
    private NestedScrollView scroll_view;
    private FrameLayout frame_comment;
    /**
     * Last loaded article URL, kept so a night-mode change can reload the page.
     */
    private String currentUrl = "";
    /**
     * Switches viewPager between the all-comments page (tab 0) and the author-only page (tab 1).
     */
    private SlidingTabLayout stlOwner;
    /**
     * Sort switch for the current comment page; index 0 is hot, 1 is newest.
     */
    private SegmentTabLayout stlHot;
    private ViewPager viewPager;
    /**
     * Shows the comment count formatted by FormatUtils from the info.
     */
    private RoundButton round_btn_comment_num;
    private AppBarLayout app_bar_layout;
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPagerDataChangeAdapter mViewPagerAdapter;
    String[] list = {"全部评论", "只看楼主"};
    String[] hotList = {"最热", "最新"};
    /**
     * 0 while the app bar is not fully collapsed, 1 once it is; it decides the comment button's
     * icon and whether a tap collapses or expands the bar.
     */
    private MutableLiveData<Integer> pageScrollState = new MutableLiveData<>();
    private WXTeacherServiceExpDialog mWXTeacherServiceExpDialog;

    @NotNull
    @Override
    public IPresenter<ExperienceItemDetailsContract.View> getPresenter() {
        return mPresenter;
    }

    /**
     * TakePhoto is created and restored before the base onCreate, since initSetting, called from
     * initView, configures it through the field.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_experience_item_details;
    }


    /**
     * Reads the intent extras, binds views, then builds the WebView, photo settings, listeners,
     * settings popup and scroll observer; web_ll must be bound before initWebView adds the WebView
     * to it.
     */
    @Override
    protected void initView() {
        super.initView();
        // Pads the title bar by the status bar height so it sits below the status bar.
        mView.findViewById(R.id.rl_title_layout).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        // Without extras both the bean and the id stay null, so initData sets no gate and requests
        // nothing.
        if (mActivity.getIntent() != null && mActivity.getIntent().getExtras() != null) {
            mExperienceBean = (ExperienceBean) mActivity.getIntent().getExtras().getSerializable("experienceBean");
            experience_id = mActivity.getIntent().getExtras().getString("experience_id");
        }
        tv_back = mView.findViewById(R.id.tv_back);
        tv_comment_num_details = mView.findViewById(R.id.tv_comment_num_details);
        web_ll = mView.findViewById(R.id.web_ll);
        lt_comment_experience = mView.findViewById(R.id.lt_comment_experience);
        iv_collection_e = mView.findViewById(R.id.iv_collection_e);
        iv_share_e = mView.findViewById(R.id.iv_share_e);
        iv_comment_e = mView.findViewById(R.id.iv_comment_e);
        iv_more_e = mView.findViewById(R.id.iv_more_e);

        stlOwner = mView.findViewById(R.id.stl_owner);
        stlHot = mView.findViewById(R.id.stl_hot);
        viewPager = mView.findViewById(R.id.viewPager);
        rl_setting = mView.findViewById(R.id.rl_setting);
        scroll_view = mView.findViewById(R.id.scroll_view);
        frame_comment = mView.findViewById(R.id.frame_comment);
        app_bar_layout = mView.findViewById(R.id.app_bar_layout);
        round_btn_comment_num = mView.findViewById(R.id.round_btn_comment_num);
        initWebView();
        initSetting();
        addListener();
        initPopWindow();
        registerMutableLiveData();
    }

    /**
     * Sets up the gate only when the bean's is_unlock is 0: type 1 makes the article
     * share-to-unlock, type 10 prepares the teacher dialog, type 30 keeps the image and account
     * for the official-account dialog, and any other type only sets shareType.
     */
    @Override
    protected void initData() {
        super.initData();
        if (mExperienceBean != null) {
            if (mExperienceBean.getIs_unlock() != null) {
                if (mExperienceBean.getIs_unlock().equals("0")) {
                    if (mExperienceBean.getShare_type() != null) {
                        this.shareType = mExperienceBean.getShare_type();
                        if (mExperienceBean.getShare_type().equals("1")) {
                            isUnLock = true;
                        } else if (mExperienceBean.getShare_type().equals("10")) {
                            // The dialog is built here but shown only by popupHandler once the
                            // info has arrived.
                            mWXTeacherServiceExpDialog = new WXTeacherServiceExpDialog(mActivity, mExperienceBean.getShare_img(), mExperienceBean.getWx_number(), mExperienceBean.getDown_time());
                            mWXTeacherServiceExpDialog.setFinishView(this);
                        } else if (mExperienceBean.getShare_type().equals("30")) {
                            wx_number = mExperienceBean.getWx_number();
                            share_img = mExperienceBean.getShare_img();
                        }
                    }
                }
            }
        }
        // Without an id no request is made, so showExperienceInfo never runs and the comment pages
        // stay empty.
        if (experience_id != null) {
            mPresenter.experienceInfo(experience_id);
        }
    }

    /**
     * Observes with this fragment as owner, so changes apply only while it is active; the first
     * post of 0 shows the comment icon.
     */
    private void registerMutableLiveData() {
        pageScrollState.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer != null) {
                    LogUtils.e("scrolltrace", "change", integer);
                    // Example: after a full collapse the value is 1 and the button shows the
                    // go-to-top arrow instead.
                    if (integer == 0) {
                        iv_comment_e.setBackgroundResource(R.drawable.ico_comment);
                    } else {
                        iv_comment_e.setBackgroundResource(R.drawable.icon_circle_go_top_black);
                    }
                }

            }
        });
        pageScrollState.postValue(0);
    }

    /**
     * Builds the WebView in code so onDestroyView can detach and destroy it; text zoom starts from
     * the saved fontSize factor as a percent, so the default 1.0 gives 100.
     */
    public void initWebView() {
        mWebView = new WebView(mActivity);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);//支持缩放
        settings.setBuiltInZoomControls(true); // 是否可以缩放
        settings.setDisplayZoomControls(false);//不显示缩放按钮
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setTextZoom((int) ((float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f) * 100));
        web_ll.addView(mWebView);
    }

    /**
     * Wires the bar controls: settings and comment taps pass a 300 ms throttleFirst so a quick
     * double tap acts once, and their subscriptions go through addDispose; the other buttons route
     * to onClick.
     */
    private void addListener() {
        addDispose(RxView.clicks(rl_setting)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A fresh settings popup is built before each show, so it matches the
                        // current screen width.
                        initPopWindow();
                        mSettingPopupWindow.showAsDropDown(mActivity.findViewById(R.id.rl_title_layout), 0, 0);
                    }
                }));
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                LogUtils.e("scrolltrace", "i", i);
                LogUtils.e("scrolltrace", "app_bar_layout.getTotalScrollRange()", app_bar_layout.getTotalScrollRange());
                // Offsets are negative while scrolling up, so only a full collapse makes the
                // absolute value equal the range; the state checks stop the same value being
                // posted again. Example: range 600, offset -600 posts 1, offset -200 posts 0.
                if (Math.abs(i) == app_bar_layout.getTotalScrollRange() && pageScrollState.getValue() != null && pageScrollState.getValue() != 1) {
                    pageScrollState.postValue(1);
                } else if (Math.abs(i) < app_bar_layout.getTotalScrollRange() && pageScrollState.getValue() != null && pageScrollState.getValue() != 0) {
                    pageScrollState.postValue(0);
                }
            }
        });
        addDispose(RxView.clicks(iv_comment_e)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // In state 0 a tap collapses the bar to bring the comments up; in state 1
                        // it expands the bar back to the article top.
                        if (pageScrollState.getValue() != null) {
                            if (pageScrollState.getValue() == 0) {
                                app_bar_layout.setExpanded(false);
                            } else {
                                app_bar_layout.setExpanded(true);
                            }
                        }

                    }
                }));
        tv_back.setOnClickListener(this);
        iv_collection_e.setOnClickListener(this);
        lt_comment_experience.setOnClickListener(this);
        iv_share_e.setOnClickListener(this);
        iv_more_e.setOnClickListener(this);
    }

    /**
     * Dispatches the bar buttons that were registered with this listener by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finishActivity();
        } else if (v.getId() == R.id.iv_collection_e) {
            // The same presenter call is made in both states; showData uses isCollection to tell
            // whether it was a collect or an uncollect.
            if (experience_id != null) {
                map.put("experience_id", experience_id);
                mPresenter.experienceCollection(map);
            }
        } else if (v.getId() == R.id.lt_comment_experience) {
            //弹出评论框
            resetData();
            // The draft is cleared first, so tapping the comment box opens an empty popup; the
            // image-pick path reopens the popup through takeSuccess instead and keeps the draft.
            showPopWindow();
        } else if (v.getId() == R.id.iv_share_e) {
            showShareDialog();
        } else if (v.getId() == R.id.iv_more_e) {
            // Like toggles on is_digg: 0 asks to like, any other value asks to unlike; before the
            // info loads, or with a null flag, nothing happens.
            if (experienceInfoBean != null) {
                if (experienceInfoBean.getIs_digg() != null) {
                    if (experienceInfoBean.getIs_digg().equals("0")) {
                        mPresenter.diggArticle(experience_id, true);
                    } else {
                        mPresenter.diggArticle(experience_id, false);
                    }
                }
            }

        }
    }


    /**
     * Rebuilt on every showPopWindow call, so getChildView refills each new popup from the saved
     * draft.
     */
    private CommonPopWindow commentDialog = null;

    /**
     * Shows the comment popup at the bottom of the main layout, then opens the soft keyboard 100
     * ms later on the main thread, once the popup is on screen; timer errors are ignored.
     */
    private void showPopWindow() {
        commentDialog = new CommonPopBuilder()
                .setView(R.layout.dialog_reply_send_comment)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.6f)
                .build(mActivity);
        commentDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        addDispose(Observable.timer(100, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                KeyboardUtils.showSoftInput(mActivity);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }

    private CommonPopWindow takephotoDialog = null;

    private void showTakePhotoWindow() {
        // Built on first use and reused; later calls only show it again.
        if (takephotoDialog == null) {
            takephotoDialog = new CommonPopBuilder()
                    .setView(R.layout.view_take_photo)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(SizeUtils.dp2px(270), ActionBar.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .build(mActivity);
        }
        takephotoDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.CENTER, 0, 0);
    }

    //分享
    private CommonPopWindow shareDialog = null;

    /**
     * Ordinary share popup with an empty title, built on first use and reused.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            //分享
            shareDialog = new CommonPopBuilder()
                    .setView(R.layout.pop_share_wx_qq)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setBackgroundDarkEnable(true)
                    .setTitle("")
                    .setBackgroundAlpha(0.6f)
                    .build(mActivity);
        }
        shareDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    private CommonPopWindow sharelockDialog = null;

    /**
     * Share popup used as the lock screen: full height, not focusable and not closed by outside
     * taps, titled with the unlock hint. It uses the same layout as the ordinary share popup, so
     * getChildView wires both.
     */
    private void showShareLockDialog() {
        if (sharelockDialog == null) {
            //分享
            sharelockDialog = new CommonPopBuilder()
                    .setView(R.layout.pop_share_wx_qq)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
                    .setViewOnClickListener(this)
                    .setOutsideTouchable(false)
                    .setFocusable(false)
                    .setTitle("分享可免费解锁此经验贴")
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .build(mActivity);
        }
        sharelockDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    private OfficialAccountDialog gzhDialog = null;

    /**
     * Builds a new official-account dialog with the share image on each call; resetLayoutParams
     * runs after show, and again on configuration changes. Its button sends the image through
     * goToWx.
     */
    private void showShareGzhDialog() {
        gzhDialog = new OfficialAccountDialog(mActivity, share_img);
        gzhDialog.show();
        gzhDialog.resetLayoutParams();
        gzhDialog.setOnClickListener(new OfficialAccountDialog.OnClickListener() {
            @Override
            public void onClick() {
                if (share_img != null && mActivity != null) {
                    goToWx(share_img);
                }

            }
        });
    }

    /**
     * Result of the collect toggle: code 200 flips isCollection and the icon. Example: with
     * isCollection false, 200 shows the filled icon and sets it true; any other code keeps the
     * state and toasts the failure of the attempted action.
     */
    @Override
    public void showData(@NotNull String result) {
        if (result == null) {
            return;
        }
        if (result.equals("200")) {
            if (!isCollection) {
                SkinManager.get().setViewBackground(iv_collection_e,
                        R.drawable.ico_collect_h);
                isCollection = true;
                ToastUtils.showShort("收藏成功");
            } else {
                SkinManager.get().setViewBackground(iv_collection_e,
                        R.drawable.ico_collect_n);
                isCollection = false;
                ToastUtils.showShort("取消收藏成功");
            }
        } else {
            if (!isCollection) {
                ToastUtils.showShort("收藏失败");
            } else {
                ToastUtils.showShort("取消收藏失败");
            }
        }
    }

    /**
     * Result of posting a comment; the draft is cleared whatever the outcome. On 200 the bar
     * collapses to reveal the comments, and the all-comments page either refreshes in hot order
     * or, when the author page is showing, is marked as having a new comment before the tab
     * switches back to it.
     */
    @Override
    public void showCommentData(@NotNull String result) {
        if (result == null) {
            return;
        }
        resetData();
        if (result.equals("200")) {
            ToastUtils.showShort("发布成功");
            app_bar_layout.setExpanded(false);
            if(stlOwner.getCurrentTab() == 0){
                allCommonCommentFragment.refreshDataToHot();
            }else{
                allCommonCommentFragment.setAddComment(true);
                stlOwner.setCurrentTab(0);
            }
            // This event returns to getAddExperienceComment, which raises the displayed count.
            EventBus.getDefault().post("comment_experience_add");
        } else {
            ToastUtils.showShort("发布失败");
        }
    }

    /**
     * Adds one to the displayed count only when it is not empty. Example: 12 becomes 13.
     */
    private void showCommentNum() {
        if (!TextUtils.isEmpty(tv_comment_num_details.getText().toString())) {
            tv_comment_num_details.setText(Integer.parseInt(tv_comment_num_details.getText().toString()) + 1 + "");
        }
    }

    /**
     * Applies the article info: comment count, collect state, like icon and page URL, with
     * is_night=1 appended in night mode. The comment pages are built here because the author-only
     * page needs the author id. The gate dialog is queued 500 ms later even when the info is null.
     */
    @Override
    public void showExperienceInfo(@NotNull ExperienceInfoBean experienceInfoBean) {
        if (experienceInfoBean != null) {
            this.experienceInfoBean = experienceInfoBean;
            if (!StringUtils.isEmpty(experienceInfoBean.getComment_count())) {
                tv_comment_num_details.setText(experienceInfoBean.getComment_count());
            }
            if (experienceInfoBean.getIs_coll() != null) {
                if (experienceInfoBean.getIs_coll().equals("1")) {
                    //设置为已经收藏
                    SkinManager.get().setViewBackground(iv_collection_e,
                            R.drawable.ico_collect_h);
                    isCollection = true;
                } else {
                    SkinManager.get().setViewBackground(iv_collection_e,
                            R.drawable.ico_collect_n);
                    isCollection = false;
                }
            }
            if (experienceInfoBean.getComment_count() != null) {
                round_btn_comment_num.setText(FormatUtils.INSTANCE.formatCommentNum(experienceInfoBean.getComment_count()));
            }
            currentUrl = experienceInfoBean.getUrl();
            if (NightModeUtil.isNightMode() && experienceInfoBean.getUrl() != null) {
                mWebView.loadUrl(experienceInfoBean.getUrl() + "&is_night=1");
            } else {
                mWebView.loadUrl(experienceInfoBean.getUrl());
            }
            refreshDiggIcon();
            initCommentFragment();
        }
        popupHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Called by CommonPopBuilder with each popup's view and layout id; it wires the comment, photo
     * and share layouts and stores the popup in popupWindow for mShareListener.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getChildView(final PopupWindow mPopupWindow, View view, int layoutResId) {
        popupWindow = mPopupWindow;
        if (layoutResId == R.layout.dialog_reply_send_comment) {
            ImageView reply = view.findViewById(R.id.dialog_reply);
            EditText et_content = view.findViewById(R.id.dialog_reply_user_write_comment);
            TextView send = (TextView) view.findViewById(R.id.dialog_reply_user_bottom_send);
            ImageView iv_add = view.findViewById(R.id.iv_add);
            ImageView iv_del_pic = view.findViewById(R.id.iv_del_pic);
            // Shows the held image as the add button with a remove badge, or the plain add icon
            // when no image is held.
            if (imgUrl.size() > 0) {
                Glide.with(mActivity).asBitmap().load(imgUrl.get(0).getOriginalPath()).into(iv_add);
                iv_del_pic.setVisibility(View.VISIBLE);
            } else {
                Glide.with(mActivity).asBitmap().load(R.drawable.ico_send_photo).into(iv_add);
                iv_del_pic.setVisibility(View.GONE);
            }
            // Restores the saved text with the cursor at its end.
            if (!StringUtils.isEmpty(etContent)) {
                et_content.setText(etContent);
                et_content.setSelection(etContent.length());
            }
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text is trimmed before the checks, so spaces alone count as empty and do not
                    // count toward the minimum of 3 characters.
                    etContent = et_content.getText().toString().trim();
                    if (StringUtils.isEmpty(etContent)) {
                        ToastUtils.showLong("请填写评论内容");
                        return;
                    }
                    if (etContent.length() < 3) {
                        ToastUtils.showLong("评论内容不能少于3个字");
                        return;
                    }
                    mPopupWindow.dismiss();
                    // With an image the upload runs first and showUploadPics posts the comment
                    // with the returned address; otherwise the comment goes out at once.
                    if (imgUrl.size() > 0) {
                        showWaitDialog("上传图片中...");
                        mPresenter.uploadPics(filesToMultipartBody(imgUrl));
                    } else {
                        mPresenter.addComment(getPushCommentParam());
                    }
                }
            });
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the typed text and drops any earlier image before picking, since the
                    // popup closes here and is rebuilt by takeSuccess.
                    etContent = et_content.getText().toString().trim();
                    mPopupWindow.dismiss();
                    imgUrl.clear();
                    showTakePhotoWindow();
                }
            });
            iv_del_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the image and its address but keeps the popup open and the text.
                    etContent = et_content.getText().toString().trim();
                    imgUrl.clear();
                    img_url = null;
                    Glide.with(mActivity).asBitmap().load(R.drawable.ico_send_photo).into(iv_add);
                    iv_del_pic.setVisibility(View.GONE);
                }
            });
        } else if (layoutResId == R.layout.view_take_photo) {
            ImageView takePhotoView = view.findViewById(R.id.take_photo);
            ImageView selectPhotoView = view.findViewById(R.id.select_photo);
            takePhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Capture and gallery both crop into a new timestamped file with the shared
                    // crop options; the result arrives in takeSuccess.
                    imageUri = getImageCropUri();
                    takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                    mPopupWindow.dismiss();
                }
            });

            selectPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto.onPickFromGalleryWithCrop(getImageCropUri(), cropOptions);
                    mPopupWindow.dismiss();

                }
            });
        } else if (layoutResId == R.layout.pop_share_wx_qq) {
            TextView hintTitle = view.findViewById(R.id.hint_title);
            View hintSonTitle = view.findViewById(R.id.hint_son_title);
            hintSonTitle.setVisibility(View.GONE);

            // Cancel closes the popup; while isUnLock holds it also finishes the activity.
            RxView.clicks(view.findViewById(R.id.tv_cancel))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            mPopupWindow.dismiss();
                            if (isUnLock) {
                                finishActivity();
                            }
                        }
                    });
            RxView.clicks(view.findViewById(R.id.ll_wx_friend))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // While isUnLock holds the popup stays open after a target is picked;
                            // mShareListener dismisses it once the share reports success.
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN);
                            if (!isUnLock) {
                                mPopupWindow.dismiss();
                            }
                        }
                    });
            RxView.clicks(view.findViewById(R.id.ll_wx_around))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE);
                            if (!isUnLock) {
                                mPopupWindow.dismiss();
                            }
                        }
                    });
            RxView.clicks(view.findViewById(R.id.ll_qq_class))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ);
                            if (!isUnLock) {
                                mPopupWindow.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Shares title and share URL to the chosen target, using the article's share image, or the
     * app-wide default image when that is empty; nothing is shared before the info has loaded.
     */
    private void shareWXAndQQ(ShareUtils.SHARE_TYPE type) {
        if (type == ShareUtils.SHARE_TYPE.QQ) {
            if (experienceInfoBean != null) {
                if (!StringUtils.isEmpty(experienceInfoBean.getShare_img())) {
                    ShareUtils.shareQQ(mActivity, experienceInfoBean.getTitle(), "", experienceInfoBean.getShare_img(), experienceInfoBean.getShare_url(), mShareListener);
                } else {
                    ShareUtils.shareQQ(mActivity, experienceInfoBean.getTitle(), "", Constants.INSTANCE.getShareImageUrl(), experienceInfoBean.getShare_url(), mShareListener);
                }
            }

        } else if (type == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE) {
            if (experienceInfoBean != null) {
                if (!StringUtils.isEmpty(experienceInfoBean.getShare_img())) {
                    ShareUtils.shareWeiXinCircle(mActivity, experienceInfoBean.getTitle(), "", experienceInfoBean.getShare_img(), experienceInfoBean.getShare_url(), mShareListener);
                } else {
                    ShareUtils.shareWeiXinCircle(mActivity, experienceInfoBean.getTitle(), "", Constants.INSTANCE.getShareImageUrl(), experienceInfoBean.getShare_url(), mShareListener);
                }
            }


        } else if (type == ShareUtils.SHARE_TYPE.WEIXIN) {
            if (experienceInfoBean != null) {
                if (!StringUtils.isEmpty(experienceInfoBean.getShare_img())) {
                    ShareUtils.shareWeiXin(mActivity, experienceInfoBean.getTitle(), "", experienceInfoBean.getShare_img(), experienceInfoBean.getShare_url(), mShareListener);
                } else {
                    ShareUtils.shareWeiXin(mActivity, experienceInfoBean.getTitle(), "", Constants.INSTANCE.getShareImageUrl(), experienceInfoBean.getShare_url(), mShareListener);
                }
            }

        }
    }

    /**
     * Builds the comment request from the id, the trimmed text and, only when an upload returned
     * one, the image address; a new map is built each time, separate from the collect map.
     */
    private HashMap<String, String> getPushCommentParam() {
        HashMap<String, String> map = new HashMap<>();
        if (experience_id != null) {
            map.put("experience_id", experience_id);
        }
        map.put("content", etContent);
        if (!StringUtils.isEmpty(img_url)) {
            map.put("img_url", img_url);
        }
        return map;
    }

    /**
     * Handles String events: comment_experience_add, posted by showCommentData, bumps the count,
     * and night_mode_change reloads the page in the new mode once a URL is known.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddExperienceComment(String tag) {
        if (tag == null) {
            return;
        }
        if (tag.equals("comment_experience_add")) {
            showCommentNum();
        } else if (tag.equals("night_mode_change") && !StringUtils.isEmpty(currentUrl)) {
            if (NightModeUtil.isNightMode() && currentUrl != null) {
                mWebView.loadUrl(currentUrl + "&is_night=1");
            } else {
                mWebView.loadUrl(currentUrl);
            }
        }
    }

    /**
     * Keeps only the first image of the result in slot 0 and reopens the comment popup, which
     * shows it; failures and cancels do nothing, so the popup stays closed.
     */
    @Override
    public void takeSuccess(TResult result) {
        if (result != null && result.getImages().size() > 0) {
            if (imgUrl.size() == 0) {
                imgUrl.add(result.getImages().get(0));
            } else {
                imgUrl.set(0, result.getImages().get(0));
            }
            showPopWindow();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * Checks the permission for the TakePhoto call; on WAIT the call is saved so it can resume
     * after the user answers.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Hands the permission answer to TakePhoto together with the saved call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mActivity, type, invokeParam, this);
    }

    /**
     * Wraps TakePhotoImpl with TakePhotoInvocationHandler so calls pass through invoke for the
     * permission check before reaching the implementation.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }


    /**
     * Forwards camera and gallery results to TakePhoto, which then calls takeSuccess, takeFail or
     * takeCancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets TakePhoto save its pending state, which the onCreate call restores.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        takePhoto.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns a file URI for a new JPEG named by the current time in the xi_yi_temp folder of
     * external storage, creating the folder when it is missing.
     */
    private Uri getImageCropUri() {
        File file = new File(Environment.getExternalStorageDirectory(), "/xi_yi_temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    /**
     * Crops to a 1:1 square without TakePhoto's own crop tool, and enables compression with limits
     * of 51200 for size and 800 for pixels; it must run after onCreate has created takePhoto.
     */
    private void initSetting() {

        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();

        compressConfig = new CompressConfig.Builder().setMaxSize(51200).setMaxPixel(800).create();

        takePhoto.onEnableCompress(compressConfig, true);
    }

    /**
     * Turns each image into a part named file0, file1 and so on, with the file's own name and a
     * multipart/form-data body; here the list holds one image, so a single part file0 is sent.
     */
    public static List<MultipartBody.Part> filesToMultipartBody(List<TImage> list) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i).getOriginalPath());
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            parts.add(MultipartBody.Part.createFormData("file" + i, file.getName(), body));
        }
        return parts;
    }

    /**
     * Clears the draft image, its uploaded URL and the text.
     */
    private void resetData() {
        // Runs before a fresh comment popup opens and after every post result, so the next comment
        // starts empty.
        imgUrl.clear();
        img_url = null;
        if (etContent != null) {
            etContent = null;
        }
    }

    /**
     * Removes queued gate-dialog messages, then empties the WebView, detaches it from web_ll and
     * destroys it, and removes the page listener from viewPager.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (popupHandler != null) {
            popupHandler.removeCallbacksAndMessages(null);
            popupHandler = null;
        }
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    /**
     * Upload result: code 202 means failure; any other value is taken as the image address and the
     * comment is posted with it.
     */
    @Override
    public void showUploadPics(@NotNull String result) {
        hideDialog();
        if (result == null) {
            return;
        }
        if (result.equals("202")) {
            ToastUtils.showLong("图片上传失败");
        } else {
            img_url = result;
            mPresenter.addComment(getPushCommentParam());
        }
    }

    /**
     * Called by the teacher dialog to close the screen.
     */
    @Override
    public void onFinishView() {
        finishActivity();
    }

    /**
     * Result of reporting an unlocking share: 200 toasts success and posts share_success on the
     * bus for other listeners.
     */
    @Override
    public void showDataShare(@NotNull String result) {
        if (result == null) {
            return;
        }
        if (result.equals("200")) {
            ToastUtils.showShort("分享成功");
            EventBus.getDefault().post("share_success");
        } else {
            ToastUtils.showShort("分享失败");
        }
    }

    /**
     * Message 0 opens the gate dialog for shareType: 1 the share lock, 10 the teacher dialog when
     * it was built, 30 the official-account dialog; other types open nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (shareType.equals("1")) {
                    showShareLockDialog();
                } else if (shareType.equals("10")) {
                    if (mWXTeacherServiceExpDialog != null) {
                        mWXTeacherServiceExpDialog.show();
                    }
                } else if (shareType.equals("30")) {
                    showShareGzhDialog();
                }
            }
        }
    };

    /**
     * Shares the image only when the WX app package has a launch intent; otherwise it shows a
     * toast.
     */
    private void goToWx(String imagePath) {
        PackageManager packageManager = mActivity.getPackageManager();
        if (packageManager.getLaunchIntentForPackage("com.tencent.mm") == null) {
            Toast.makeText(mActivity, "您还未下载微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            ShareUtils.sharePicWeiXin(mActivity, imagePath, mShareListener);
        }
    }

    private android.widget.PopupWindow mSettingPopupWindow;

    /**
     * Inflates the reading-settings popup at full screen width, focusable and closed by outside
     * taps, with its background view hidden and the cancel row shown. The day and night rows
     * change mode only when it differs from the saved isNightMode flag, then post
     * night_mode_change, which reloads this page.
     */
    private void initPopWindow() {
        View pop_view = LayoutInflater.from(mActivity).inflate(R.layout.activity_mode_night_ex, null);
        mSettingPopupWindow = new PopupWindow(pop_view, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mSettingPopupWindow.setFocusable(true);
        mSettingPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mSettingPopupWindow.setOutsideTouchable(true);
        pop_view.findViewById(R.id.view_bg).setVisibility(View.GONE);
        pop_view.findViewById(R.id.tv_cancel_mode).setVisibility(View.VISIBLE);
        pop_view.findViewById(R.id.lt_mode_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((boolean) SharedPreferencesUtil.getInstance().getValue("isNightMode", false)) {
                    NightModeUtil.setDayMode();
                    EventBus.getDefault().post("night_mode_change");
                }
                mSettingPopupWindow.dismiss();

            }
        });
        pop_view.findViewById(R.id.lt_mode_night).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(boolean) SharedPreferencesUtil.getInstance().getValue("isNightMode", false)) {
                    NightModeUtil.setNightMode();
                    EventBus.getDefault().post("night_mode_change");
                }
                mSettingPopupWindow.dismiss();


            }

        });
        pop_view.findViewById(R.id.lt_size_big).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the saved factor up by 0.1 from 1.0 to at most 1.4; any other value,
                // including 1.4, toasts the maximum instead. Example: 1.0 becomes 1.1, giving text
                // zoom 110.
                float fontSize = (float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);
                float targetSize;
                if (fontSize == 1.0f) {
                    targetSize = 1.1f;
                } else if (fontSize == 1.1f) {
                    targetSize = 1.2f;
                } else if (fontSize == 1.2f) {
                    targetSize = 1.3f;
                } else if (fontSize == 1.3f) {
                    targetSize = 1.4f;
                } else {
                    ToastUtils.showShort("已经最大了~");
                    return;
                }
                SharedPreferencesUtil.getInstance().putValue("fontSize", targetSize);
                setTextSize(targetSize);
            }

        });
        pop_view.findViewById(R.id.lt_size_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirror of the larger step: 1.4 down to 1.0; any other value, including 1.0,
                // toasts the minimum.
                float fontSize = (float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);
                float targetSize;

                if (fontSize == 1.4f) {
                    targetSize = 1.3f;
                } else if (fontSize == 1.3f) {
                    targetSize = 1.2f;
                } else if (fontSize == 1.2f) {
                    targetSize = 1.1f;
                } else if (fontSize == 1.1f) {
                    targetSize = 1.0f;
                } else {
                    ToastUtils.showShort("已经最小了~");
                    return;
                }
                SharedPreferencesUtil.getInstance().putValue("fontSize", targetSize);
                setTextSize(targetSize);
            }
        });
        pop_view.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSettingPopupWindow.dismiss();
            }
        });
        pop_view.findViewById(R.id.tv_cancel_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSettingPopupWindow.dismiss();

            }
        });

    }

    /**
     * Applies the factor to the page as a percent and redraws the visible comment page's list;
     * before the info loads the comment pages do not exist, so only the page changes.
     */
    private void setTextSize(float targetSize) {
        mWebView.getSettings().setTextZoom((int) (targetSize * 100));
        if (allCommonCommentFragment == null || ownerCommonCommentFragment == null) {
            return;
        }
        if(stlOwner.getCurrentTab() == 0){
            allCommonCommentFragment.getMAdapter().notifyDataSetChanged();
        }else{
            ownerCommonCommentFragment.getMAdapter().notifyDataSetChanged();
        }
    }


    /**
     * Builds two comment pages for the article: type 70 for all comments and type 74 filtered by
     * the author id. stlOwner binds to the pager with the two titles, and stlHot's hot and new
     * tabs scroll the current page's list only when it is not mid-slide.
     */
    private void initCommentFragment() {
        if (experienceInfoBean != null) {
            allCommonCommentFragment = CommonCommentFragment.Companion.newInstance(70, experience_id, "", false);
            ownerCommonCommentFragment = CommonCommentFragment.Companion.newInstance(74, experience_id, experienceInfoBean.getAuthor_id(), false);
            mFragments.add(allCommonCommentFragment);
            mFragments.add(ownerCommonCommentFragment);
            mViewPagerAdapter = new ViewPagerDataChangeAdapter(getChildFragmentManager(), mActivity, mFragments);
            viewPager.setAdapter(mViewPagerAdapter);
            viewPager.setOffscreenPageLimit(mFragments.size());
            viewPager.setOffscreenPageLimit(list.length);
            stlOwner.setViewPager(viewPager, list);
            stlHot.setTabData(hotList);
            viewPager.addOnPageChangeListener(pageChangeListener);
            stlHot.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {

                    if (viewPager.getCurrentItem() == 0) {
                        if (allCommonCommentFragment != null && !allCommonCommentFragment.isSlide()) {
                            allCommonCommentFragment.recycleViewsmoothScrollToPosition(position);
                        }
                    } else {
                        if (ownerCommonCommentFragment != null && !ownerCommonCommentFragment.isSlide()) {
                            ownerCommonCommentFragment.recycleViewsmoothScrollToPosition(position);
                        }
                    }
                }

                @Override
                public void onTabReselect(int position) {
                }
            });
        }
    }
    /**
     * Refreshes the page being selected and resets the sort switch to hot, so the sort and the
     * page stay in step.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 1) {
                if (ownerCommonCommentFragment != null) {
                    ownerCommonCommentFragment.refreshData();
                }
            } else {
                if (allCommonCommentFragment != null) {
                    allCommonCommentFragment.refreshData();
                }
            }
            stlHot.setCurrentTab(0);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Keeps the sort switch in step with a comment page that posts commentCurrentTab with the tab
     * index as its type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabChangeEvent(EventMessage eventMessage) {
        if (eventMessage.getMsg().equals("commentCurrentTab")) {
            stlHot.setCurrentTab(eventMessage.getType());
        }
    }


    /**
     * Like result: stores 1 or 0 in is_digg and redraws the icon, so the next tap asks for the
     * opposite.
     */
    @Override
    public void showDigg(boolean isDigg) {
        if (isDigg) {
            experienceInfoBean.setIs_digg("1");
        } else {
            experienceInfoBean.setIs_digg("0");
        }
        refreshDiggIcon();
    }

    /**
     * Gray when is_digg is 0, red for any other value, including null.
     */
    private void refreshDiggIcon() {
        if (null == experienceInfoBean) {
            return;
        }
        if ("0".equals(experienceInfoBean.getIs_digg())) {
            //没有点过赞
            SkinManager.get().setViewBackground(iv_more_e, R.drawable.icon_zan_gray);
        } else {
            SkinManager.get().setViewBackground(iv_more_e, R.drawable.icon_zan_red);
        }
    }


    /**
     * Re-lays out an open official-account dialog and rebuilds an open settings popup so their
     * widths follow the new screen size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (gzhDialog != null && gzhDialog.isShowing()) {
            gzhDialog.resetLayoutParams();
        }
        if (mSettingPopupWindow != null && mSettingPopupWindow.isShowing()) {
            mSettingPopupWindow.dismiss();
            initPopWindow();
            mSettingPopupWindow.showAsDropDown(mActivity.findViewById(R.id.rl_title_layout), 0, 0);
        }
    }

    /**
     * Share outcome: while isUnLock holds, success dismisses the popup last given to getChildView,
     * ends lock mode and reports the share with share_type 1; otherwise it only shows a toast.
     */
    private ShareUtils.ShareListener mShareListener = new ShareUtils.ShareListener() {
        @Override
        public void onReuslt(ShareUtils.SHARE_TYPE type) {
            if (isUnLock) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                isUnLock = false;
                HashMap<String, String> map = new HashMap<>();
                if (experience_id != null) {
                    map.put("experience_id", experience_id);
                }
                map.put("share_type", share_type);
                mPresenter.experienceShare(map);
            } else {
                ToastUtils.showShort("分享成功");
            }

        }

        @Override
        public void onError(ShareUtils.SHARE_TYPE type, Throwable throwable) {
            ToastUtils.showShort("分享失败");
        }

        @Override
        public void onCancel(ShareUtils.SHARE_TYPE type) {
            ToastUtils.showShort("分享取消");
        }
    };
}
