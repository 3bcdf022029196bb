/*
 * Shows a tabbed news screen in which a tab strip and a ViewPager of three news page fragments
 * stay in step. When data is initialised, the fragment asks its presenter for tab entries, which
 * come back through setTabData. It then builds the pager pages and wires two listeners: choosing a
 * tab moves the pager, and swiping the pager moves the tab. Both sides use the same index, so tab
 * i goes with page i.
 */
package com.lorlezo.module_tiku.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorlezo.lib_model.adapter.ViewPagerAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.DispensingNewsActivity;
import com.lorlezo.module_tiku.contract.DispensingNewsContract;
import com.lorlezo.module_tiku.presenter.DispensingNewsPresenter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class DispensingNewsFragment extends BasePresenterFragment<String, DispensingNewsContract.View,DispensingNewsContract.Presenter> implements DispensingNewsContract.View {
    private CommonTabLayout news_tab;
    private ViewPager news_viewpager;
    /**
     * Returned by getPresenter and also called directly in updateDataView, so both act on this one
     * instance.
     */
    private DispensingNewsPresenter mPresenter = new DispensingNewsPresenter();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPagerAdapter mViewPagerAdapter;
    private NewsTodayFragment mNewsTodayFragment;
    private NewsMajorFragment mNewsMajorFragment;
    private NewsSchoolFragment mNewsSchoolFragment;

    @NotNull
    @Override
    public IPresenter<DispensingNewsContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_dispensing_news;
    }

    @Override
    protected void initView() {
        super.initView();
        // Needs mView to be set before this runs; the title call below casts the host to
        // DispensingNewsActivity and throws ClassCastException under any other activity.
        news_tab = mView.findViewById(R.id.news_tab);
        news_viewpager = mView.findViewById(R.id.news_viewpager);
        ((DispensingNewsActivity)getMActivity()).setDefaultTitle(getString(R.string.dispensing_news));
    }

    @Override
    protected void initData() {
        super.initData();
        updateDataView();
    }

    public void updateDataView() {
        mPresenter.getTab();
        // Clearing first stops repeated calls from piling up pages; pages go in as today, school,
        // major, and these positions are the indices the listeners pass between tab and pager.
        mFragments.clear();
        mNewsTodayFragment=new NewsTodayFragment();

        mNewsMajorFragment=new NewsMajorFragment();
        mNewsSchoolFragment=new NewsSchoolFragment();
        mFragments.add(mNewsTodayFragment);
        mFragments.add(mNewsSchoolFragment);
        mFragments.add(mNewsMajorFragment);



        // Uses the child fragment manager, so the pages belong to this fragment.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPagerAdapter.setContentData(mFragments);
        news_viewpager.setAdapter(mViewPagerAdapter);
        addListener();
    }

    private void addListener() {
        // This setter replaces any earlier page listener, so calling updateDataView again does not
        // stack handlers.
        news_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                news_tab.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        news_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                news_viewpager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }


    @Override
    public void setTabData(@NotNull ArrayList<CustomTabEntity> list) {
        // Entries here line up by index with mFragments through the listeners in addListener.
        news_tab.setTabData(list);
    }
}
