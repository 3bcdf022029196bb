/*
 * Supplies one ExperienceItemFragment page for each category in the list passed to the
 * constructor. It uses the state-saving pager adapter, so pages that scroll off screen can be
 * destroyed and later restored. The adapter keeps the caller's list object itself, not a copy.
 * Changes to that list, including clear, therefore show up in getCount and getItem once the pager
 * is refreshed. Because getItemPosition always answers POSITION_NONE, each refresh drops every
 * existing page and builds it again from the current list.
 */
package com.lorlezo.module_forum.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.lorlezo.lib_model.bean.Forum.CategoryBean;
import com.lorlezo.module_forum.fragment.ExperienceItemFragment;

import java.util.ArrayList;
import java.util.List;

public class ExperienceFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> pagerTitles = new ArrayList<>();
    private List<CategoryBean.DefaultCateBean> list;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;

    public ExperienceFragmentPagerAdapter(FragmentManager fm,
                                          ArrayList<CategoryBean.DefaultCateBean> itemMap) {
        super(fm);
        mFragmentManager = fm;
        list = itemMap;

    }


    @Override
    public Fragment getItem(int position) {
        // Each page is keyed only by the category id at that position. An empty list gives zero
        // pages, and the list must stay in step with getCount or this get goes out of range.
        return ExperienceItemFragment.getInstance(list.get(position).getId());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // pagerTitles is never filled here, so positions without a title yield null.
        return position < pagerTitles.size() ? pagerTitles.get(position) : null;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public void clear(ViewGroup container) {
        // Empties the shared list in place; the pager shows no pages only after
        // notifyDataSetChanged is called on this adapter.
        list.clear();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Even pages whose category is unchanged are recreated on notifyDataSetChanged, because no
        // page is ever reported as still in place.
        return POSITION_NONE;
    }

}
