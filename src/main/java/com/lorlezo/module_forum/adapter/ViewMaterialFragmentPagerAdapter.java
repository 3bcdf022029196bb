/*
 * Pages a caller-supplied list of ready-made fragments through FragmentPagerAdapter, which keeps
 * each fragment in the manager under a tag built from the container id and the item id. clear
 * rebuilds those tags to find every page fragment and removes them in one immediate commit.
 * clearEvents calls onDetach on each held fragment directly. Since the parent looks up an existing
 * fragment by tag before calling getItem, the old fragments would be reattached after
 * notifyDataSetChanged unless clear runs first.
 */
package com.lorlezo.module_forum.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class ViewMaterialFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentArrayList;
    private List<String> pagerTitles = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;

    public ViewMaterialFragmentPagerAdapter(FragmentManager fm, Context context,
                                            List<Fragment> itemMap) {
        super(fm);
        mContext = context;
        mFragmentManager = fm;
        mFragmentArrayList = itemMap;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentArrayList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentArrayList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagerTitles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public void clear(ViewGroup container) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        for (int i = 0; i < mFragmentArrayList.size(); i++) {
            // getItemId defaults to the position, so for container id 100 and position 2 the tag
            // is "android:switcher:100:2".
            long itemId = getItemId(i);
            String name = makeFragmentName(container.getId(), itemId);
            Fragment fragment = mFragmentManager.findFragmentByTag(name);
            // Positions that were never instantiated have no tagged fragment and are skipped.
            if (fragment != null) {
                mCurTransaction.remove(fragment);
            }
        }
        // The commit runs immediately, so the fragments are gone before the pager instantiates its
        // items again.
        mCurTransaction.commitNowAllowingStateLoss();
        mCurTransaction = null;

    }

    public void clearEvents() {
        for (int i = 0; i < mFragmentArrayList.size(); i++) {
            Fragment fragment1 = mFragmentArrayList.get(i);
            // Calls the lifecycle method on each fragment in the list directly, without going
            // through the FragmentManager.
            fragment1.onDetach();
        }
    }


    // Same tag format that FragmentPagerAdapter uses for the fragments it adds
    private static String makeFragmentName(int viewId, long position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }


}
