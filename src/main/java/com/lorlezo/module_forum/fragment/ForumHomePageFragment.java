/*
 * Shows a two-page ViewPager, filled by ForumHomeFragmentAdapter, and keeps a SegmentTabLayout, a
 * title bar of personal, search and collect buttons, and a SearchView in step with it. initView
 * binds the views and observes the activity-scoped ForumViewModel, which toggles the search bar
 * and reports the circle page's inner tab. initData then attaches the listeners. Pages load
 * lazily: loadPagesIfVisible runs initViewPagerData once per visible cycle, guarded by
 * isMeUserLoad, and ti-ku or network events clear that flag. The selected page in mark and the
 * per-page is_collect flag, saved in SharedPreferences, decide what the search and collect buttons
 * do.
 */
package com.lorlezo.module_forum.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.Forum.CircleBean;
import com.lorlezo.lib_model.bean.tiku.TiKuMessage;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.CommonUtils;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.adapter.ForumHomeFragmentAdapter;
import com.lorlezo.module_forum.contract.ForumHomePageContract;
import com.lorlezo.module_forum.presenter.ForumHomePagePresenter;
import com.lorlezo.module_forum.viewmodel.ForumViewModel;
import com.wind.me.xskinloader.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ForumHomePageFragment extends BasePresenterFragment<String, ForumHomePageContract.View, ForumHomePageContract.Presenter> implements ForumHomePageContract.View, View.OnClickListener {

    /**
     * Created with the fragment and handed to the base class through getPresenter.
     */
    ForumHomePagePresenter mPresenter = new ForumHomePagePresenter();

    private ViewPager view_pager;
    private ForumHomeFragmentAdapter mViewPagerAdapter;
    /**
     * Serves as both the adapter's page labels and the tab strip titles, so their order must match
     * pager positions 0 and 1, which onPageSelected and onClick test.
     */
    private String[] titles1 = {"圈子", "经验"};

    private LinearLayout ll_personal_layout;
    private ImageView iv_personal;
    private SegmentTabLayout stl_layout;

    private LinearLayout iv_customer_search_layout;
    private ImageView iv_customer_search;
    private LinearLayout iv_customer_collect_layout;
    private ImageView iv_customer_collect;

    private RelativeLayout rl_title_layout;
    private RelativeLayout rl_search_layout;
    private SearchView search_view;
    private LinearLayout ll_personal;
    /**
     * Index of the selected page, 0 or 1, starting at 0. onPageSelected updates it only when a
     * circle exists, so otherwise it keeps its last value.
     */
    private int mark;
    private ForumViewModel forumViewModel;
    /**
     * Holds the current page's collect state as "0" or "1". setIsCollect mirrors it on the icon,
     * and it is reloaded from SharedPreferences when the page changes.
     */
    private String is_collect = "0";
    /**
     * True once pages are loaded for the current visible cycle. tiKuChange and the network event
     * clear it to force a rebuild.
     */
    private boolean isMeUserLoad = false;
    /**
     * Last value from ForumViewModel.getTabChange. "1" makes search on page 0 open
     * ForumSearchCircleActivity with from=dayi.
     */
    private String circleCurrentTab = "";

    @NotNull
    @Override
    public IPresenter<ForumHomePageContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_forum_home;
    }

    @Override
    protected void initView() {
        // Fetched before super.initView() so the field is set before any base initialisation runs.
        // Scoping to mActivity makes this the same instance any fragment of that activity gets.
        forumViewModel = new ViewModelProvider(mActivity).get(ForumViewModel.class);
        super.initView();
        View title_layout_forum = mView.findViewById(R.id.title_layout_forum);
        // Top padding equal to the status bar height keeps the title bar clear of the status bar.
        title_layout_forum.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        view_pager = mView.findViewById(R.id.view_pager);
        ll_personal_layout = mView.findViewById(R.id.ll_personal_layout);
        iv_personal = mView.findViewById(R.id.iv_personal);
        stl_layout = mView.findViewById(R.id.stl_layout);
        iv_customer_search_layout = mView.findViewById(R.id.iv_customer_search_layout);
        iv_customer_search = mView.findViewById(R.id.iv_customer_search);
        iv_customer_collect_layout = mView.findViewById(R.id.iv_customer_collect_layout);
        iv_customer_collect = mView.findViewById(R.id.iv_customer_collect);
        rl_title_layout = mView.findViewById(R.id.rl_title_layout);
        rl_search_layout = mView.findViewById(R.id.rl_search_layout);
        search_view = mView.findViewById(R.id.search_view);
        ll_personal = mView.findViewById(R.id.ll_personal);
        mViewPagerAdapter = new ForumHomeFragmentAdapter(getChildFragmentManager(), titles1);
        view_pager.setAdapter(mViewPagerAdapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate the off-screen
        // page.
        view_pager.setOffscreenPageLimit(2);
        initTabStyle();
        // The fragment is the lifecycle owner, so these LiveData observers stop receiving updates
        // once it is destroyed.
        forumViewModel.getShowSearch().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShowSearch) {
                showSearch(isShowSearch);
            }
        });
        forumViewModel.getTabChange().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String is_comment) {
                circleCurrentTab = is_comment;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super stores the hint before loadPagesIfVisible reads it through getUserVisibleHint.
        super.setUserVisibleHint(isVisibleToUser);
        loadPagesIfVisible();
    }

    private void loadPagesIfVisible() {
        // Loads only when visible and not yet loaded. For example, after a ti-ku change while
        // hidden, isMeUserLoad is false and the load waits for the next true hint.
        if (getUserVisibleHint() && !isMeUserLoad) {
            // Returns to the title bar before loading, so a search bar left open is closed.
            showSearch(false);
            initViewPagerData();
            isMeUserLoad = true;
        }
    }

    private void initTabStyle() {
        CommonUtils.INSTANCE.setTabStyle(stl_layout);
    }

    private void initViewPagerData() {
        // The tab titles are set again on each load, then the adapter rebuilds its pages.
        stl_layout.setTabData(titles1);
        mViewPagerAdapter.updatePage();
        // Without a circle all three title buttons are hidden. onPageSelected returns early in
        // that case, so they stay hidden on page changes.
        if (!TiKuHelper.INSTANCE.haveCircle()) {
            hideSearchAndCollTitle();
        } else {
            showSearchAndPersonalLayout();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // addListener needs the views found in initView.
        addListener();
    }

    private void showSearch(boolean isShowSearch) {
        // Search mode swaps the title bar for the search bar and leaves only the personal button.
        // Leaving it restores the search and personal buttons and hides collect, whatever page is
        // current.
        if (isShowSearch) {
            showOnlyPersonalLayout();
            rl_search_layout.setVisibility(View.VISIBLE);
            rl_title_layout.setVisibility(View.GONE);
        } else {
            showSearchAndPersonalLayout();
            rl_search_layout.setVisibility(View.GONE);
            rl_title_layout.setVisibility(View.VISIBLE);
        }
    }

    private void addListener() {
        initSearchView();
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                LogUtils.e("forumdev", "onQueryTextSubmit");
                // Submitting opens the circle search with the query as keyword. Returning false
                // leaves the SearchView's default submit handling in place.
                ARouter.getInstance().build("/module_forum/ForumSearchCircleActivity").withString("keyword", query).navigation();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                LogUtils.e("forumdev", "onQueryTextChange");
                return false;
            }
        });
        stl_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab clicks move the pager and page changes move the tab strip, keeping the two
                // in step in both directions.
                view_pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                stl_layout.setCurrentTab(position);
                if (!TiKuHelper.INSTANCE.haveCircle()) {
                    return;
                }
                // mark decides where the search button leads and whether a collect toggle is
                // saved.
                mark = position;
                if (position == 0) {
                    showSearchAndPersonalLayout();
                    // Each page has its own saved collect flag, read back as a String, with "0"
                    // when nothing has been saved.
                    is_collect = (String) SharedPreferencesUtil.getInstance().getValue("circle_collect", "0");
                    setIsCollect(is_collect);
                } else {
                    showSearchAndCollLayout();
                    is_collect = (String) SharedPreferencesUtil.getInstance().getValue("experience_collect", "0");
                    setIsCollect(is_collect);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ll_personal_layout.setOnClickListener(this);
        iv_customer_search_layout.setOnClickListener(this);
        iv_customer_collect_layout.setOnClickListener(this);
        ll_personal.setOnClickListener(this);
    }

    private void initSearchView() {
        SearchView.SearchAutoComplete mEdit = search_view.findViewById(R.id.search_src_text);
        mEdit.setTextSize(13);
        if (NightModeUtil.isNightMode()) {
            mEdit.setHintTextColor(getResources().getColor(R.color.gray_999999));
            mEdit.setTextColor(getResources().getColor(R.color.black_000000));
        } else {
            mEdit.setHintTextColor(getResources().getColor(R.color.gray_999999));
            mEdit.setTextColor(getResources().getColor(R.color.black_000000));
        }
    }

    @Override
    public void onClick(View v) {
        // For logged-in users this toggles is_collect. "0" becomes "1" and any other value becomes
        // "0".
        if (v.getId() == R.id.iv_customer_collect_layout) {
            if (!UserUtils.Companion.isLogin()) {
                return;
            }
            if (is_collect.equals("0")) {
                is_collect = "1";
            } else {
                is_collect = "0";
            }
            setIsCollect(is_collect);
            // Only on page 1, where the collect button is shown, is the flag saved under
            // experience_collect and posted as the string event "experience_collect".
            if (mark == 1) {
                SharedPreferencesUtil.getInstance().putValue("experience_collect", is_collect);
                EventBus.getDefault().post("experience_collect");
            }
        } else if (v.getId() == R.id.iv_customer_search_layout) {
            // Search does nothing when logged out. Page 1 opens the experience search. Page 0
            // opens the circle search, tagged from=dayi when the circle page's tab value is "1".
            if (UserUtils.Companion.isLogin()) {
                if (mark == 1) {
                    ARouter.getInstance().build("/module_forum/ForumSearchActivity").navigation();
                } else if (mark == 0) {
                    if (circleCurrentTab.equals("1")) {
                        ARouter.getInstance().build("/module_forum/ForumSearchCircleActivity").withString("from", "dayi").navigation();
                    } else {
                        ARouter.getInstance().build("/module_forum/ForumSearchCircleActivity").navigation();
                    }
                }
            }
        } else if (v.getId() == R.id.ll_personal_layout) {
            gotoPersonal();
        } else if (v.getId() == R.id.ll_personal) {
            gotoPersonal();
        }
    }

    private void gotoPersonal() {
        // Logged-out users get no navigation.
        if (!UserUtils.Companion.isLogin()) {
            return;
        }
        CircleBean.ListBean listBean = new CircleBean.ListBean();
        listBean.setAuthor(UserUtils.Companion.getUserName());
        listBean.setAuthor_id(UserUtils.Companion.getUserID());
        listBean.setPostgraduate_name(UserUtils.Companion.getUserPostgraduateName());
        listBean.setIs_official("0");
        // The personal page opens with the current user's ID as user_id.
        ARouter.getInstance().build("/module_forum/PersonalHomePageActivity").withString("user_id", listBean.getAuthor_id()).navigation();
    }

    private void setIsCollect(String is_collect) {
        // Any value other than "0" shows the highlighted icon. The background is set through
        // SkinManager rather than directly on the view.
        if (is_collect.equals("0")) {
            SkinManager.get().setViewBackground(iv_customer_collect, R.drawable.ico_circle_collect_title_n);
        } else {
            SkinManager.get().setViewBackground(iv_customer_collect, R.drawable.ico_circle_collect_title_h);
        }
    }

    /**
     * Four presets for the three title buttons: personal plus search (page 0), search plus collect
     * (page 1), personal only (search mode) and none (no circle).
     */
    public void showSearchAndPersonalLayout() {
        ll_personal_layout.setVisibility(View.VISIBLE);
        iv_customer_search_layout.setVisibility(View.VISIBLE);
        iv_customer_collect_layout.setVisibility(View.GONE);
    }

    public void showSearchAndCollLayout() {
        ll_personal_layout.setVisibility(View.GONE);
        iv_customer_search_layout.setVisibility(View.VISIBLE);
        iv_customer_collect_layout.setVisibility(View.VISIBLE);
    }

    public void showOnlyPersonalLayout() {
        ll_personal_layout.setVisibility(View.VISIBLE);
        iv_customer_search_layout.setVisibility(View.GONE);
        iv_customer_collect_layout.setVisibility(View.GONE);
    }

    public void hideSearchAndCollTitle() {
        ll_personal_layout.setVisibility(View.GONE);
        iv_customer_search_layout.setVisibility(View.GONE);
        iv_customer_collect_layout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tiKuChange(TiKuMessage message) {
        // A ti-ku change drops the pager's pages and clears the load flag. If visible, titles and
        // pages reload now for the new ti-ku; otherwise the next visible hint reloads them.
        if (message.getMessage().equals("EventBus_ti_ku")) {
            mViewPagerAdapter.clear(view_pager);
            isMeUserLoad = false;
            loadPagesIfVisible();
        }
    }

    @Override
    public void receiveEvent(@NotNull String eventTag) {
        switch (eventTag) {
            case "night_mode_change":
                // Reapplies the tab colours after a night mode switch.
                initTabStyle();
                break;
            case "NETWORK_CONNECTED":
                // When the network reconnects, the same reset happens so the pages are rebuilt now
                // if visible, or on the next visible hint.
                mViewPagerAdapter.clear(view_pager);
                isMeUserLoad = false;
                loadPagesIfVisible();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops any focus the SearchView kept when the screen comes back.
        search_view.clearFocus();
    }

    /**
     * Lets a host switch pages. onPageSelected then updates the tab strip and title buttons.
     */
    public void selectTab(int currentItem) {
        view_pager.setCurrentItem(currentItem);
    }
}
