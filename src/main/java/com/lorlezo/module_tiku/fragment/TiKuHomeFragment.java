/*
 * Runs the question-bank home screen: a four-column grid of shortcut icons, a system-message bar,
 * a top ad layout, a floating right-side image, and a tab strip over a ViewPager of subject pages.
 * updateFragment empties mFragments and asks the presenter for tabs; setTabData then builds the
 * pager adapter from whatever the add...Fragment methods have put into mFragments since that
 * clear. getData and updateQuestion start the loads, and subDataReade closes the wait dialog,
 * refreshes each page that is in the current set and ends the pull-to-refresh. EventBus events
 * switch the bank type, refresh pages, apply night mode and toggle the message bar, while child
 * pages report scroll direction so the floating image can be animated away or back.
 */
package com.lorlezo.module_tiku.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.adapter.ViewPagerDataChangeAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.App.StartImages;
import com.lorlezo.lib_model.bean.personal.SystemMessageData;
import com.lorlezo.lib_model.bean.tiku.BannerAdBean;
import com.lorlezo.lib_model.bean.tiku.QuestionTab;
import com.lorlezo.lib_model.bean.tiku.TiKuBannerBean;
import com.lorlezo.lib_model.bean.tiku.TiKuIconBean;
import com.lorlezo.lib_model.bean.tiku.TiKuMessage;
import com.lorlezo.lib_model.help.SQLTiKuHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.ADJumpUtils;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.util.Util;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.adapter.TiKuHomeGridAdapter1;
import com.lorlezo.module_tiku.contract.TiKuHomeContract;
import com.lorlezo.module_tiku.presenter.TiKuHomePresenter;
import com.lorlezo.module_tiku.widget.TiKuHomeTopAdLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the scroll listener of six child page types so each of them can report its scroll
 * direction to onScrollListener, and the grid adapter's click listener so icon taps reach
 * goToActivity.
 */
