/*
 * Feeds a ViewPager from a fragment list and a title array, both given at construction. The page
 * count comes from the fragments alone, so there may be fewer titles or none at all, and those
 * pages simply have no title.
 */
package com.lorlezo.lib_model.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** Pager over a fixed list of fragments, each with its tab title. */
public class CommonPagerAdapter extends FragmentPagerAdapter {
    private final String[] mTitles;
    private final List<Fragment> mFragments;

    public CommonPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Example: with three fragments and titles {"A","B"}, position 2 gets null instead of an
        // index error, and so does every position when the array is null.
        return mTitles != null && position < mTitles.length ? mTitles[position] : null;
    }
}
