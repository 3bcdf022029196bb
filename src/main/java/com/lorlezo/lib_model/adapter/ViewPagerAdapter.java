/*
 * Holds its own list of fragments for a FragmentPagerAdapter and reports each change through
 * notifyDataSetChanged. Item ids and positions come from fragment identity, so replacing the list
 * makes the pager drop pages whose fragment is gone and create pages for new ones.
 */
package com.lorlezo.lib_model.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of fragments, one page each, given after construction with setContentData.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The adapter's own copy, so later edits to the caller's list do not change the pages.
     */
    private final List<Fragment> mFragments = new ArrayList<>();

    public ViewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /** Replaces the pages with the given fragments. */
    public void setContentData(List<? extends Fragment> fragments) {
        mFragments.clear();
        // A null list leaves zero pages.
        if (fragments != null) {
            mFragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    /** Same as setContentData. */
    public void setContentList(List<? extends Fragment> fragments) {
        setContentData(fragments);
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

    @Override
    public long getItemId(int position) {
        // The id follows the fragment object, not the position, so a different fragment at the
        // same position gets a new id and is not mistaken for the fragment that
        // FragmentPagerAdapter already holds.
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A fragment still in the list reports its new index; a removed one gets POSITION_NONE, so
        // the pager removes its page.
        int index = mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
