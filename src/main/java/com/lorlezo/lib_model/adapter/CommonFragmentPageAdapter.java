/*
 * Backs a ViewPager with a list of fragments that can be replaced as a whole. Each fragment gets
 * an id from a counter that only grows, and getItemId returns it, so fragments added by updatePage
 * are tagged differently from earlier ones. getItemPosition returns POSITION_NONE for fragments no
 * longer in the list, so the pager drops them. clear removes every fragment from the
 * FragmentManager synchronously, then empties both lists.
 */
package com.lorlezo.lib_model.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class CommonFragmentPageAdapter extends FragmentPagerAdapter {
    /**
     * Kept only so clear can run its own transaction.
     */
    private FragmentManager mFm;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Parallel to mFragmentList: index i holds the id of fragment i.
     */
    private List<Integer> mItemIdList = new ArrayList<>();
    /**
     * Never reset, even by clear, so ids stay unique for the adapter's lifetime; three pages get 0
     * to 2, and a later updatePage with two pages gets 3 and 4.
     */
    private int nextId = 0;


    /**
     * This constructor starts with no fragments; pages are supplied through updatePage().
     */
    public CommonFragmentPageAdapter(FragmentManager fm) {
        super(fm);
        mFm = fm;
    }

    public CommonFragmentPageAdapter(FragmentManager fm, @NonNull List<Fragment> fragments) {
        super(fm);
        mFm = fm;
        for (Fragment fragment : fragments) {
            mFragmentList.add(fragment);
            mItemIdList.add(nextId++);//给每个Fragment分配不同的ID
        }

    }

    public void clear() {
        if (mFm != null) {
            FragmentTransaction fragmentTransaction = mFm.beginTransaction();
            for (Fragment fragment : mFragmentList) {
                fragment.onDetach();
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.commit();
            // Runs the removal right away, so the fragments are gone from the manager before the
            // lists are emptied and the pager is notified.
            mFm.executePendingTransactions();
            mFragmentList.clear();
            mItemIdList.clear();
            notifyDataSetChanged();
        }
    }

    public void updatePage(List<Fragment> fragmentList) {
        mFragmentList.clear();
        mItemIdList.clear();
        for (int i = 0; i < fragmentList.size(); i++) {
            mFragmentList.add((fragmentList.get(i)));
            mItemIdList.add(nextId++);//给每个Fragment分配不同的ID
        }
        notifyDataSetChanged();
    }


    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        //不在当前列表中的Fragment返回POSITION_NONE，使页面刷新
        if (object instanceof Fragment) {
            if (mFragmentList.contains(object)) {
                // A fragment that is still present reports its new index, so it keeps its page as
                // the list changes.
                return mFragmentList.indexOf(object);
            } else {
                return POSITION_NONE;
            }
        }
        return super.getItemPosition(object);
    }

    //根据position返回对应的itemId，ViewPager根据这个id来获取对应页面的Fragment
    @Override
    public long getItemId(int position) {
        return mItemIdList.get(position);
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // The superclass state is returned with its "states" entry replaced by null; a null
        // superclass state is passed through as is.
        if (super.saveState() != null) {
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                bundle.putParcelable("states", null);
            }
            return bundle;
        }
        return super.saveState();
    }
}
