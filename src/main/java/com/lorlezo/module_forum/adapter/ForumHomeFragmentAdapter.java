/*
 * Builds the forum home tabs from a title array. When TiKuHelper reports a circle, the tab titled
 * 圈子 gets CircleFragment and every other tab gets ExperienceFragment; otherwise every tab gets
 * ForumHomeEmptyFragment. updatePage calls notifyDataSetChanged, and since getItemPosition returns
 * POSITION_NONE, the pager recreates all pages and picks up a changed circle state. clear removes
 * every fragment the manager holds in one immediate commit and then empties the container.
 */
package com.lorlezo.module_forum.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_forum.fragment.CircleFragment;
import com.lorlezo.module_forum.fragment.ExperienceFragment;
import com.lorlezo.module_forum.fragment.ForumHomeEmptyFragment;

public class ForumHomeFragmentAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;
    private int id = 0;

    public ForumHomeFragmentAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        mFragmentManager = fm;
        this.titles = titles;
    }

    public void updatePage() {
        notifyDataSetChanged();
    }

    public void clear(ViewGroup container) {
        try {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            for (int i = 0; i < mFragmentManager.getFragments().size(); i++) {
                mCurTransaction.remove(mFragmentManager.getFragments().get(i));
            }
            // The commit runs immediately and tolerates saved state, so the removal is finished
            // before the views are stripped below, even if the host has already been stopped.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.getFragments().clear();
            container.removeAllViews();
        } catch (Exception e) {
            // On any failure the pending transaction is dropped, so the next clear begins a fresh
            // one.
            mCurTransaction = null;
        }
    }

    @Override
    public Fragment getItem(int i) {
        if (TiKuHelper.INSTANCE.haveCircle()) {
            if ("圈子".equals(titles[i])) {
                return CircleFragment.getInstance();
            } else {
                return ExperienceFragment.getInstance();
            }
        } else {
            return ForumHomeEmptyFragment.Companion.getInstance();
        }
    }


    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