public class TiKuHomeFragment extends BasePresenterFragment<
        String,
        TiKuHomeContract.View,
        TiKuHomeContract.Presenter> implements TiKuHomeContract.View,
        View.OnClickListener,
        TiKuHomeGridAdapter1.OnItemClickListener,
        TiKuSubjectMatterFragment.ScrollListener,
        TiKuYearTrueSubjectFragment.ScrollListener,
        TiKuRandomThemeFragment.ScrollListener,
        TiKuRandomSubjectFragment.ScrollListener,
        TiKuEssentialFragment.ScrollListener,
        TiKuHealthYearTrueSubjectFragment.ScrollListener {

    /**
     * Returns the TiKuHomePresenter created when the field was initialised, so the presenter
     * handed out here is the same object this fragment calls directly.
     */
    @NotNull
    @Override
    public IPresenter<TiKuHomeContract.View> getPresenter() {
        return mPresenter;
    }

    private RecyclerView recyclerView;
    private SlidingTabLayout tabTk;
    private SmartRefreshLayout tiKuRefreshLayout;
    private TextView tv_message_count;
    private TextView tv_message_title;
    private RelativeLayout rl_system_message;
    private RelativeLayout home_right_layout;
    private TiKuHomeTopAdLayout layout_ad;
    private ImageView rightImg;
    private ImageView rightCloseImg;
    private ViewPager viewPager;
    private TiKuHomeGridAdapter1 iconAdapter;

    /**
     * Null until setTabData runs; updateFragment clears it against the pager and nulls it before
     * new tabs are requested.
     */
    private ViewPagerDataChangeAdapter mViewPagerAdapter;
    /**
     * Kept so night-mode changes and subDataReade can reach the daily practice page; unlike the
     * other pages it gets no scroll listener.
     */
    private DailyPracticeFragment dailyPracticeFragment;

    /**
     * Current bank type, read from TiKuHelper in initView and again on a bank-switch message;
     * every presenter load is given this value.
     */
    private String appType;

    private TiKuHomePresenter mPresenter = new TiKuHomePresenter();

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_home;
    }

    /**
     * All views are bound before updateFragment, initRecyclerView and addListener run, because
     * those steps use viewPager, recyclerView and the other fields straight away.
     */
    @Override
    protected void initView() {
        super.initView();
        appType = TiKuHelper.INSTANCE.getTiKuType();
        recyclerView = mView.findViewById(R.id.recyclerView);
        tabTk = mView.findViewById(R.id.tab_tiku);
        tiKuRefreshLayout = mView.findViewById(R.id.tiKuRefreshLayout);
        rl_system_message = mView.findViewById(R.id.rl_system_message);
        tv_message_title = mView.findViewById(R.id.tv_message_title);
        tv_message_count = mView.findViewById(R.id.tv_message_count);
        rightImg = mView.findViewById(R.id.home_right_web_img);
        rightCloseImg = mView.findViewById(R.id.home_right_close_img);
        layout_ad = mView.findViewById(R.id.layout_ad);
        home_right_layout = mView.findViewById(R.id.home_right_layout);
        viewPager=mView.findViewById(R.id.viewPager);
        updateFragment();
        initBanner();
        initRecyclerView();
        addListener();
        showRightImg();
    }

    /**
     * Old adapter pages are cleared from the pager, the page list is emptied and the pager's child
     * views removed before getTab, so pages added for the new tabs never mix with those of the
     * previous bank.
     */
    private void updateFragment() {
        if (mViewPagerAdapter != null) {
            mViewPagerAdapter.clear(viewPager);
            mViewPagerAdapter = null;
        }
        mFragments.clear();
        viewPager.removeAllViews();
        mPresenter.getTab(appType);
    }

    @Override
    protected void initData() {
        super.initData();
        // Initial load; the same method is called again after a bank switch.
        getData();
    }

    private void initRecyclerView() {
        iconAdapter = new TiKuHomeGridAdapter1();
        // Four icons per row, e.g. eight icons fill two rows.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(iconAdapter);
    }

    @SuppressLint("CheckResult")
    private void addListener() {
        // A pull reloads questions, rechecks the floating image and reloads ads; the spinner only
        // stops when subDataReade calls finishRefresh.
        tiKuRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                updateQuestion();
                showRightImg();
                mPresenter.getAdList(appType);
            }
        });

        // throttleFirst lets the first tap through and drops further taps for 300 ms, e.g. taps at
        // 0, 100 and 350 ms are handled at 0 and 350 only.
        RxView.clicks(rl_system_message).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // For a logged-out user a tap does nothing and the bar stays visible.
                if (UserUtils.Companion.isLogin()) {
                    mPresenter.addReadSystemMessage();
                    // The message is marked read before the message screen opens; the bar is then
                    // hidden and a string event is posted for other subscribers.
                    ARouter.getInstance().build("/my/MyMessageActivity").withBoolean("is_system_message", true).navigation();
                    rl_system_message.setVisibility(View.GONE);
                    EventBus.getDefault().post("jump_person_center");
                }
            }
        });
        rightCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                home_right_layout.setVisibility(View.GONE);
                // Clearing rightImgOpen stops scrollUp and scrollDown from bringing the layout
                // back after the user closed it, until showRightImg sets it again.
                rightImgOpen = false;
            }
        });
        iconAdapter.setOnItemClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                List<QuestionTab> tabListNew = TiKuHelper.INSTANCE.getCurrentTiKu().getTabListNew();
                // Positions past the end of the current bank's tab list leave the parent's right
                // icon as it was. The cast requires this fragment to be hosted inside a
                // QuestionBankHomeFragment.
                if(tabListNew.size()>position) {
                    if (TiKuHelper.INSTANCE.showSearchTypeByName(tabListNew.get(position).getValue())) {
                        ((QuestionBankHomeFragment) getParentFragment()).showRightIcon();
                    } else {
                        ((QuestionBankHomeFragment) getParentFragment()).hideRightIcon();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Loads icons, ads, start data and the system message bar for the current type, then refreshes
     * questions.
     */
    private void getData() {
        // Icons, ads, start data and the system message are requested independently; only the
        // question load ends in subDataReade.
        mPresenter.getListIcon(appType);
        mPresenter.getAdList(appType);
        mPresenter.getStartNewData(appType);
        mPresenter.getSystemMessage();
        updateQuestion();
    }

    /**
     * Set on a bank switch so the next updateQuestion commits question history before loading;
     * cleared inside that commit's callback.
     */
    boolean isUpdateCache = false;



    private void updateQuestion() {
        // The wait dialog opened here is closed by hideDialog in subDataReade.
        showWaitDialog("正在更新题库...");
        if (isUpdateCache) {
            // The question load runs only from the commit's completion callback, so it never
            // starts before history has been committed; returning null satisfies the
            // Function0<Unit> signature.
            SQLTiKuHelper.INSTANCE.commitQuestionHistory(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    isUpdateCache = false;
                    mPresenter.getQuestionListNew(appType);
                    return null;
                }
            });
        } else {
            mPresenter.getQuestionListNew(appType);
        }
    }

    private TiKuRandomSubjectFragment mTiKuRandomSubjectFragment;
    private TiKuSubjectMatterFragment mTiKuSubjectMatterFragment;
    private TiKuYearTrueSubjectFragment mTiKuYearSubjectFragment;
    private TiKuHealthYearTrueSubjectFragment mTiKuHealthYearFragment;
    private TiKuEssentialFragment mTiKuEssentialFragment;
    private TiKuRandomThemeFragment mTiKuRandomThemeFragment;
    /**
     * Page order follows the order of the add...Fragment calls, and setTabData pairs tab names
     * with pages by position, so adds must come in the same order as the names.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    public void addSubjectMatterFragment() {
        // Each add method creates a new page, registers this fragment as its scroll listener and
        // appends it; the field is overwritten on each rebuild, so it always points at the newest
        // instance.
        mTiKuSubjectMatterFragment = TiKuSubjectMatterFragment.getInstance();
        mTiKuSubjectMatterFragment.setScrollListener(this);
        mFragments.add(mTiKuSubjectMatterFragment);
    }

    @Override
    public void addRandomSubjectFragment() {
        mTiKuRandomSubjectFragment = TiKuRandomSubjectFragment.getInstance();
        mTiKuRandomSubjectFragment.setScrollListener(this);
        mFragments.add(mTiKuRandomSubjectFragment);

    }

    @Override
    public void addYearTrueSubjectFragment() {
        mTiKuYearSubjectFragment = TiKuYearTrueSubjectFragment.Companion.getInstance();
        mTiKuYearSubjectFragment.setScrollListener(this);
        mFragments.add(mTiKuYearSubjectFragment);
    }

    @Override
    public void addHealthYearFragment() {
        mTiKuHealthYearFragment = TiKuHealthYearTrueSubjectFragment.Companion.getInstance();
        mTiKuHealthYearFragment.setScrollListener(this);
        mFragments.add(mTiKuHealthYearFragment);
    }

    @Override
    public void addRandomThemeFragment() {
        mTiKuRandomThemeFragment = TiKuRandomThemeFragment.getInstance();
        mTiKuRandomThemeFragment.setScrollListener(this);
        mFragments.add(mTiKuRandomThemeFragment);
    }

    @Override
    public void addEssentialFragment() {
        mTiKuEssentialFragment = TiKuEssentialFragment.getInstance();
        mTiKuEssentialFragment.setScrollListener(this);
        mFragments.add(mTiKuEssentialFragment);
    }

    @Override
    public void addDailyPracticeFragment() {
        // No scroll listener is set, so scrolling this page never moves the floating image.
        dailyPracticeFragment = new DailyPracticeFragment();
        mFragments.add(dailyPracticeFragment);
    }

    @Override
    public void setTiKuIcon(List<TiKuIconBean> list) {
        iconAdapter.setNewData(list);
    }

    @SuppressLint("NewApi")
    private void initBanner() {

    }

    @Override
    public void showBanner(@NotNull final List<TiKuBannerBean> list) {
        // Collects the Android image URLs of entries that are non-null and have a non-empty URL;
        // e.g. three beans where one is null and one has an empty URL yield a single URL.
        int size = list.size();
        List<String> bannerImages = new ArrayList();
        for (TiKuBannerBean bean : list) {
            if (bean != null && !TextUtils.isEmpty(bean.getAnd_img_url())) {
                bannerImages.add(bean.getAnd_img_url());
            }
        }
    }

    @Override
    public void hideBanner() {
    }

    @Override
    public void setTabData(@NotNull String[] name) {
        // The adapter is built over mFragments as filled since the last updateFragment.
        mViewPagerAdapter = new ViewPagerDataChangeAdapter(getChildFragmentManager(),mActivity, mFragments);
        viewPager.setAdapter(mViewPagerAdapter);
        viewPager.setOffscreenPageLimit(mFragments.size());
        // The later call sets the limit to the tab count, e.g. with 4 tabs up to 4 pages either
        // side stay attached, so every page is kept alive.
        viewPager.setOffscreenPageLimit(name.length);
        // More than five tabs get natural widths with 20 padding; five or fewer share the strip
        // width equally with no padding.
        if (name.length > 5) {
            tabTk.setTabSpaceEqual(false);
            tabTk.setTabPadding(20);
        } else {
            tabTk.setTabSpaceEqual(true);
            tabTk.setTabPadding(0);
        }
        tabTk.setViewPager(viewPager, name);
        // With one tab (or none) the strip is hidden and the single page fills the pager.
        if (name.length < 2) {
            tabTk.setVisibility(View.GONE);
        } else {
            tabTk.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(@NotNull String message) {
        // Empty messages are dropped so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showLong(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(TiKuMessage message) {
        if (message != null && message.getMessage() != null) {
            LogUtils.eTag("EventBus--->", message.getMessage());
            // A bank switch hides the message bar, marks the cache for commit, rereads the type
            // and resets the strip to the first tab before rebuilding pages and reloading all
            // data.
            if (message.getMessage().equals("EventBus_ti_ku")) {
                rl_system_message.setVisibility(View.GONE);
                isUpdateCache = true;
                appType = TiKuHelper.INSTANCE.getTiKuType();
                tabTk.setCurrentTab(0);
                updateFragment();
                getData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_close) {
        } else {
        }
    }

    /**
     * Types 0 to 3 each open one route, type 3 adding where_from 0; other types, and any type for
     * a logged-out user, do nothing.
     */
    private void goToActivity(int type) {
        if (UserUtils.Companion.isLogin()) {
            switch (type) {
                case 0: {
                    ARouter.getInstance().
                            build("/module_tiku/MyWrongActivity")
                            .navigation();
                    break;
                }
                case 1: {
                    ARouter.getInstance().
                            build("/module_tiku/TiKuMyNotesActivity")
                            .navigation();
                }
                break;
                case 2: {
                    ARouter.getInstance().
                            build("/tiku/MyCollectActivity")
                            .navigation();
                }
                break;
                case 3: {
                    ARouter.getInstance().
                            build("/my/MyCommentActivity")
                            .withInt("where_from", 0)
                            .navigation();
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(int type) {
        goToActivity(type);
    }

    @NotNull
    @Override
    public Intent getIntent() {
        // Delegates to the host activity, so mActivity must be set when this is called.
        return mActivity.getIntent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void systemMessageEvent(SystemMessageData data) {
        // The stored count defaults to 0, so the bar stays hidden until a positive count is saved;
        // when it is shown the title must be non-null for trim.
        int count = (int) SharedPreferencesUtil.getInstance().getValue("system_message_count", 0);
        if (count > 0) {
            rl_system_message.setVisibility(View.VISIBLE);
            tv_message_title.setText(data.getTitle().trim());
            tv_message_count.setText(count + "");
        } else {
            rl_system_message.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventCode(String op) {
        switch (op) {
            case "update_essential_random":
                // The preference defaults to -1 when nothing is stored and is cast to Integer, so
                // the stored value must be an Integer.
                mPresenter.getRandomEssentialChapterList((Integer) SharedPreferencesUtil.getInstance().getValue("ti_ku_like", -1), appType);
                break;
            case "year_update":
                if (mTiKuYearSubjectFragment != null) {
                    mTiKuYearSubjectFragment.refurbishData();
                }
                break;
            case "essential_update":
                if (mTiKuEssentialFragment != null) {
                    mTiKuEssentialFragment.refurbishData();
                }
                break;
            case "subject_update":
                if (mTiKuSubjectMatterFragment != null) {
                    mTiKuSubjectMatterFragment.refurbishData();
                }
                if (mTiKuRandomSubjectFragment != null) {
                    mTiKuRandomSubjectFragment.refurbishData();
                }
                if (mTiKuHealthYearFragment != null) {
                    mTiKuHealthYearFragment.refurbishData();
                }
                break;
            case "night_mode_change":
                // In night mode the floating image is dimmed to half opacity; only pages still in
                // mFragments are told about the change, so pages of a previous bank are skipped.
                if (NightModeUtil.isNightMode()) {
                    rightImg.setAlpha((float) 0.5);
                } else {
                    rightImg.setAlpha((float) 1);
                }
                if (mTiKuSubjectMatterFragment != null && mFragments.contains(mTiKuSubjectMatterFragment)) {
                    mTiKuSubjectMatterFragment.nightModeChange();
                }
                if (mTiKuRandomSubjectFragment != null && mFragments.contains(mTiKuRandomSubjectFragment)) {
                    mTiKuRandomSubjectFragment.nightModeChange();
                }
                if (mTiKuYearSubjectFragment != null && mFragments.contains(mTiKuYearSubjectFragment)) {
                    mTiKuYearSubjectFragment.setDivider();
                }
                if (mTiKuHealthYearFragment != null && mFragments.contains(mTiKuHealthYearFragment)) {
                    mTiKuHealthYearFragment.setDivider();
                }
                if (mTiKuEssentialFragment != null && mFragments.contains(mTiKuEssentialFragment)) {
                    mTiKuEssentialFragment.nightModeChange();
                }
                if(dailyPracticeFragment != null && mFragments.contains(dailyPracticeFragment)) {
                    dailyPracticeFragment.nightModeChange();
                }
                break;
            case "clear_system_new_message":
                rl_system_message.setVisibility(View.GONE);
                break;
            case "coll_home_group":
                if (mTiKuSubjectMatterFragment != null) {
                    mTiKuSubjectMatterFragment.collapseGroupRefurbishData();
                }
                if (mTiKuRandomSubjectFragment != null) {
                    mTiKuRandomSubjectFragment.collapseGroupRefurbishData();
                }
                if (mTiKuHealthYearFragment != null) {
                    mTiKuHealthYearFragment.refurbishData();
                }
                break;
            // Payment success and logout all reload the question data, which ends in subDataReade.
            case "wx_pay_success":
            case "pay_sucess":
            case "logout_success":
                updateQuestion();
                break;
            default:
                break;
        }
    }

    /**
     * Whether the floating image may be shown; scrolling only animates it while this is true.
     */
    private boolean rightImgOpen = true;

    @Override
    public void showRightImg() {
        // With no saved start images nothing changes; any exception while reading or casting the
        // saved object is caught and printed, leaving the layout as it was.
        if (SharedPreferencesUtil.getInstance().getObject("START_IMAGES") != null) {
            try {
                StartImages startImg = (StartImages) SharedPreferencesUtil.getInstance().getObject("START_IMAGES");
                // A missing or blank image URL hides the layout and disables the scroll
                // animations.
                if (startImg == null || StringUtils.isTrimEmpty(startImg.getRight_web_img())) {
                    rightImgOpen = false;
                    home_right_layout.setVisibility(View.GONE);
                    return;
                }
                home_right_layout.setVisibility(View.VISIBLE);
                home_right_layout.setVisibility(View.VISIBLE);
                rightImgOpen = true;
                Glide.with(mActivity)
                        .load(startImg.getRight_web_img())
                        .into(rightImg);
                rightImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap only jumps when a target URL exists; the link type is passed along
                        // to ADJumpUtils.
                        if (!StringUtils.isEmpty(startImg.getRight_web_url())) {
                            ADJumpUtils.INSTANCE.jumpActivity(startImg.getRight_web_url(), startImg.getRight_web_type(), mActivity);
                        }
                    }
                });
                // Night mode uses 0.9 opacity here, while the night_mode_change event sets 0.5.
                if (NightModeUtil.isNightMode()) {
                    rightImg.setAlpha((float) 0.9);
                } else {
                    rightImg.setAlpha((float) 1.0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScrollListener(int num) {
        // A value of 1 means scrolling down and hides the image; any other value shows it.
        if (num == 1) {
            scrollDown();
        } else {
            scrollUp();
        }
    }

    /**
     * Record which of the two scale animations ran last.
     */
    boolean showAction = true;
    boolean hiddenAction = true;

    private void scrollDown() {
        // Runs only while the image is allowed and not already gone, so repeated down-scroll
        // reports do not restart the animation.
        if (rightImgOpen && home_right_layout.getVisibility() != View.GONE) {
            if (mHiddenAction == null) {
                // Created once and reused: scales from full size to zero around the view's centre
                // (0.5, 0.5) over 200 ms before the view is set GONE.
                mHiddenAction = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            mHiddenAction.setDuration(200);
            home_right_layout.startAnimation(mHiddenAction);
            hiddenAction = true;
            showAction = false;
            home_right_layout.setVisibility(View.GONE);
        }

    }

    ScaleAnimation mHiddenAction;
    ScaleAnimation mShowAction;

    private void scrollUp() {
        // Mirror of scrollDown: only when allowed and not already visible, scaling from zero to
        // full size around the centre over 200 ms.
        if (rightImgOpen && home_right_layout.getVisibility() != View.VISIBLE) {
            if (mShowAction == null) {
                mShowAction = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            mShowAction.setDuration(200);
            home_right_layout.startAnimation(mShowAction);
            hiddenAction = false;
            showAction = true;
            home_right_layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Looks up the tab strip again and returns the title view at index 1, the second tab; null
     * before the fragment's view exists.
     */
    @Nullable
    public View getXueKeZuTiView() {
        if (mView != null) {
            return ((SlidingTabLayout) mView.findViewById(R.id.tab_tiku)).getTitleView(1);
        }
        return null;
    }

    @Override
    public void subDataReade() {
        // Closes the wait dialog from updateQuestion and checks the user's bank setup before
        // refreshing pages.
        hideDialog();
        checkUserInfo();
        // Each page is refreshed only if it belongs to the current set in mFragments.
        if (mTiKuSubjectMatterFragment != null && mFragments.contains(mTiKuSubjectMatterFragment)) {
            mTiKuSubjectMatterFragment.refurbishData();
        }
        if (mTiKuRandomSubjectFragment != null && mFragments.contains(mTiKuRandomSubjectFragment)) {
            mTiKuRandomSubjectFragment.refurbishData();
        }
        if (mTiKuYearSubjectFragment != null && mFragments.contains(mTiKuYearSubjectFragment)) {
            mTiKuYearSubjectFragment.refurbishData();
        }
        if (mTiKuHealthYearFragment != null && mFragments.contains(mTiKuHealthYearFragment)) {
            mTiKuHealthYearFragment.refurbishData();
        }
        if (mTiKuEssentialFragment != null && mFragments.contains(mTiKuEssentialFragment)) {
            mTiKuEssentialFragment.refurbishData();
        }
        if(dailyPracticeFragment != null && mFragments.contains(dailyPracticeFragment)) {
            dailyPracticeFragment.refreshData();
        }
        // Ends the pull-to-refresh spinner started in addListener, then posts two string events
        // for other subscribers.
        tiKuRefreshLayout.finishRefresh();
        EventBus.getDefault().post("show_home_ad");
        EventBus.getDefault().post("guide_show");
    }

    @Override
    public void showBannerLayout(@NotNull BannerAdBean data) {
        // The close callback only hides the ad layout; it comes back on a later showBannerLayout
        // only if its visibility is reset.
        layout_ad.init(data);
        layout_ad.setCloseClickListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                layout_ad.setVisibility(View.GONE);
                return null;
            }
        });
    }

    @Override
    public void hideBannerLayout() {

    }

    /**
     * Only for a logged-in user with a network connection. A bank screen is needed when the
     * last-used type is empty, or when it is a known type whose bank is missing, differs from the
     * current type or has no file on disk.
     */
    private void checkUserInfo() {
        if (UserUtils.Companion.isOnlyLogin() && NetworkUtils.isConnected()) {
            // This local shadows the field of the same name; it holds the user's last type, not
            // the current one.
            String appType = UserUtils.Companion.getUserLastAppType();
            boolean isNeedOpenTiKu = TextUtils.isEmpty(appType) ||
                    (TiKuHelper.INSTANCE.getIsContainsApptype(appType) &&
                            (TiKuHelper.INSTANCE.getTiKuBeanByApptype(appType) == null ||
                                    !(appType.equals(TiKuHelper.INSTANCE.getTiKuType())) ||
                                    !(TiKuHelper.INSTANCE.getTiKuFileExists(appType))
                            ));
            // When the merger flag is on, the elective exam screen opens with from 1; when it is
            // off and the current type still needs user info, the profile screen opens instead.
            if (isNeedOpenTiKu && Util.INSTANCE.getIsMerger()) {
                ARouter.getInstance().build("/module_tiku/ElectiveExamActivity").withInt("from", 1).navigation();
            } else if (!Util.INSTANCE.getIsMerger() && TiKuHelper.INSTANCE.getIsNeedCompleteUserInfo(TiKuHelper.INSTANCE.getTiKuType())) {
                ARouter.getInstance().build("/tiku/PerfectUserInfoActivity").navigation();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Logs each configuration change; the view is not rebuilt here.
        LogUtils.e("tiku_dev", "onConfigurationChanged");
    }

    @Override
    public void receiveEvent(@NotNull String tag) {
        // Only the night-mode tag is handled, reloading the ad layout so it picks up the new
        // theme.
        switch (tag) {
            case "night_mode_change":
                layout_ad.reload();
                break;
        }

    }
}
