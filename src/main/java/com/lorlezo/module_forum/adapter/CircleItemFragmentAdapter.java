/*
 * Supplies one page fragment per default category tab to a view pager. Tabs flagged as answer tabs
 * get an answer page, and all others get a circle page keyed by the tab id. Because every page
 * reports POSITION_NONE, calling notifyDataSetChanged after updatePage makes the pager rebuild all
 * pages from the new list.
 */
package com.lorlezo.module_forum.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.lorlezo.lib_model.bean.Forum.CircleBeanTab;
import com.lorlezo.module_forum.fragment.AnswerQuestionFragment;
import com.lorlezo.module_forum.fragment.CircleItemFragment;

import java.util.List;

public class CircleItemFragmentAdapter extends FragmentStatePagerAdapter {

    private List<CircleBeanTab.DefaultCateBean> circleBeanTab;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;

    public CircleItemFragmentAdapter(FragmentManager fm, List<CircleBeanTab.DefaultCateBean> circleBeanTab) {
        super(fm);
        this.mFragmentManager = fm;
        this.circleBeanTab = circleBeanTab;
    }

    public void updatePage(List<CircleBeanTab.DefaultCateBean> circleBeanTabs) {
        this.circleBeanTab = circleBeanTabs;
        notifyDataSetChanged();
    }

    /**
     * Removes every fragment the manager holds in one transaction, committed at once even after
     * state has been saved, then empties the tab list and the container's views. The tab list is
     * the caller's own list, so it is emptied too. Any exception only drops the pending
     * transaction reference and leaves everything else as it was when the failure happened.
     */
    public void clear(ViewGroup container){
        try {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            for (int i = 0; i< mFragmentManager.getFragments().size(); i++){
                mCurTransaction.remove( mFragmentManager.getFragments().get(i));
            }
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.getFragments().clear();
            circleBeanTab.clear();
            container.removeAllViews();
        }catch (Exception e){
            mCurTransaction = null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        CircleBeanTab.DefaultCateBean bean = circleBeanTab.get(position);
        if (bean.getIs_answer()!=null && bean.getIs_answer().equals("1")) {
            return new AnswerQuestionFragment();
        }else {
            return CircleItemFragment.getInstance(bean.getId());
        }

    }

    @Override
    public int getCount() {
        return circleBeanTab.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }
}
