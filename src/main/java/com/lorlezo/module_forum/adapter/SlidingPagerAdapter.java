/*
 * Pages are plain centered TextViews, one per title, and the same strings serve as page titles.
 * Each view is created and added when the pager asks for its position, removed when the page is
 * destroyed, and used as its own page key.
 */
package com.lorlezo.module_forum.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

public class SlidingPagerAdapter extends PagerAdapter {
    private String[] titles;
    private Activity mActivity;

    public SlidingPagerAdapter(Activity context, String[] title) {
        mActivity = context;
        titles = title;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView textView = new TextView(mActivity);
        textView.setText(titles[position]);
        // The size 15 is in scaled pixels, the default unit of setTextSize.
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        container.addView(textView);
        return textView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the added view itself as the
        // key.
        return object == view;
    }

}
