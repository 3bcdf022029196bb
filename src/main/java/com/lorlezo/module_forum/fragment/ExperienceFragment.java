/*
 * Shows experience posts under one tab per category in a sliding tab bar over a ViewPager.
 * initData asks the presenter for categories, and each non-empty list handed back to showData
 * rebuilds the pages as one ExperienceItemFragment per category id, with the category titles on
 * the tabs. showCateData keeps the full category bean, and the add-tab button passes that bean to
 * the tab editing screen for logged-in users. When an EventBus_Tab message arrives, the current
 * pages are cleared and the categories are fetched again.
 */
package com.lorlezo.module_forum.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.Forum.CategoryBean;
import com.lorlezo.lib_model.bean.tiku.TiKuMessage;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.adapter.ViewMaterialFragmentPagerAdapter;
import com.lorlezo.module_forum.presenter.ExperiencePresenter;
import com.lorlezo.module_my.contract.ExperienceContract;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ExperienceFragment extends BasePresenterFragment<String, ExperienceContract.View,
        ExperienceContract.Presenter> implements ExperienceContract.View {

    private SlidingTabLayout common_tab;
    private ViewPager view_pager;
    private ImageView tv_add_tab;
    /**
     * Created with the fragment and returned by getPresenter; both initData and the tab event call
     * getCategory on this same instance.
     */
    ExperiencePresenter mPresenter = new ExperiencePresenter();
    private ViewMaterialFragmentPagerAdapter mViewPagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles;
    /**
     * Stays null until showCateData runs, so a click on the add-tab button before then sends null
     * to the editing screen.
     */
    private CategoryBean mCategoryBean;
    /**
     * Set by the EventBus_Tab event and cleared by the next non-empty showData, so only a rebuild
     * caused by a tab edit moves the selection back to the first tab.
     */
    private boolean isUpDataTab = false;

    public static ExperienceFragment getInstance() {
        ExperienceFragment fragment = new ExperienceFragment();
        return fragment;
    }

    @NotNull
    @Override
    public IPresenter<ExperienceContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_experience;
    }

    @Override
    protected void initView() {
        super.initView();
        common_tab = mView.findViewById(R.id.common_tab);
        view_pager = mView.findViewById(R.id.view_pager);
        tv_add_tab= mView.findViewById(R.id.tv_add_tab);
        addListener();
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.getCategory();
    }

    private void addListener() {
        tv_add_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made while logged out end here with no navigation and no prompt.
                if(!UserUtils.INSTANCE.isLogin()){
                    return;
                }
                ARouter.getInstance().build("/module_forum/EditingExperienceTabActivity")
                        .withSerializable("mCategoryBean", mCategoryBean)
                        .navigation(mActivity);
            }
        });
    }

    @Override
    public void showData(@NotNull ArrayList<CategoryBean.DefaultCateBean> list) {
        if(list!=null && list.size()>0){
            // An empty or null list leaves the current tabs and pages in place; only a non-empty
            // list rebuilds them. Pages the child fragment manager restored keep their views in
            // the pager and are reused by tag.
            fragments.clear();
            titles=new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                titles[i]=list.get(i).getTitle();
                fragments.add(ExperienceItemFragment.getInstance(list.get(i).getId()));
            }
            // Each rebuild creates a new adapter on the child fragment manager, so the pages
            // belong to this fragment rather than to the activity.
            mViewPagerAdapter=new ViewMaterialFragmentPagerAdapter(getChildFragmentManager(),mActivity,fragments);
            view_pager.setAdapter(mViewPagerAdapter);
            // The titles array and the fragments list have the same length and order, since index
            // i of each comes from list item i.
            common_tab.setViewPager(view_pager,titles);
            mViewPagerAdapter.notifyDataSetChanged();
            if(isUpDataTab){
                common_tab.setCurrentTab(0);
                common_tab.notifyDataSetChanged();
                isUpDataTab=false;
            }
        }
    }

    @Override
    public void showCateData(@NotNull CategoryBean bean) {
        mCategoryBean=bean;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddTab(String message) {
        if (message.equals("EventBus_Tab")){
            isUpDataTab=true;
            // The adapter is still null until the first non-empty category list arrives, so an
            // event before that only reloads the categories.
            if (mViewPagerAdapter != null) {
                mViewPagerAdapter.clearEvents();
                mViewPagerAdapter.clear(view_pager);
            }
            mPresenter.getCategory();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tiKuChange(TiKuMessage tiKuMessage) {
        // Unlike the tab event, this clears the pages without calling getCategory again.
        if (tiKuMessage.getMessage().equals("EventBus_ti_ku")) {
            if (mViewPagerAdapter != null) {
                mViewPagerAdapter.clearEvents();
                mViewPagerAdapter.clear(view_pager);
            }
        }
    }
}
