/*
 * Shows the user's collected items as two pages under a tab bar inside MyCollectActivity:
 * collected subjects first, collected comments second. initView looks up the views and, when the
 * current question bank has a random exam, installs a right-hand icon that opens the random exam
 * screen. initData either builds the pages at once when there is no network or asks the presenter
 * to update data first. updateDataView requests tabs, replaces the child fragments and links the
 * tab bar and the pager. The right-hand icon follows the subject page's showRightIcon flag, so it
 * shows only while page 0 is active.
 */
package com.lorlezo.module_tiku.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.utils.NetWatchdog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorlezo.lib_comment.fragment.CommentCollFragment;
import com.lorlezo.lib_model.adapter.ViewPagerAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.MyCollectActivity;
import com.lorlezo.module_tiku.contract.TiKuMyCollectContract;
import com.lorlezo.module_tiku.presenter.TiKuMyCollectPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class TiKuMyCollectFragment extends BasePresenterFragment<String, TiKuMyCollectContract.View, TiKuMyCollectContract.Presenter> implements TiKuMyCollectContract.View {

    @NotNull
    @Override
    public IPresenter<TiKuMyCollectContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_my_collect;
    }

    private TiKuMyCollectPresenter mPresenter = new TiKuMyCollectPresenter();

    @Override
    protected void initView() {
        super.initView();
        my_collect_tab = mView.findViewById(R.id.my_collect_tab);
        my_collect_viewpager = mView.findViewById(R.id.my_collect_viewpager);

        // The cast assumes the host is MyCollectActivity. The icon is set once per view creation,
        // and its click passes an int extra from with value 2 to the random exam route.
        if(TiKuHelper.INSTANCE.getCurrentDBIsHaveRandomExam()){
            ((MyCollectActivity)getMActivity()).setDefaultRightIcon(R.drawable.icon_random, new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    ARouter.getInstance().build ("/module_tiku/TiKuRandomActivity")
                            .withInt("from",2)
                            .navigation();
                }
            });
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Without a network the presenter's update is skipped and the pages are built right away.
        // With a network only updateData runs here; updateDataView is a contract View method, so
        // the presenter can call it back.
        if (!NetWatchdog.hasNet(mActivity)) {
            updateDataView();
        } else {
            mPresenter.updateData();
        }
    }

    @Override
    public void updateDataView() {
        hideDialog();
        mPresenter.getTab();
        // Each call starts a fresh list and a new subject fragment. The single comment fragment
        // created with this class is reused, and its isFromTiku flag is set before it is added.
        mFragments.clear();
        mTiKuMyCollectSubjectFragment = new TiKuMyCollectSubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromTiku", true);
        collCommentFragment.setArguments(bundle);
        mFragments.add(mTiKuMyCollectSubjectFragment);
        mFragments.add(collCommentFragment);
        FragmentManager fm = getChildFragmentManager();
        // The old adapter is detached first. Then any subject or comment fragments still held by
        // the child FragmentManager from an earlier call are removed, so stale instances are not
        // shown in place of the new ones. commitNowAllowingStateLoss runs the removal
        // synchronously, before the new adapter is attached, and does not throw if state was
        // already saved.
        my_collect_viewpager.setAdapter(null);
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof TiKuMyCollectSubjectFragment || f instanceof CommentCollFragment) {
                ft.remove(f);
            }
        }
        ft.commitNowAllowingStateLoss();
        // List order fixes page order: index 0 is the subject page and index 1 the comment page.
        // The listeners below rely on these indexes.
        mViewPagerAdapter = new ViewPagerAdapter(fm);
        mViewPagerAdapter.setContentData(mFragments);
        my_collect_viewpager.setAdapter(mViewPagerAdapter);
        addListener();
    }

    private TiKuMyCollectSubjectFragment mTiKuMyCollectSubjectFragment;

    /**
     * Keeps the pager and the tab bar in step both ways. Both setters hold a single listener, so
     * calling this again on every rebuild replaces the earlier listeners rather than adding more.
     */
    private void addListener() {
        my_collect_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int i) {
                // The activity's right icon is shown only on page 0, and only while the subject
                // page reports that its current sub-tab wants it. Page 1 always hides it.
                if (i == 0 && mTiKuMyCollectSubjectFragment.showRightIcon) {
                    ((MyCollectActivity) mActivity).setShowRightIcon();
                } else {
                    ((MyCollectActivity) mActivity).setHideRightIcon();
                }
                my_collect_tab.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        my_collect_tab.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int i) {
                if (i == 0 && mTiKuMyCollectSubjectFragment.showRightIcon) {
                    ((MyCollectActivity) mActivity).setShowRightIcon();
                } else {
                    ((MyCollectActivity) mActivity).setHideRightIcon();
                }
                my_collect_viewpager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    private CommonTabLayout my_collect_tab;
    private ViewPager my_collect_viewpager;
    private ViewPagerAdapter mViewPagerAdapter;


    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private CommentCollFragment collCommentFragment = new CommentCollFragment();

    /**
     * The entries are expected to match the two pages built in updateDataView by position.
     */
    @Override
    public void setTabData(@NotNull ArrayList<CustomTabEntity> list) {
        my_collect_tab.setTabData(list);
    }
}
