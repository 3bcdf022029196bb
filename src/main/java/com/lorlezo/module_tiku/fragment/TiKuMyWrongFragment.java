/*
 * Builds a tabbed screen inside MyWrongActivity: a CommonTabLayout sits over a ViewPager whose
 * pages are child fragments. initData asks the presenter for tabs. The presenter is expected to
 * call the add...Fragment methods, each of which appends one page to mFragments, and then
 * setTabData, which binds the tab bar and builds the pager adapter from that list. Tabs and pages
 * are matched only by index, so the add calls must come in the same order as the tab entries. Two
 * listeners keep the tab bar and the pager in step and show or hide the activity's right-hand icon
 * based on the selected tab's title.
 */
package com.lorlezo.module_tiku.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorlezo.lib_model.adapter.ViewPagerAdapter;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.MyWrongActivity;
import com.lorlezo.module_tiku.contract.TiKuMyWrongContract;
import com.lorlezo.module_tiku.presenter.TiKuMyWrongPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class TiKuMyWrongFragment extends BasePresenterFragment<String, TiKuMyWrongContract.View, TiKuMyWrongContract.Presenter> implements TiKuMyWrongContract.View {

    /**
     * Created eagerly and handed to the base class through getPresenter, so it exists before any
     * lifecycle callback uses it.
     */
    private TiKuMyWrongPresenter mPresenter = new TiKuMyWrongPresenter();

    private CommonTabLayout my_wrong_tab;
    private ViewPager my_wrong_viewpager;

    private TiKuMyHealthWrongYearFragment mTiKuMyHealthWrongYearFragment;
    private TiKuMyWrongSubjectFragment mTiKuMyWrongSubjectFragment;
    private TiKuMyWrongRandomSubjectFragment mTiKuMyWrongRandomSubjectFragment;
    private TiKuMyWrongYearFragment mTiKuMyWrongYearFragment;
    private TiKuMyWrongEssentialFragment mTiKuMyWrongEssentialFragment;
    private DailyParcticeCollAndWrongFragment dailyParcticeCollAndWrongFragment;

    /**
     * Holds the pages in display order. The add...Fragment callbacks fill it and setTabData passes
     * it to the adapter, so position i here must match tab entry i.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPagerAdapter mViewPagerAdapter;

    @NotNull
    @Override
    public IPresenter<TiKuMyWrongContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_my_wrong;
    }

    @Override
    protected void initView() {
        super.initView();
        my_wrong_tab = mView.findViewById(R.id.my_wrong_tab);
        my_wrong_viewpager = mView.findViewById(R.id.my_wrong_viewpager);
        ((MyWrongActivity) getMActivity()).setDefaultTitle(this.getString(R.string.my_wrong));
        // The right-hand icon is only installed when the current database has a random exam.
        // Tapping it opens the random activity through ARouter with from set to 1.
        if (TiKuHelper.INSTANCE.getCurrentDBIsHaveRandomExam()) {
            ((MyWrongActivity) getMActivity()).setDefaultRightIcon(R.drawable.icon_random, new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    ARouter.getInstance().build("/module_tiku/TiKuRandomActivity")
                            .withInt("from",1)
                            .navigation();
                }
            });
        }
        // Keeps five pages on each side of the current one alive. With six or fewer tabs, no page
        // is destroyed and rebuilt while the user swipes.
        my_wrong_viewpager.setOffscreenPageLimit(5);
    }

    @Override
    protected void initData() {
        super.initData();
        showWaitDialog("加载中");
        updateDataView();
    }

    @Override
    public void updateDataView() {
        hideDialog();
        // Expected to call back into the add...Fragment methods and then setTabData. The listeners
        // are attached only after this call, so setTabData sets the first tab's icon state itself.
        mPresenter.getTab();
        addListener();
    }

    @Override
    public void addHealthYearFragment() {
        mTiKuMyHealthWrongYearFragment = new TiKuMyHealthWrongYearFragment();
        mFragments.add(mTiKuMyHealthWrongYearFragment);
    }

    @Override
    public void addSubjectMatterFragment() {
        mTiKuMyWrongSubjectFragment = new TiKuMyWrongSubjectFragment();
        mFragments.add(mTiKuMyWrongSubjectFragment);
    }

    @Override
    public void addRandomSubjectFragment() {
        mTiKuMyWrongRandomSubjectFragment = new TiKuMyWrongRandomSubjectFragment();
        mFragments.add(mTiKuMyWrongRandomSubjectFragment);
    }

    @Override
    public void addYearTrueSubjectFragment() {
        mTiKuMyWrongYearFragment = new TiKuMyWrongYearFragment();
        mFragments.add(mTiKuMyWrongYearFragment);
    }

    @Override
    public void addEssentialFragment() {
        mTiKuMyWrongEssentialFragment = new TiKuMyWrongEssentialFragment();
        mFragments.add(mTiKuMyWrongEssentialFragment);
    }

    @Override
    public void addDailyPracticeFragment() {
        dailyParcticeCollAndWrongFragment = new DailyParcticeCollAndWrongFragment();
        Bundle bundle = new Bundle();
        // The only page built with arguments; from is passed as the string "2".
        bundle.putString("from","2");
        dailyParcticeCollAndWrongFragment.setArguments(bundle);
        mFragments.add(dailyParcticeCollAndWrongFragment);
    }

    private void addListener() {
        // Swipes move the tab indicator and tab taps move the pager. Both paths also refresh the
        // right icon for the new position.
        my_wrong_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                my_wrong_tab.setCurrentTab(position);
                isShowRandomIconByPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        my_wrong_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                my_wrong_viewpager.setCurrentItem(position);
                isShowRandomIconByPosition(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Shows the activity's right icon when TiKuHelper accepts the tab's title text and hides it
     * otherwise. The decision rests on the visible title, not on which fragment sits at that
     * position.
     */
    private void isShowRandomIconByPosition(int position) {
        TextView titleView = my_wrong_tab.getTitleView(position);
        if (TiKuHelper.INSTANCE.showSearchTypeByName((String) titleView.getText())) {
            ((BaseFragmentActivity) mActivity).setShowRightIcon();
        } else {
            ((BaseFragmentActivity) mActivity).setHideRightIcon();
        }
    }

    @Override
    public void setTabData(ArrayList<CustomTabEntity> list) {
        // With exactly one tab the bar is hidden and only its page shows. Any other count leaves
        // the bar visible.
        if (list.size() == 1) {
            my_wrong_tab.setVisibility(View.GONE);
        } else {
            my_wrong_tab.setVisibility(View.VISIBLE);
        }
        my_wrong_tab.setTabData(list);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        // mFragments must already hold every page by the time this runs.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPagerAdapter.setContentData(mFragments);
        my_wrong_viewpager.setAdapter(mViewPagerAdapter);
        // The pager starts on page 0 without any selection callback, so the icon for the first tab
        // is set here by hand.
        isShowRandomIconByPosition(0);
    }

}
