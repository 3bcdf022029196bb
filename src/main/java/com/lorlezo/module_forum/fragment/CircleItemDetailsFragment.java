/*
 * Shows one forum circle post in detail: fetches it by circle_id from the launching Intent, fills
 * in the author header, text and images, and hosts two CommonCommentFragment pages in a ViewPager.
 * Presenter callbacks such as showDetailData, showDataIcon, showFollowSuccess and
 * showDataPushComment update currentDetailBean, and setIcon redraws the counters and toggles from
 * it. Writing a comment runs through dialogs: showPopWindow builds a CommonPopWindow, getChildView
 * wires its views, and the draft is kept in etContent, imgUrl, img_url, comment_id, isEdit and
 * isAddPic until resetData or resetAnswerData clears it. When the draft has a local picture it is
 * uploaded first, and showUploadPics then posts or edits the comment. TakePhoto is created in
 * onCreate before initView runs, because initSetting and the activity-result callbacks use the
 * takePhoto field directly.
 */
package com.lorlezo.module_forum.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bokecc.sdk.mobile.live.message.EventMessage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_comment.fragment.CommonCommentFragment;
import com.lorlezo.lib_model.WebConstants;
import com.lorlezo.lib_model.adapter.CircleListImageAdapter;
import com.lorlezo.lib_model.adapter.ViewPagerDataChangeAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.Forum.CircleBean;
import com.lorlezo.lib_model.bean.Forum.ReportTagBean;
import com.lorlezo.lib_model.bean.comment.CommentListItemBean;
import com.lorlezo.lib_model.help.ConvertImgUtils;
import com.lorlezo.lib_model.util.FormatUtils;
import com.lorlezo.lib_model.util.GPreviewBuilderUtils;
import com.lorlezo.lib_model.util.MultipartBodyPartUtils;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.ShareUtils;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.util.explosionfield.ExplosionField;
import com.lorlezo.lib_model.widget.CommonPopBuilder;
import com.lorlezo.lib_model.widget.CommonPopWindow;
import com.lorlezo.lib_model.widget.RoundButton;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.activity.CircleItemDetailsActivity;
import com.lorlezo.module_forum.adapter.CircleItemDetailsAdapter;
import com.lorlezo.module_forum.adapter.ReportTagAdapter;
import com.lorlezo.module_forum.contract.CircleItemDetailsContract;
import com.lorlezo.module_forum.presenter.CircleItemDetailsPresenter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.previewlibrary.GPreviewBuilder;
import com.wind.me.xskinloader.SkinManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
 * Acts as the contract view for the presenter and as the single click handler for the action bar.
 * It also receives the content of every CommonPopBuilder dialog through getChildView, photo
 * results through TakeResultListener, and permission checks through InvokeListener.
 */
public class CircleItemDetailsFragment extends BasePresenterFragment<String, CircleItemDetailsContract.View, CircleItemDetailsContract.Presenter> implements CircleItemDetailsContract.View, View.OnClickListener, CircleItemDetailsAdapter.ItemClickIcon, CommonPopBuilder.ViewClickListener, TakePhoto.TakeResultListener, InvokeListener {


    /**
     * Returns the instance created at field initialisation, so it is non-null whenever this runs
     * and is the same object the fragment's own requests go through.
     */
    @NotNull
    @Override
    public IPresenter<CircleItemDetailsContract.View> getPresenter() {
        return mPresenter;
    }

    CircleItemDetailsPresenter mPresenter = new CircleItemDetailsPresenter();

    /**
     * Whether the reply dialog is in enlarged, full-height input mode. The value survives dialog
     * rebuilds so getChildView can apply the enlarged layout again, and it is cleared on send or
     * cancel.
     */
    private boolean isBig;


    /**
     * Rows for opposing and collecting the post. initView hides both, and the hidden state is kept
     * throughout.
     */
    private LinearLayout oppos;
    private LinearLayout coll;

    private AppBarLayout app_bar_layout;
    private TextView tv_title;
    private RoundedImageView iv_photo;
    private TextView tv_nick_name;
    private TextView tv_school_name;
    private RoundButton btn_follow;
    private LinearLayout lt_comment_experience;

    private LinearLayout ll_img_con_1;
    private RelativeLayout rl_img_con;
    private ImageView iv_img_1;
    private TextView tv_long_img;

    private LinearLayout ll_img_con_2;
    private RecyclerView rv_img_list;

