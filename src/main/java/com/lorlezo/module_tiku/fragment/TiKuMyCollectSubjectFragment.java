/*
 * Shows the current question bank's collected questions, split by question type, as a tab bar over
 * a ViewPager. updateDataView asks the presenter for tabs. The presenter's add callbacks append
 * one page each to mFragments, and setTabData then shows the titles and builds the adapter over
 * that list. Titles and pages are matched by position, so the add calls must follow the title
 * order. On each tab change the selected title decides whether the host activity's right icon is
 * shown, and the result is kept in showRightIcon for the parent fragment.
 */
package com.lorlezo.module_tiku.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorlezo.lib_model.adapter.ViewPagerAdapter;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.contract.TiKuMyCollectSubjectContract;
import com.lorlezo.module_tiku.presenter.TiKuMyCollectSubjectPresenter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

@Route(path = "/tiku/TiKuMyCollectSubjectFragment")
public class TiKuMyCollectSubjectFragment extends BasePresenterFragment<String, TiKuMyCollectSubjectContract.View, TiKuMyCollectSubjectContract.Presenter> implements TiKuMyCollectSubjectContract.View {

    @NotNull
    @Override
    public IPresenter<TiKuMyCollectSubjectContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_my_tiku_coll_child;
    }

    private TiKuMyCollectSubjectPresenter mPresenter = new TiKuMyCollectSubjectPresenter();

    @Override
    protected void initView() {
        super.initView();
        my_wrong_tab = mView.findViewById(R.id.my_comment_coll_child_tab);
        my_wrong_viewpager = mView.findViewById(R.id.my_wrong_viewpager);
        // Up to five pages on each side of the current one stay alive, so switching between type
        // tabs does not recreate them.
        my_wrong_viewpager.setOffscreenPageLimit(5);

        // The listeners are set once here, before any tabs exist. They only take effect after
        // setTabData has filled the tab bar and the pager.
        addListener();
    }

    @Override
    protected void initData() {
        super.initData();
        // Unlike the parent fragment, this makes no network check: tabs are requested on every
        // data load.
        updateDataView();
    }

    public void updateDataView() {
        hideDialog();
        mPresenter.getTab();
    }

    private CommonTabLayout my_wrong_tab;
    private ViewPager my_wrong_viewpager;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Filled by the add callbacks in call order, so index i is the page for tab i.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private CollectSubjectMatterFragment mCollectSubjectMatterFragment;
    private CollectYearSubjectFragment mCollectYearSubjectFragment;
    private CollectEssentialFragment mCollectEssentialFragment;
    private CollectSubjectRandomFragment mCollectSubjectRandomFragment;
    private DailyParcticeCollAndWrongFragment dailyParcticeCollAndWrongFragment;
    private CollectHealthYearFragment mCollectHealthYearFragment;
    @Override
    public void setTabData(@NotNull ArrayList<CustomTabEntity> list) {
        // With a single type the tab bar is hidden because it would offer no choice; the pager
        // still shows that one page.
        if (list.size() == 1) {
            my_wrong_tab.setVisibility(View.GONE);
        } else {
            my_wrong_tab.setVisibility(View.VISIBLE);
        }
        my_wrong_tab.setTabData(list);
        // The adapter is built over the list that the presenter's add calls filled, so those calls
        // must finish before this runs.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPagerAdapter.setContentData(mFragments);
        my_wrong_viewpager.setAdapter(mViewPagerAdapter);
        // Page 0 is shown first, so the icon state is set from the first tab title right away.
        isShowRandomIconByPosition(0);


    }

    private void addListener() {
        my_wrong_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int i) {

                my_wrong_tab.setCurrentTab(i);
                isShowRandomIconByPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        my_wrong_tab.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int i) {
                my_wrong_viewpager.setCurrentItem(i);
                isShowRandomIconByPosition(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    private void isShowRandomIconByPosition(int position) {
        // Position must be a valid tab index. The visible title at that position is passed to
        // TiKuHelper, and the answer is both stored in showRightIcon and applied to the host
        // activity, which is cast to BaseFragmentActivity.
        String tabName = (String) my_wrong_tab.getTitleView(position).getText();
        if(TiKuHelper.INSTANCE.showSearchTypeByName(tabName)){
            showRightIcon = true;
            ((BaseFragmentActivity) mActivity).setShowRightIcon();
        }else{
            showRightIcon = false;
            ((BaseFragmentActivity) mActivity).setHideRightIcon();
        }
    }
    /**
     * Public so the parent collect fragment can read it when its page 0 is selected. It stays true
     * until the first tab has been checked.
     */
    public boolean showRightIcon = true;

    @Override
    public void addSubjectMatterFragment() {
        mCollectSubjectMatterFragment = new CollectSubjectMatterFragment();
        mFragments.add(mCollectSubjectMatterFragment);
    }

    @Override
    public void addRandomSubjectFragment() {

        mCollectSubjectRandomFragment = new CollectSubjectRandomFragment();
        mFragments.add(mCollectSubjectRandomFragment);
    }

    @Override
    public void addYearTrueSubjectFragment() {

        mCollectYearSubjectFragment = new CollectYearSubjectFragment();
        mFragments.add(mCollectYearSubjectFragment);
    }

    @Override
    public void addEssentialFragment() {
        mCollectEssentialFragment = new CollectEssentialFragment();
        mFragments.add(mCollectEssentialFragment);
    }

    @Override
    public void addDailyPracticeFragment() {
        // Only the daily practice page gets arguments: a from string of "1".
        dailyParcticeCollAndWrongFragment = new DailyParcticeCollAndWrongFragment();
        Bundle bundle  = new Bundle ();
        bundle.putString("from","1");
        dailyParcticeCollAndWrongFragment.setArguments(bundle);
        mFragments.add(dailyParcticeCollAndWrongFragment);
    }

    @Override
    public void addHealthYearFragment() {
        mCollectHealthYearFragment = new CollectHealthYearFragment();
        mFragments.add(mCollectHealthYearFragment);
    }
}
