/*
 * Hosts CouponTabs, which pairs a ViewPager with a SlidingTabLayout. The page and title arrays are
 * index-aligned, and the adapter serves both by position. The tab layout is bound to the pager
 * only after the adapter is set. The two page fragments are created once together with CouponTabs
 * and managed through its child fragment manager.
 */
package com.lorlezo.module_my.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_model.base.fragment.BaseFragment;
import com.lorlezo.module_my.R;
import com.lorlezo.module_my.fragment.MyCouponAbandonedFragment;
import com.lorlezo.module_my.fragment.MyCouponUnUseFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 我的优惠券: the coupons still to use and those used or expired, a tab each.
 */
@Route(path = "/my/MyCouponActivity")
public class MyCouponActivity extends BaseFragmentActivity {

    private CouponTabs fragment = new CouponTabs();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("我的优惠券");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }

    /** The two coupon lists under their tabs. */
    public static class CouponTabs extends BaseFragment {
        /**
         * Index i of titles labels index i of pages. Both arrays must keep the same length, since
         * getCount uses pages.length while getPageTitle indexes titles.
         */
        private final String[] titles = {"未使用", "已失效"};
        private final Fragment[] pages = {new MyCouponUnUseFragment(), new MyCouponAbandonedFragment()};

        @Override
        public int initLayoutId() {
            return R.layout.fragment_my_coupon;
        }

        @Override
        protected void initView() {
            ViewPager pager = requireView().findViewById(R.id.my_coupon_viewpager);
            // Uses the child fragment manager because the pages are nested inside this fragment.
            pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Returns the pre-built instance; FragmentPagerAdapter asks for a position
                    // only when it holds no fragment there yet.
                    return pages[position];
                }

                @Override
                public int getCount() {
                    return pages.length;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles[position];
                }
            });
            ((SlidingTabLayout) requireView().findViewById(R.id.my_coupon_tab)).setViewPager(pager, titles);
        }
    }
}