    private ImageView iv_up_hand;
    private ImageView iv_share_e;
    private ImageView iv_comment_e;
    private ImageView iv_more_e;
    private ImageView iv_collection_e;
    private RoundButton round_btn_comment_num;
    private TextView tv_up_num;
    private TextView tv_comment_num;
    private SegmentTabLayout stlHot;
    private SlidingTabLayout stlOwner;
    private ViewPager viewPager;
    /**
     * Comment entries that onItemClickIcon and showDataComment index by mark. Both methods return
     * early when mark is out of range or the entry is null.
     */
    private ArrayList<CommentListItemBean> mCircleCommentBeans = new ArrayList<>();
    /**
     * Draft reply text. It also holds the text of the comment picked in the action dialog, which
     * the copy and report items use. After resetData it ends up null rather than empty, because
     * resetAnswerData runs last, so readers check it with StringUtils.isEmpty.
     */
    private String etContent = "";
    /**
     * Reply target fields filled by onAnswerClick and cleared by resetData. getPushCommentParam
     * sends user_id as "to_user_id" and comment_id as "comment_id".
     */
    private String to_user_id;
    private String comment_id;
    private String user_id;
    private String img_url;
    private String nickName;
    /**
     * Fixed value sent as the "type" field of every report request.
     */
    private String type = "4";
    /**
     * Index into mCircleCommentBeans saved by onItemClickIcon, so the later showDataComment result
     * is applied to the same entry.
     */
    private int mark;
    private ViewPagerDataChangeAdapter mViewPagerAdapter;
    /**
     * Report tags shared between showReportTags, which replaces the contents, and the report
     * dialog's adapter and click handler, which read them by position.
     */
    private ArrayList<ReportTagBean.ListBean> mReportTags = new ArrayList<>();
    /**
     * Tag id chosen in the report dialog. The ok button refuses to submit while it is empty.
     */
    private String tags_id;
    /**
     * Set by takeSuccess when a photo comes back. getChildView then restores the saved draft text
     * instead of showing the reply hint.
     */
    private boolean isAddPic;
    /**
     * Holds at most one image, because takeSuccess clears the list before adding and the picker is
     * limited to maxImage. The first element's compress path decides whether sending uploads first
     * or posts directly.
     */
    private List<TImage> imgUrl = new ArrayList<>(1);
    private int maxImage = 1;
    private TakePhoto takePhoto;
    /**
     * Kept only when the permission check answers WAIT, so onRequestPermissionsResult can resume
     * the pending TakePhoto call after the user responds.
     */
    private InvokeParam invokeParam;
    /**
     * Destination file for a camera capture, made fresh by getImageCropUri on each tap.
     */
    private Uri imageUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    /**
     * Settings popup. initSettingPopWindow replaces it on every call, so each showing uses a new
     * instance.
     */
    private PopupWindow mSettingPopupWindow;
    /**
     * Read from the Intent extras in initView. If the extra is absent it stays null, loadData
     * passes null to the presenter, and the like and collect clicks send nothing.
     */
    public String circle_id;
    /**
     * Post detail set in showDetailData. It is null until the detail loads, and setIcon, the
     * follow and share handlers and receiveEvent all read it.
     */
    private CircleBean.ListBean currentDetailBean;
    private ImageView iv_official;
    /**
     * 1 while the app bar is fully collapsed, 0 otherwise. It drives both the comment icon's image
     * and what tapping that icon does.
     */
    private MutableLiveData<Integer> pageScrollState = new MutableLiveData<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Creates takePhoto before super.onCreate, so the field exists when initView calls
        // initSetting and when onActivityResult and onSaveInstanceState use it. TakePhoto's own
        // onCreate restores its state from the bundle.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_circle_item_details;
    }

    @Override
    protected void initView() {
        super.initView();
        // Only a non-null "circle_id" extra overwrites the field, so a missing extra leaves
        // circle_id unchanged.
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                if (intent.getExtras().getString("circle_id") != null) {
                    circle_id = intent.getExtras().getString("circle_id");
                }
            }
        }
        oppos = mView.findViewById(R.id.lt_down_circle);
        coll = mView.findViewById(R.id.lt_collection_circle);
        //隐藏点评
        oppos.setVisibility(View.GONE);
        coll.setVisibility(View.GONE);
        tv_title = mView.findViewById(R.id.tv_title);
        iv_photo = mView.findViewById(R.id.iv_photo);
        tv_nick_name = mView.findViewById(R.id.tv_nick_name);
        tv_school_name = mView.findViewById(R.id.tv_school_name);
        btn_follow = mView.findViewById(R.id.btn_follow);
        lt_comment_experience = mView.findViewById(R.id.lt_comment_experience);

        ll_img_con_1 = mView.findViewById(R.id.ll_img_con_1);
        rl_img_con = mView.findViewById(R.id.rl_img_con);
        iv_img_1 = mView.findViewById(R.id.iv_img_1);
        tv_long_img = mView.findViewById(R.id.tv_long_img);

        ll_img_con_2 = mView.findViewById(R.id.ll_img_con_2);
        rv_img_list = mView.findViewById(R.id.rv_img_list);

        iv_up_hand = mView.findViewById(R.id.iv_up_hand);
        iv_share_e = mView.findViewById(R.id.iv_share_e);
        iv_comment_e = mView.findViewById(R.id.iv_comment_e);
        iv_more_e = mView.findViewById(R.id.iv_more_e);
        iv_collection_e = mView.findViewById(R.id.iv_collection_e);
        round_btn_comment_num = mView.findViewById(R.id.round_btn_comment_num);
        tv_up_num = mView.findViewById(R.id.tv_up_num);
        tv_comment_num = mView.findViewById(R.id.tv_comment_num);

        stlOwner = mView.findViewById(R.id.stl_owner);
        stlHot = mView.findViewById(R.id.stl_hot);
        viewPager = mView.findViewById(R.id.viewPager);

        app_bar_layout = mView.findViewById(R.id.app_bar_layout);

        iv_official = mView.findViewById(R.id.iv_official);

        // Order matters here. initSetting needs takePhoto from onCreate, addListener needs the
        // views looked up above, and the settings popup is built once so onConfigurationChanged
        // has an instance to check.
        initSetting();
        addListener();
        initSettingPopWindow();
        registerMutableLiveData();
    }

    private void registerMutableLiveData() {
        // Observed with the fragment as lifecycle owner, so the icon only updates while the
        // fragment is active. A value of 1 shows the go-to-top icon and 0 shows the comment icon.
        pageScrollState.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer != null) {
                    LogUtils.e("example-comment",integer);
                    if (integer == 0) {
                        iv_comment_e.setBackgroundResource(R.drawable.ico_comment);
                    } else {
                        iv_comment_e.setBackgroundResource(R.drawable.icon_circle_go_top_black);
                    }
                }
            }
        });
        // Seeds the state with 0. Because postValue is delivered later on the main loop, getValue
        // stays null until then, and both the offset listener and the icon tap ignore events
        // during that window.
        pageScrollState.postValue(0);
    }

    @Override
    protected void initData() {
        loadData();
    }

    /**
     * Starts the detail request. On success the result arrives in showDetailData; loadFailed
     * closes the activity.
     */
    public void loadData() {
        mPresenter.getCircleDetail(circle_id);
    }

    private CommonCommentFragment allCommonCommentFragment;
    private CommonCommentFragment ownerCommonCommentFragment;
    /**
     * Builds the two comment pages. It must run after currentDetailBean is set, because the second
     * page is filtered by the author id. The first arguments, 80 and 84, differ between the pages,
     * and the third argument is empty for the full list.
     */
    private void initCommentFragment() {
        allCommonCommentFragment = CommonCommentFragment.Companion.newInstance(80, circle_id,"",false);
        ownerCommonCommentFragment = CommonCommentFragment.Companion.newInstance(84, circle_id,currentDetailBean.getAuthor_id(),false);
        mFragments.add(allCommonCommentFragment);
        mFragments.add(ownerCommonCommentFragment);
        mViewPagerAdapter = new ViewPagerDataChangeAdapter(getChildFragmentManager(), mActivity, mFragments);
        viewPager.setAdapter(mViewPagerAdapter);
        viewPager.setOffscreenPageLimit(mFragments.size());
        // With two pages and a limit of list.length, which is 2, neither page is destroyed when
        // the user swipes between them.
        viewPager.setOffscreenPageLimit(list.length);
        // Binding stlOwner to the pager keeps its tab index equal to the page index, which
        // showDataPushComment and setTextSize rely on.
        stlOwner.setViewPager(viewPager, list);
        // stlHot only receives titles and is not bound to the pager. Its selections reach the
        // comment lists through the listener set in addListener.
        stlHot.setTabData(hotList);
    }

    private void addListener() {
        ((CircleItemDetailsActivity) mActivity).setDefaultRightIcon(R.drawable.ico_setting, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showSetting();
            }
        });

        viewPager.addOnPageChangeListener(pageChangeListener);
        // The offset is 0 when the bar is expanded and minus the total scroll range when it is
        // collapsed. For a range of 600, an offset of -600 posts 1 and -300 posts 0. A new value
        // is posted only when it differs from the stored one.
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int i) {
                if (Math.abs(i) == app_bar_layout.getTotalScrollRange()) {
                    if (pageScrollState.getValue() != null && pageScrollState.getValue() != 1) {
                        pageScrollState.postValue(1);
                    }
                } else if (Math.abs(i) < app_bar_layout.getTotalScrollRange()) {
                    if (pageScrollState.getValue() != null && pageScrollState.getValue() != 0) {
                        pageScrollState.postValue(0);
                    }
                }
            }
        });
        // Passes the selected hot-tab position to the visible page's list as a scroll target. It
        // skips the scroll while that list reports isSlide.
        stlHot.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if(viewPager.getCurrentItem()==0){
                    if(allCommonCommentFragment!=null){
                        if(!allCommonCommentFragment.isSlide()){
                            allCommonCommentFragment.recycleViewsmoothScrollToPosition(position);
                        }
                    }
                }else{
                    if(ownerCommonCommentFragment!=null){
                        if(!ownerCommonCommentFragment.isSlide()){
                            ownerCommonCommentFragment.recycleViewsmoothScrollToPosition(position);
                        }
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        iv_collection_e.setOnClickListener(this);
        iv_share_e.setOnClickListener(this);
        iv_more_e.setOnClickListener(this);
        iv_up_hand.setOnClickListener(this);

        btn_follow.setOnClickListener(this);
        lt_comment_experience.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        // throttleFirst drops further taps within 300 ms. A tap collapses the bar when the state
        // is 0 and expands it when the state is 1, so the icon toggles between the comments and
        // the top of the post.
        addDispose(RxView.clicks(iv_comment_e).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(pageScrollState.getValue()!=null){
                    if (pageScrollState.getValue()==0) {
                        app_bar_layout.setExpanded(false);
                    } else {
                        app_bar_layout.setExpanded(true);
                    }
                }
            }
        }));
    }

    /**
     * Redraws the counters and toggle icons from currentDetailBean, which must be non-null. A null
     * or empty field leaves its view unchanged, and an attention status other than "0" or "1"
     * leaves the follow button as it was.
     */
    public void setIcon() {

        if (!StringUtils.isEmpty(currentDetailBean.getDigg_count())) {
            tv_up_num.setText(currentDetailBean.getDigg_count());
        }
        if (currentDetailBean.getIs_digg() != null) {
            if (currentDetailBean.getIs_digg().equals("0")) {
                SkinManager.get().setViewBackground(iv_up_hand, com.lorlezo.lib_model.R.drawable.ico_d_z_n);
                SkinManager.get().setViewBackground(iv_more_e, com.lorlezo.lib_model.R.drawable.icon_zan_gray);
            } else {
                SkinManager.get().setViewBackground(iv_up_hand, com.lorlezo.lib_model.R.drawable.ico_d_z);
                SkinManager.get().setViewBackground(iv_more_e, com.lorlezo.lib_model.R.drawable.icon_zan_red);
            }
        }
        if (currentDetailBean.getIs_coll() != null) {
            if (currentDetailBean.getIs_coll().equals("0")) {
                SkinManager.get().setViewBackground(iv_collection_e, R.drawable.ico_collect_n);
            } else {
                SkinManager.get().setViewBackground(iv_collection_e, R.drawable.ico_collect_h);
            }
        }
        if (!StringUtils.isEmpty(currentDetailBean.getComment_count())) {
            // The round badge shows the count formatted by FormatUtils, while tv_comment_num shows
            // the raw count string.
            round_btn_comment_num.setText(FormatUtils.INSTANCE.formatCommentNum(currentDetailBean.getComment_count()));
            tv_comment_num.setText(currentDetailBean.getComment_count());
        }
        if (!TextUtils.isEmpty(currentDetailBean.getAttention_status())) {
            if (currentDetailBean.getAttention_status().equals("0")) {
                setAttention(false);
            } else if (currentDetailBean.getAttention_status().equals("1")) {
                setAttention(true);
            }
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finishActivity();
        } else if (view.getId() == R.id.iv_up_hand || view.getId() == R.id.iv_more_e) {
            // Both like icons send the same "circle_give_up" action, and showDataIcon decides
            // whether it counts as a like or an unlike from is_digg. Nothing is sent while
            // circle_id is null.
            if (circle_id != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("circle_id", circle_id);
                mPresenter.getCircleIcon(map, "circle_give_up");
            }
        } else if (view.getId() == R.id.lt_down_circle) {
            if (circle_id != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("circle_id", circle_id);
                mPresenter.getCircleIcon(map, "circle_opposition");
            }
        } else if (view.getId() == R.id.iv_collection_e) {
            if (circle_id != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("circle_id", circle_id);
                mPresenter.getCircleIcon(map, "circle_collection");
            }
        } else if (view.getId() == R.id.lt_comment_experience) {
            // Clears any reply target, edit flag and image first, so getPushCommentParam sends
            // only circle_id, content and no to_user_id. The result is a top-level comment.
            resetData();
            showPopWindow();
        } else if (view.getId() == R.id.iv_share_e) {
            showShareDialog();
        } else if (view.getId() == R.id.btn_follow) {
            if (currentDetailBean != null && currentDetailBean.getAuthor_id() != null) {
                // Reads the current follow status to pick unfollow or follow; a null status counts
                // as not followed.
                if ("1".equals(currentDetailBean.getAttention_status())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("to_user_id", currentDetailBean.getAuthor_id());
                    mPresenter.delFollow(map);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("to_user_id", currentDetailBean.getAuthor_id());
                    mPresenter.addFollow(map);
                }
            }
        } else if (view.getId() == R.id.iv_photo) {
            // Avatar taps do nothing for users who are not logged in. Otherwise they open the
            // author's home page by route when an author id is present.
            if (!UserUtils.isLogin()) {
                return;
            }
            if (!TextUtils.isEmpty(currentDetailBean.getAuthor_id())) {
                ARouter.getInstance().build("/module_forum/PersonalHomePageActivity")
                        .withString("user_id", currentDetailBean.getAuthor_id())
                        .navigation();
            }
        }

    }

    @Override
    public void showDataIcon(@NotNull String code, @NotNull String action) {
        if (action == null) {
            return;
        }
        if (code == null) {
            return;
        }
        if (code.equals("200")) {
            if (currentDetailBean != null) {
                if (action.equals("circle_give_up")) {
                    if (currentDetailBean.getIs_digg().equals("0")) {
                        // The explosion effect is attached only when liking, not when unliking.
                        ExplosionField.attach2Window(this.mActivity);
                        currentDetailBean.setIs_digg("1");
                        currentDetailBean.setDigg_count("" + (Integer.parseInt(currentDetailBean.getDigg_count()) + 1));
                    } else {
                        currentDetailBean.setIs_digg("0");
                        if (Integer.parseInt(currentDetailBean.getDigg_count()) > 0) {
                            currentDetailBean.setDigg_count("" + (Integer.parseInt(currentDetailBean.getDigg_count()) - 1));
                        }
                    }
                } else if (action.equals("circle_opposition")) {
                    if (currentDetailBean.getIs_oppos().equals("0")) {
                        currentDetailBean.setIs_oppos("1");
                        currentDetailBean.setOppos_count("" + (Integer.parseInt(currentDetailBean.getOppos_count()) + 1));
                    } else {
                        currentDetailBean.setIs_oppos("0");
                        if (Integer.parseInt(currentDetailBean.getOppos_count()) > 0) {
                            currentDetailBean.setOppos_count("" + (Integer.parseInt(currentDetailBean.getOppos_count()) - 1));
                        }
                    }
                } else if (action.equals("circle_collection")) {
                    if (currentDetailBean.getIs_coll().equals("0")) {
                        currentDetailBean.setIs_coll("1");
                        currentDetailBean.setCollection_count("" + (Integer.parseInt(currentDetailBean.getCollection_count()) + 1));
                    } else {
                        currentDetailBean.setIs_coll("0");
                        if (Integer.parseInt(currentDetailBean.getCollection_count()) > 0) {
                            currentDetailBean.setCollection_count("" + (Integer.parseInt(currentDetailBean.getCollection_count()) - 1));
                        }
                    }

                }
                // After the local toggle, redraws the icons and posts the action string on the
                // default EventBus.
                if (currentDetailBean != null) {
                    setIcon();
                    EventBus.getDefault().post(action);
                }
            }
        } else {
            ToastUtils.showLong("操作失败");
        }

    }

    @Override
    public void onItemClickIcon(int mark, String type) {
        if (mCircleCommentBeans.size() > mark) {
            if (mCircleCommentBeans.get(mark) == null) {
                return;
            }
        } else {

            return;
        }
        if (type == null || mCircleCommentBeans.get(mark) == null) {
            return;
        }
        CircleItemDetailsFragment.this.mark = mark;
        HashMap<String, String> map = new HashMap<>();
        map.put("comment_id", mCircleCommentBeans.get(mark).getComment_id());
        mPresenter.circleComment(map, type);

    }

    @Override
    public void onAnswerClick(String comment_id, String user_id, String to_user_id, String etContent, String nickName, String img_url) {
        resetData();
        this.to_user_id = to_user_id;
        this.comment_id = comment_id;
        this.user_id = user_id;
        this.etContent = etContent;
        this.nickName = nickName;
        this.img_url = img_url;
        if (!StringUtils.isEmpty(this.img_url)) {
            TImage tImage = TImage.of(this.img_url, TImage.FromType.CAMERA);
            imgUrl.add(tImage);
        }
        showItemPopWindow();
    }

    @Override
    public void showDataComment(@NotNull String code, @NotNull String action) {


        if (action == null) {
            return;
        }
        if (code == null) {
            return;
        }
        if (code.equals("200")) {
            if (mCircleCommentBeans.size() > mark) {
                if (mCircleCommentBeans.get(mark) == null) {
                    return;
                }
            } else {
                return;
            }
            if (action.equals("comment_circle_give_up")) {
                if (mCircleCommentBeans.get(mark).is_digg() != null) {
                    if (mCircleCommentBeans.get(mark).is_digg().equals("0")) {
                        mCircleCommentBeans.get(mark).set_digg("1");
                        mCircleCommentBeans.get(mark).setDigg_count("" + (Integer.parseInt(mCircleCommentBeans.get(mark).getDigg_count()) + 1));
                    } else {
                        mCircleCommentBeans.get(mark).set_digg("0");
                        if (Integer.parseInt(mCircleCommentBeans.get(mark).getDigg_count()) > 0) {
                            mCircleCommentBeans.get(mark).setDigg_count("" + (Integer.parseInt(mCircleCommentBeans.get(mark).getDigg_count()) - 1));
                        }
                    }
                }
            } else if (action.equals("comment_circle_opposition")) {
                if (mCircleCommentBeans.get(mark).is_oppos() != null) {
                    if (mCircleCommentBeans.get(mark).is_oppos().equals("0")) {
                        mCircleCommentBeans.get(mark).set_oppos("1");
                        mCircleCommentBeans.get(mark).setOppos_num("" + (Integer.parseInt(mCircleCommentBeans.get(mark).getOppos_num()) + 1));
                    } else {
                        mCircleCommentBeans.get(mark).set_oppos("0");
                        if (Integer.parseInt(mCircleCommentBeans.get(mark).getOppos_num()) > 0) {
                            mCircleCommentBeans.get(mark).setOppos_num("" + (Integer.parseInt(mCircleCommentBeans.get(mark).getOppos_num()) - 1));
                        }
                    }
                }


            }
        } else {
            ToastUtils.showLong("操作失败");
        }


    }

    /**
     * Each field holds the most recently built popup of its kind. Only shareDialog is kept and
     * shown again; the others are rebuilt on every call.
     */
    private CommonPopWindow commentDialog = null;
    private CommonPopWindow editDialog = null;
    private CommonPopWindow reportDialog = null;
    private CommonPopWindow shareDialog = null;
    private CommonPopWindow takephotoDialog = null;

    private void showPopWindow() {
        // The weak reference is created and checked at once, so the dialog is built only while
        // mActivity is non-null.
        final WeakReference<Activity> reference = new WeakReference<>(mActivity);
        if (reference.get() != null) {
            // The reply dialog is built afresh each time so getChildView reruns and reloads the
            // draft text and image; the share dialog is reused once built.
            commentDialog = new CommonPopBuilder()
                    .setView(R.layout.dialog_reply_send_comment)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .build(reference.get());
            commentDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
            // Shows the keyboard 100 ms later on the main thread, after the popup has been shown
            // and its text field has requested focus. Errors from the timer are ignored.
            addDispose(Observable
                    .timer(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            KeyboardUtils.showSoftInput(CircleItemDetailsFragment.this.mActivity);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }));
        }
    }

    private void showItemPopWindow() {
        final WeakReference<Activity> reference = new WeakReference<>(mActivity);
        if (reference.get() != null) {
            // The action dialog for a tapped comment is 320 dp wide and centred.
            editDialog = new CommonPopBuilder()
                    .setView(R.layout.view_comment_dialog)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(SizeUtils.dp2px(320), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .build(reference.get());
            editDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.CENTER, 0, 0);
        }
    }

    private void showReportPopWindow() {
        final WeakReference<Activity> reference = new WeakReference<>(mActivity);
        if (reference.get() != null) {
            // Opened from showReportTags once the tag list has arrived, so the dialog's grid has
            // data to show.
            reportDialog = new CommonPopBuilder()
                    .setView(R.layout.dialog_report_view)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .build(reference.get());
            reportDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        }
    }

    private void showShareDialog() {
        final WeakReference<Activity> reference = new WeakReference<>(mActivity);
        if (reference.get() != null) {
            if (shareDialog == null) {
                shareDialog = new CommonPopBuilder()
                        .setView(R.layout.pop_share_wx_qq)
                        .setBackgroundDrawable(new BitmapDrawable())
                        .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setViewOnClickListener(this)
                        .setOutsideTouchable(false)
                        .setBackgroundDarkEnable(true)
                        .setBackgroundAlpha(0.6f)
                        .build(reference.get());
            }
            shareDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        }
    }

    private void showTakePhotoWindow() {
        WeakReference<Activity> reference = new WeakReference<>(mActivity);
        if (reference.get() != null) {
            // The photo source dialog is 270 dp wide and centred. Both of its buttons dismiss it
            // after starting TakePhoto.
            takephotoDialog = new CommonPopBuilder()
                    .setView(R.layout.view_take_photo)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(SizeUtils.dp2px(270), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .build(reference.get());
            takephotoDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * True after the edit item in the action dialog is chosen. It makes getChildView show the
     * existing text, sends through editFaqComment, and leaves circle_id and to_user_id out of the
     * parameters. resetData clears it.
     */
    private boolean isEdit;

    @SuppressLint("CheckResult")
    @Override
    public void getChildView(PopupWindow mPopupWindow, View mContentView, int mLayoutResId) {

        if (mLayoutResId == R.layout.dialog_reply_send_comment) {
            final ImageView dialog_reply = mContentView.findViewById(R.id.dialog_reply);
            final EditText et_content = mContentView.findViewById(R.id.dialog_reply_user_write_comment);
            final TextView tv_send = mContentView.findViewById(R.id.dialog_reply_user_bottom_send);
            ImageView iv_add = mContentView.findViewById(R.id.iv_add);
            ImageView iv_del_pic = mContentView.findViewById(R.id.iv_del_pic);


            et_content.setFocusable(true);
            et_content.requestFocus();
            // In edit mode the existing text is filled in. After a photo pick the saved draft
            // returns. Otherwise, if a reply target exists, the field shows a hint built from
            // "回复@" plus nickName plus the hint resource, for example "回复@Ann…".
            if (isEdit) {
                if (!StringUtils.isEmpty(etContent)) {
                    et_content.setText(etContent);
                }
            } else {
                if (isAddPic && !StringUtils.isEmpty(etContent)) {
                    et_content.setText(etContent);
                } else {
                    if (!StringUtils.isEmpty(nickName)) {
                        et_content.setHint("回复@" + nickName + getResources().getString(R.string.hint));
                    }
                }
            }

            // The preview prefers compressPath over originalPath. With no image, the placeholder
            // is shown and the delete button is hidden.
            if (imgUrl.size() > 0) {
                String originalPath = imgUrl.get(0).getOriginalPath();
                String compressPath = imgUrl.get(0).getCompressPath();
                if (!TextUtils.isEmpty(originalPath)) {
                    if (!TextUtils.isEmpty(compressPath)) {
                        Glide.with(mActivity).asBitmap().load(compressPath).into(iv_add);
                    } else {
                        Glide.with(mActivity).asBitmap().load(originalPath).into(iv_add);
                    }
                }
                iv_del_pic.setVisibility(View.VISIBLE);
            } else {
                Glide.with(mActivity).asBitmap().load(R.drawable.ico_send_photo).into(iv_add);
                iv_del_pic.setVisibility(View.GONE);
            }
            tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The trimmed text must be non-empty and at least 3 characters long. "ab" is
                    // rejected with a toast, and the dialog stays open.
                    etContent = et_content.getText().toString().trim();
                    if (StringUtils.isEmpty(etContent)) {
                        ToastUtils.showLong("请填写评论内容");
                        return;
                    } else if (etContent.length() < 3) {
                        ToastUtils.showLong("评论内容不能少于3个字");
                        return;
                    }
                    isBig = false;
                    mPopupWindow.dismiss();
                    if (!isEdit) {
                        // Uploads first only when the image has a compress path that does not
                        // contain "http", meaning a local file. In that case showUploadPics
                        // finishes the post or edit. Otherwise the comment is sent at once with
                        // whatever img_url already holds.
                        if (imgUrl.size() > 0 && imgUrl.get(0).getCompressPath() != null && !imgUrl.get(0).getCompressPath().contains("http")) {
                            showWaitDialog(getResources().getString(R.string.upLoadPic));
                            mPresenter.uploadCirclePics(MultipartBodyPartUtils.filesToMultipartBody(imgUrl));
                        } else {
                            mPresenter.pushCircleComment(getPushCommentParam());
                        }
                    } else {
                        if (imgUrl.size() > 0 && imgUrl.get(0).getCompressPath() != null && !imgUrl.get(0).getCompressPath().contains("http")) {
                            showWaitDialog(getResources().getString(R.string.upLoadPic));
                            mPresenter.uploadCirclePics(MultipartBodyPartUtils.filesToMultipartBody(imgUrl));
                        } else {
                            mPresenter.editFaqComment(getPushCommentParam());
                        }
                    }
                }
            });
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves the typed text before the dialog closes. After the pick, takeSuccess
                    // sets isAddPic and showPopWindow rebuilds the dialog, which restores this
                    // text.
                    etContent = et_content.getText().toString().trim();
                    mPopupWindow.dismiss();
                    showTakePhotoWindow();
                }
            });

            iv_del_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etContent = et_content.getText().toString().trim();
                    // Clears both the picked image and img_url, so sending neither uploads a file
                    // nor sends an "img_url" parameter.
                    imgUrl.clear();
                    img_url = null;
                    Glide.with(mActivity).asBitmap().load(R.drawable.ico_send_photo).into(iv_add);
                    iv_del_pic.setVisibility(View.GONE);
                }
            });

            final View lt_title = mContentView.findViewById(R.id.lt_title);
            final TextView tvCancel = mContentView.findViewById(R.id.tv_cancel);
            final TextView tvTopSend = mContentView.findViewById(R.id.tv_top_send);
            // Reapplies enlarged mode when the dialog is rebuilt. The text field gets the full
            // screen height with weight 1, and the small send button is replaced by the title bar.
            if (isBig) {
                lt_title.setVisibility(View.VISIBLE);
                dialog_reply.setVisibility(View.GONE);
                tv_send.setVisibility(View.GONE);
                et_content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(), 1));
            }
            //放大输入框
            dialog_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isBig = true;
                    lt_title.setVisibility(View.VISIBLE);
                    dialog_reply.setVisibility(View.GONE);
                    tv_send.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(), 1);
                    et_content.setLayoutParams(layoutParams);
                }
            });
            //取消输入
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isBig = false;
                    mPopupWindow.dismiss();
                }
            });

            //确定发送
            tvTopSend.setOnClickListener(new View.OnClickListener() {
                // Uses the same validation and send branching as tv_send, for the enlarged
                // layout's title-bar send button.
                @Override
                public void onClick(View view) {
                    etContent = et_content.getText().toString().trim();
                    if (StringUtils.isEmpty(etContent)) {
                        ToastUtils.showLong("请填写评论内容");
                        return;
                    } else if (etContent.length() < 3) {
                        ToastUtils.showLong("评论内容不能少于3个字");
                        return;
                    }
                    isBig = false;
                    mPopupWindow.dismiss();
                    if (!isEdit) {
                        if (imgUrl.size() > 0 && imgUrl.get(0).getCompressPath() != null && !imgUrl.get(0).getCompressPath().contains("http")) {
                            showWaitDialog(getResources().getString(R.string.upLoadPic));
                            mPresenter.uploadCirclePics(MultipartBodyPartUtils.filesToMultipartBody(imgUrl));
                        } else {
                            mPresenter.pushCircleComment(getPushCommentParam());
                        }
                    } else {
                        if (imgUrl.size() > 0 && imgUrl.get(0).getCompressPath() != null && !imgUrl.get(0).getCompressPath().contains("http")) {
                            showWaitDialog(getResources().getString(R.string.upLoadPic));
                            mPresenter.uploadCirclePics(MultipartBodyPartUtils.filesToMultipartBody(imgUrl));
                        } else {
                            mPresenter.editFaqComment(getPushCommentParam());
                        }
                    }

                }
            });


        } else if (mLayoutResId == R.layout.view_comment_dialog) {
            ImageView ivItem1 = mContentView.findViewById(R.id.iv_item_1);
            ImageView ivItem2 = mContentView.findViewById(R.id.iv_item_2);
            ImageView ivItem3 = mContentView.findViewById(R.id.iv_item_3);
            ImageView ivItem4 = mContentView.findViewById(R.id.iv_item_4);
            final TextView tv_item_3 = mContentView.findViewById(R.id.tv_item_3);
            final View ltItem4 = mContentView.findViewById(R.id.lt_item_4);
            // Compares the logged-in id with the comment author's user_id. The author's own
            // comment gets delete as item 3 and a visible edit item, while other comments get
            // report and no edit item. A null login id leaves the layout defaults.
            if (UserUtils.getUserID() != null) {
                if (UserUtils.getUserID().equals(user_id)) {
                    SkinManager.get().setViewBackground(ivItem3, R.drawable.ico_dialog_del);
                    tv_item_3.setText("删除");
                    ltItem4.setVisibility(View.VISIBLE);
                } else {
                    SkinManager.get().setViewBackground(ivItem3, R.drawable.ico_dialog_j_b);
                    tv_item_3.setText("举报");
                    ltItem4.setVisibility(View.GONE);
                }
            }

            ivItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                    // resetAnswerData clears only the text and image and keeps comment_id, user_id
                    // and nickName. The new dialog therefore replies to this comment and shows the
                    // hint.
                    resetAnswerData();
                    showPopWindow();
                }
            });
            ivItem2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                    // Copies etContent, which onAnswerClick set to the tapped comment's text.
                    ClipboardManager copy = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    copy.setText(etContent.trim());
                    ToastUtils.showLong("复制成功");
                }
            });
            ivItem3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                    // Branches on the label set above, so the delete and report actions follow
                    // whoever wrote the comment.
                    if (tv_item_3.getText().toString().equals("删除")) {
                        HashMap<String, String> map = new HashMap<>();
                        if (comment_id != null) {
                            map.put("comment_id", comment_id);
                            LogUtils.e("comment_id--->" + comment_id);
                        }
                        // Sends the delete request even if comment_id is null, in which case the
                        // map is empty.
                        mPresenter.delFaqComment(map);
                    } else if (tv_item_3.getText().toString().equals("举报")) {
                        mPopupWindow.dismiss();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("time", "0");
                        // Requests the tag list. The response arrives in showReportTags, which
                        // opens the report dialog.
                        mPresenter.getReportTagsList(map);
                    }
                }
            });
            ivItem4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isEdit is set before showPopWindow, so the rebuilt dialog fills in the
                    // existing text and sending goes to editFaqComment.
                    isEdit = true;
                    mPopupWindow.dismiss();
                    showPopWindow();
                }
            });

        } else if (mLayoutResId == R.layout.dialog_report_view) {
            TextView dialog_reply_write = mContentView.findViewById(R.id.dialog_reply_write);
            RecyclerView reportRecyclerView = mContentView.findViewById(R.id.report_RecyclerView);
            TextView tv_report_ok = mContentView.findViewById(R.id.tv_report_ok);
            // A new adapter is built each time over the shared mReportTags list and laid out in a
            // two-column grid.
            final ReportTagAdapter mReportTagAdapter = new ReportTagAdapter();


            reportRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
            reportRecyclerView.setAdapter(mReportTagAdapter);
            mReportTagAdapter.setNewData(mReportTags);
            // Prefills the report text as "@nickName:text". That exact text is later sent as
            // "content".
            if (!StringUtils.isEmpty(nickName) && !StringUtils.isEmpty(etContent)) {
                dialog_reply_write.setText("@" + nickName + ":" + etContent);
            }
            mReportTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Ignores positions beyond the tag list. A valid tap marks that tag as
                    // selected, stores its id and switches the ok button to its highlighted
                    // background.
                    if (mReportTags.size() > position) {
                        mReportTagAdapter.notifyDataChanged(position);
                        if (mReportTags.get(position) != null) {
                            tags_id = mReportTags.get(position).getTags_id();
                            SkinManager.get().setViewBackground(tv_report_ok, R.drawable.dialog_report_ok_bg_h);
                        }
                    }
                }
            });

            tv_report_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isEmpty(tags_id)) {
                        ToastUtils.showLong("请选择举报类型");
                        return;
                    }
                    // Builds the report from the chosen tag, the fixed type, the reported
                    // comment_id when present and the text currently in dialog_reply_write.
                    mPopupWindow.dismiss();
                    HashMap<String, String> map = new HashMap<>();
                    if (comment_id != null) {
                        map.put("comment_id", comment_id);
                    }
                    if (tags_id != null) {
                        map.put("tags_id", tags_id);
                    }
                    map.put("type", type);
                    map.put("content", dialog_reply_write.getText().toString());
                    mPresenter.addReport(map);
                }
            });

        } else if (mLayoutResId == R.layout.pop_share_wx_qq) {
            TextView hintTitle = mContentView.findViewById(R.id.hint_title);
            hintTitle.setVisibility(View.VISIBLE);
            hintTitle.setText("分享至：");
            mContentView.findViewById(R.id.hint_son_title).setVisibility(View.GONE);
            // These click streams are not registered through addDispose, and
            // @SuppressLint("CheckResult") silences the warning about the unused Disposable. Each
            // stream throttles taps to one per 300 ms.
            RxView.clicks(mContentView.findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {

                @Override
                public void accept(Object o) throws Exception {
                    mPopupWindow.dismiss();
                }
            });

            RxView.clicks(mContentView.findViewById(R.id.ll_wx_friend)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {

                @Override
                public void accept(Object o) throws Exception {
                    // Each share target shares and then dismisses the dialog.
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN);
                    mPopupWindow.dismiss();
                }
            });

            RxView.clicks(mContentView.findViewById(R.id.ll_wx_around)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {

                @Override
                public void accept(Object o) throws Exception {
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE);
                    mPopupWindow.dismiss();
                }
            });

            RxView.clicks(mContentView.findViewById(R.id.ll_qq_class)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {

                @Override
                public void accept(Object o) throws Exception {
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ);
                    mPopupWindow.dismiss();
                }
            });
        } else if (mLayoutResId == R.layout.view_take_photo) {

            ImageView takePhotoView = mContentView.findViewById(R.id.take_photo);
            ImageView selectPhotoView = mContentView.findViewById(R.id.select_photo);
            takePhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //                  相机拍照
                    imageUri = getImageCropUri();
                    takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                    mPopupWindow.dismiss();
                }
            });
            selectPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //                  相册选取
                    takePhoto.onPickMultiple(maxImage);
                    mPopupWindow.dismiss();
                }
            });
        }

    }

    /**
     * Builds the request map for a new or edited comment. For a new comment it adds circle_id and
     * sends user_id as "to_user_id"; in edit mode it relies on comment_id alone. An "http" img_url
     * longer than CIRCLE_URL loses that many leading characters, so with a 30-character CIRCLE_URL
     * a 45-character URL keeps its last 15. The stripped value is also written back into img_url.
     */
    private HashMap<String, String> getPushCommentParam() {
        HashMap<String, String> map = new HashMap<>();
        if (!isEdit) {
            if (circle_id != null) {
                map.put("circle_id", circle_id);
            }
            if (user_id != null) {
                map.put("to_user_id", user_id);
            }
        }
        if (comment_id != null) {
            map.put("comment_id", comment_id);
        }
        if (img_url != null) {
            if (img_url.contains("http") && img_url.length() > WebConstants.INSTANCE.getCIRCLE_URL().length()) {
                img_url = img_url.substring(WebConstants.INSTANCE.getCIRCLE_URL().length());
            }
            map.put("img_url", img_url);
        }
        map.put("content", etContent);
        return map;
    }

    /**
     * "comment_circle_add" increments the count, and an empty count becomes "1". Any other action
     * decrements, but only while the count is above 0.
     */
    private void showCommentNum(String action) {
        if (currentDetailBean != null) {
            if (action.equals("comment_circle_add")) {
                currentDetailBean.setComment_count(StringUtils.isEmpty(currentDetailBean.getComment_count()) ? "1" : "" + (Integer.parseInt(currentDetailBean.getComment_count()) + 1));
            } else {
                if (Integer.parseInt(currentDetailBean.getComment_count()) > 0) {
                    currentDetailBean.setComment_count("" + (Integer.parseInt(currentDetailBean.getComment_count()) - 1));
                }
            }
        }
    }

    @Override
    public void showDataPushComment(@NotNull String code) {
        if (code == null) {
            return;
        }
        resetData();
        if (code.equals("200")) {
            etContent = "";
            showCommentNum("comment_circle_add");
            app_bar_layout.setExpanded(false);
            if (stlOwner.getCurrentTab() == 0) {
                allCommonCommentFragment.refreshDataToHot();
            } else {
                allCommonCommentFragment.setAddComment(true);
                stlOwner.setCurrentTab(0);
            }
            EventBus.getDefault().post("comment_circle_add");
            ToastUtils.showLong("发布成功");
        } else {
            ToastUtils.showLong("发布失败");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showDelFaqComment(@NotNull String code) {
        if (code == null) {
            return;
        }
        if (code.equals("200")) {
            ToastUtils.showLong("删除成功");
        } else {
            ToastUtils.showLong("删除失败");
        }
    }

    @Override
    public void showReportTags(@NotNull ArrayList<ReportTagBean.ListBean> list) {
        if (list != null) {
            mReportTags.clear();
            mReportTags.addAll(list);
        }
        showReportPopWindow();
    }

    @Override
    public void showAddReport(@NotNull String code) {
        if (code == null) {
            return;
        }
        if (code.equals("200")) {
            ToastUtils.showLong("举报成功");
        } else {
            ToastUtils.showLong("举报失败");
        }
    }

    /**
     * Shows a short toast for success, failure and cancel, whatever the share target was.
     */
    private ShareUtils.ShareListener mShareListener = new ShareUtils.ShareListener() {
        @Override
        public void onReuslt(ShareUtils.SHARE_TYPE type) {
            ToastUtils.showShort("分享成功");
        }

        @Override
        public void onError(ShareUtils.SHARE_TYPE type, Throwable error) {
            ToastUtils.showShort("分享失败");
        }

        @Override
        public void onCancel(ShareUtils.SHARE_TYPE type) {
            ToastUtils.showShort("分享取消");
        }
    };

    /**
     * All three targets share the post's share title, header image and URL with an empty third
     * text argument. Nothing happens before the detail has loaded.
     */
    private void shareWXAndQQ(ShareUtils.SHARE_TYPE type) {


        if (type == ShareUtils.SHARE_TYPE.QQ) {
            if (currentDetailBean != null) {
                ShareUtils.shareQQ(mActivity, currentDetailBean.getShare_title(),
                        currentDetailBean.getShare_header(), "",
                        currentDetailBean.getShare_url(), mShareListener);
            }
        } else if (type == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE) {
            if (currentDetailBean != null) {
                ShareUtils.shareWeiXinCircle(mActivity, currentDetailBean.getShare_title(),
                        currentDetailBean.getShare_header(), "",
                        currentDetailBean.getShare_url(), mShareListener);
            }
        } else if (type == ShareUtils.SHARE_TYPE.WEIXIN) {
            if (currentDetailBean != null) {
                ShareUtils.shareWeiXin(mActivity, currentDetailBean.getShare_title(),
                        currentDetailBean.getShare_header(), "",
                        currentDetailBean.getShare_url(), mShareListener);
            }
        }
    }

    /**
     * Clears the reply target, both flags and the draft. etContent is set to "" and then to null
     * by resetAnswerData, so it ends up null.
     */
    private void resetData() {
        imgUrl.clear();
        if (to_user_id != null) {
            to_user_id = null;
        }
        if (comment_id != null) {
            comment_id = null;
        }
        if (user_id != null) {
            user_id = null;
        }
        if (nickName != null) {
            nickName = null;
        }
        isAddPic = false;
        isEdit = false;
        etContent = "";
        resetAnswerData();
    }

    /**
     * Clears only the typed text and the image. The reply target fields stay, so a new reply still
     * points at the same comment.
     */
    private void resetAnswerData() {
        imgUrl.clear();
        if (etContent != null) {
            etContent = null;
        }
        if (img_url != null) {
            img_url = null;
        }
    }


    @Override
    public void takeSuccess(TResult result) {
        if (result != null) {
            TImage image = result.getImage();
            if (image != null) {
                imgUrl.clear();
                imgUrl.add(image);
                isAddPic = true;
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

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionManager, which resumes or drops the saved invokeParam
        // according to the answer.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mActivity, type, invokeParam, this);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Created lazily once and bound through TakePhotoInvocationHandler with this fragment as
        // InvokeListener, so its calls go through invoke above.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // takePhoto is non-null here because onCreate created it.
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        takePhoto.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    private Uri getImageCropUri() {
        // Uses a new millisecond-named file under the "/xi_yi_temp/" folder in external storage,
        // creating the folder first if it does not exist.
        File file = new File(Environment.getExternalStorageDirectory(), "/xi_yi_temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    /**
     * Runs from initView and relies on takePhoto already existing from onCreate.
     */
    private void initSetting() {
        //裁剪比例1:1，不使用takephoto自带的裁剪工具
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
        //图片最大 1024 KB
        compressConfig = new CompressConfig.Builder().setMaxSize(1024 * 1024).create();
        //是否显示进度对话框
        takePhoto.onEnableCompress(compressConfig, true);
    }

    @Override
    public void showUploadPics(@NotNull String img_url) {
        hideDialog();
        if (img_url == null) {
            return;
        }
        if (img_url.equals("202")) {
            ToastUtils.showLong("图片上传失败");
        } else {
            this.img_url = img_url;
            if (!isEdit) {
                mPresenter.pushCircleComment(getPushCommentParam());
            } else {
                mPresenter.editFaqComment(getPushCommentParam());
            }
        }

    }

    private void showSetting() {
        // Rebuilds the popup on every showing and drops it below the activity's rlToolbar.
        initSettingPopWindow();
        mSettingPopupWindow.showAsDropDown(mActivity.findViewById(R.id.rlToolbar), 0, 0);

    }

    private void initSettingPopWindow() {
        // Builds a full-width, focusable popup with a transparent background that closes on an
        // outside touch.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_mode_night_ex, null);

        mSettingPopupWindow = new PopupWindow(view, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mSettingPopupWindow.setFocusable(true);
        mSettingPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mSettingPopupWindow.setOutsideTouchable(true);

        view.findViewById(R.id.view_bg).setVisibility(View.GONE);
        view.findViewById(R.id.tv_cancel_mode).setVisibility(View.GONE);

        view.findViewById(R.id.lt_mode_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches mode and broadcasts "night_mode_change" only when the stored mode
                // differs from the requested one. Either way the popup closes.
                boolean b = (boolean) SharedPreferencesUtil.getInstance().getValue("isNightMode", false);
                if (b) {
                    NightModeUtil.setDayMode();
                    EventBus.getDefault().post("night_mode_change");
                }
                mSettingPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.lt_mode_night).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = (boolean) SharedPreferencesUtil.getInstance().getValue("isNightMode", false);
                if (!b) {
                    NightModeUtil.setNightMode();
                    EventBus.getDefault().post("night_mode_change");
                }
                mSettingPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.lt_size_big).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps through the font scales 1.0 to 1.4 in steps of 0.1, using exact float
                // comparison against the stored value. For example 1.2 becomes 1.3. At 1.4, or at
                // any value not in the list, a toast says the maximum is reached and nothing is
                // stored.
                float fontSize = (float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);
                float newFontSize = 1.0f;
                if (fontSize == 1.0f) {
                    newFontSize = 1.1f;
                } else if (fontSize == 1.1f) {
                    newFontSize = 1.2f;
                } else if (fontSize == 1.2f) {
                    newFontSize = 1.3f;
                } else if (fontSize == 1.3f) {
                    newFontSize = 1.4f;
                } else {
                    ToastUtils.showShort("已经最大了~");
                    return;
                }
                SharedPreferencesUtil.getInstance().putValue("fontSize", newFontSize);
                setTextSize(newFontSize);
            }
        });
        view.findViewById(R.id.lt_size_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reverse of the enlarge steps: 1.3 becomes 1.2, for example. At 1.0, or at
                // any value not in the list, a toast says the minimum is reached and nothing
                // changes.
                float fontSize = (float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);
                float newFontSize = 1.0f;
                if (fontSize == 1.1f) {
                    newFontSize = 1.0f;
                } else if (fontSize == 1.2f) {
                    newFontSize = 1.1f;
                } else if (fontSize == 1.3f) {
                    newFontSize = 1.2f;
                } else if (fontSize == 1.4f) {
                    newFontSize = 1.3f;
                } else {
                    ToastUtils.showShort("已经最小了~");
                    return;
                }
                SharedPreferencesUtil.getInstance().putValue("fontSize", newFontSize);
                setTextSize(newFontSize);
            }
        });

        view.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSettingPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSettingPopupWindow.dismiss();
            }
        });
    }

    /**
     * Scales the title from a 14 sp base, so 1.2 gives 16.8 sp. It then rebinds the current page's
     * list. The comment fragments must already exist, which showDetailData ensures before calling
     * this.
     */
    private void setTextSize(float size) {
        tv_title.setTextSize(size * 14f);
        if (stlOwner.getCurrentTab() == 0) {
            allCommonCommentFragment.getMAdapter().notifyDataSetChanged();
        } else {
            ownerCommonCommentFragment.getMAdapter().notifyDataSetChanged();
        }

    }

    /**
     * true gives the grey followed style, and false gives the blue style for following.
     */
    public void setAttention(boolean type) {
        if (type) {
            btn_follow.setText("已关注");
            btn_follow.setTextColor(getResources().getColor(R.color.color_999999));
            btn_follow.setBtnSolidColor(getResources().getColor(R.color.gray_f2f2f2));
        } else {
            btn_follow.setText("+  关注");
            btn_follow.setTextColor(getResources().getColor(R.color.white_ffffff));
            btn_follow.setBtnSolidColor(getResources().getColor(R.color.color_3982f7));
        }
    }

    /**
     * Tab titles. list belongs to stlOwner, one per comment page, and hotList belongs to stlHot.
     */
    String[] list = new String[]{"全部评论", "只看楼主"};
    String[] hotList = new String[]{"最热", "最新"};
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public void showDetailData(@NotNull CircleBean.ListBean currentDetailBean) {

        this.currentDetailBean = currentDetailBean;
        initCommentFragment();
        if (!StringUtils.isEmpty(currentDetailBean.getIs_official()) && currentDetailBean.getIs_official().equals("1")) {
            iv_official.setVisibility(View.VISIBLE);
        }
        ll_img_con_1.setVisibility(View.GONE);
        ll_img_con_2.setVisibility(View.GONE);
        tv_nick_name.setText(currentDetailBean.getAuthor());
        String postgraduate_name = currentDetailBean.getPostgraduate_name();
        // An empty postgraduate name is replaced with a fixed default label before the time is
        // appended.
        if (postgraduate_name.equals("")) {
            postgraduate_name = "蓝基因考生";
        }
        tv_school_name.setText(postgraduate_name + " " + currentDetailBean.getC_time());


        //加载头像
        Glide.with(mActivity).load(currentDetailBean.getAvatar()).into(iv_photo);

        if (!TextUtils.isEmpty(currentDetailBean.getContent())) {
            tv_title.setText(currentDetailBean.getContent());
        } else {
            tv_title.setText("");
        }

        List<String> list;
        if (currentDetailBean.getImg_url() != null && currentDetailBean.getImg_url().size() > 0) {
            //最多显示九张
            list = new ArrayList<>();
            list.addAll(currentDetailBean.getImg_url());
            if (list.size() > 9) {
                list = list.subList(0, 9);
            }

            int gridLayoutColumn;
            if (list.size() == 1) {
                ll_img_con_1.setVisibility(View.VISIBLE);
                // With a single image, the picture is a square of two thirds of the screen width
                // minus 30 dp. On a 1080 px screen where 30 dp is 90 px, 990 / 3 * 2 gives 660 px,
                // using integer division.
                final int width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30)) / 3 * 2;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);

                rl_img_con.setLayoutParams(layoutParams);

                tv_long_img.setVisibility(View.GONE);
                // Loads the bitmap at its original size to measure it, shows the long-image tag
                // when it is taller than wide, and then loads it again cropped to the square.
                // Returning true tells Glide that the listener has handled the resource.
                Glide.with(mActivity).asBitmap().load(list.get(0)).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            int imgW = resource.getWidth();
                            int imgH = resource.getHeight();
                            if (imgH > imgW) {
                                tv_long_img.setVisibility(View.VISIBLE);
                            }
                            Glide.with(mActivity).load(resource).apply(new RequestOptions().override(width, width).centerCrop()).into(iv_img_1);
                        }
                        return true;
                    }
                }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

                final List<String> finalImgList = list;
                iv_img_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the preview at index 0 with the one-item list.
                        GPreviewBuilderUtils.INSTANCE.showDotImgView(mActivity, ConvertImgUtils.INSTANCE.toImgList(iv_img_1, finalImgList), 0);
                    }
                });
            } else {
                // Four images use a two-column grid with weightSum 3. Every other count from 2 to
                // 9 uses three columns.
                if (list.size() == 4) {
                    ll_img_con_2.setWeightSum(3);
                    gridLayoutColumn = 2;
                } else {
                    gridLayoutColumn = 3;

                }
                ll_img_con_2.setVisibility(View.VISIBLE);

                rv_img_list.setLayoutManager(new GridLayoutManager(mActivity, gridLayoutColumn, LinearLayoutManager.VERTICAL, false));
                CircleListImageAdapter circleListImageAdapter = new CircleListImageAdapter(30);
                rv_img_list.setAdapter(circleListImageAdapter);
                circleListImageAdapter.setNewData(list);
                final List<String> finalImgList = list;
                circleListImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        GPreviewBuilder.from(mActivity)
                                .setData(ConvertImgUtils.INSTANCE.toImgList(rv_img_list, finalImgList))
                                .setCurrentIndex(position)
                                .setType(GPreviewBuilder.IndicatorType.Dot)
                                .start();
                    }
                });
            }
        }
        setIcon();
        setTextSize((float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f));
        // After 10 seconds the share icon switches image. The subscription is registered through
        // addDispose, and errors are ignored.
        addDispose(
                Observable
                        .timer(10, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                iv_share_e.setBackgroundResource(R.drawable.icon_circle_weixin);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        })
        );

    }

    @Override
    public void showFollowSuccess(@NotNull String action) {
        if (action.equals("addFollow")) {
            if (currentDetailBean != null) {
                currentDetailBean.setAttention_status("1");
            }
        } else {
            currentDetailBean.setAttention_status("0");
        }
        setIcon();
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Refreshes the page that was just selected and resets the hot tab to its first entry.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabChangeEvent(EventMessage message) {
        if (message.getMsg().equals("commentCurrentTab")) {
            stlHot.setCurrentTab(message.getType());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSettingPopupWindow != null && mSettingPopupWindow.isShowing()) {
            mSettingPopupWindow.dismiss();
            initSettingPopWindow();
            mSettingPopupWindow.showAsDropDown(mActivity.findViewById(R.id.rlToolbar), 0, 0);
        }

    }

    @Override
    public void receiveEvent(@NotNull String action) {
        if (action.equals("refresh_circle_detail_add")) {
            String comment_count = currentDetailBean.getComment_count();
            if (TextUtils.isEmpty(comment_count)) {
                tv_comment_num.setText("1");
            } else {
                tv_comment_num.setText(String.valueOf(Integer.valueOf(comment_count) + 1));
                currentDetailBean.setComment_count(String.valueOf(Integer.valueOf(comment_count) + 1));
            }
            setIcon();
        } else if (action.equals("refresh_circle_detail_del")) {
            String comment_count = currentDetailBean.getComment_count();
            if (TextUtils.isEmpty(comment_count) || "0".equals(comment_count)) {
                tv_comment_num.setText("0");
            } else {
                tv_comment_num.setText(String.valueOf(Integer.valueOf(comment_count) - 1));
                currentDetailBean.setComment_count(String.valueOf(Integer.valueOf(comment_count) - 1));
            }
            setIcon();
        }
    }

    @Override
    public void loadFailed() {
        finishActivity();
    }
}
