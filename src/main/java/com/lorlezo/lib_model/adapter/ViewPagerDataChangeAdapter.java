/*
 * Serves a caller-owned list of fragments to a ViewPager, with titles supplied by setTitleList.
 * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged makes the pager drop and
 * re-create its pages. clear removes the fragments that FragmentPagerAdapter attached under its
 * tag format, so the next instantiateItem finds no tagged fragment and calls getItem for the
 * current list.
 */
package com.lorlezo.lib_model.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerDataChangeAdapter extends FragmentPagerAdapter {
    private FragmentManager mFragmentManager;
    private Context mContext;
    //创建一个集合装fragment 即ViewPager的子项
    private List<Fragment> mFragmentArrayList;
    private FragmentTransaction mCurTransaction;
    private List<String> pagerTitles=new ArrayList<>();

    public ViewPagerDataChangeAdapter(FragmentManager fm, Context context, List<Fragment> fragmentArrayList) {
        super(fm);
        this.mFragmentManager = fm;
        mContext = context;
        mFragmentArrayList = fragmentArrayList;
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
        // The title list needs at least as many entries as there are pages, or get throws.
        return pagerTitles.get(position);
    }



    @Override
    public int getItemPosition(@NonNull Object object) {
        // Treating every page as gone forces re-instantiation after each data change, so a
        // replaced fragment list takes effect.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base implementation reuses a fragment already tagged for this container and
        // position, and calls getItem only when none is found.
        return super.instantiateItem(container, position);
    }

    public void setTitleList(List<String> titles){
        this.pagerTitles.clear();
        this.pagerTitles.addAll(titles);
    }


    public void clear(ViewGroup container) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        String name;
        for (int i=0;i<mFragmentArrayList.size();i++){
            // FragmentPagerAdapter's default getItemId returns the position, so the tags are built
            // from page indexes.
            long itemId = getItemId(i);

            // Do we already have this fragment?
            name = makeFragmentName(container.getId(), itemId);
            Fragment fragment = mFragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                mCurTransaction.remove(fragment);
            }
        }
        // The commit runs synchronously, so the fragments are gone before the pager
        // re-instantiates. The state-loss variant also avoids an exception when called after the
        // state has been saved.
        mCurTransaction.commitNowAllowingStateLoss();
        // a committed transaction cannot be committed again
        mCurTransaction = null;
    }

    /**
     * The format must match the tag FragmentPagerAdapter gives its fragments, otherwise
     * findFragmentByTag finds nothing to remove.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
