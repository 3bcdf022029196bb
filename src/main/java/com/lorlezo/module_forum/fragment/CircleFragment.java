/*
 * Shows forum circle categories as swipeable tabs. The presenter loads the category list and
 * showData turns it into one page per category: a question-answer page when is_answer is "1",
 * otherwise a circle item page for that category id. The selected tab's is_answer value is shared
 * through an activity-scoped ForumViewModel. That value also decides whether the floating post
 * button is visible. The button scales in or out as other pages post edit-button signals. Bus
 * events reload the tabs or tell the adapter to clear its events.
 */
package com.lorlezo.module_forum.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorlezo.lib_comment.helper.CommentHelper;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.Forum.CircleBeanTab;
import com.lorlezo.lib_model.bean.tiku.TiKuMessage;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.adapter.ViewMaterialFragmentPagerAdapter;
import com.lorlezo.module_forum.presenter.CirclePresenter;
import com.lorlezo.module_forum.viewmodel.ForumViewModel;
import com.lorlezo.module_forum.widget.AttachButton;
import com.lorlezo.module_my.contract.CircleContract;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class CircleFragment extends BasePresenterFragment<String, CircleContract.View, CircleContract.Presenter> implements CircleContract.View, View.OnClickListener {
    /**
     * Created with the fragment; getPresenter hands back this same instance, so the presenter
     * calls made here and the base class share one object.
     */
    CirclePresenter mPresenter = new CirclePresenter();
    private ViewMaterialFragmentPagerAdapter mViewPagerAdapter;
    private AttachButton att_btn;
    private SlidingTabLayout common_tab;
    private ViewPager view_pager;
    /**
     * Returns a new fragment with no arguments; the category data arrives later through initData
     * and showData.
     */
    public static CircleFragment getInstance() {
        CircleFragment sf = new CircleFragment();
        return sf;
    }

    @NotNull
    @Override
    public IPresenter<CircleContract.View> getPresenter() {
        return mPresenter;

    }


    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles;
    private CircleBeanTab circleBeanTab;
    /**
     * Sent unchanged on every category request, from both the first load and the bus-triggered
     * reload.
     */
    private String is_cate = "0";

    @Override
    public int initLayoutId() {
        return R.layout.fragment_circle;
    }

    private ForumViewModel forumViewModel;

    @Override
    protected void initView() {
        // The view model comes from the host activity, so sibling fragments in the same activity
        // see the same tabChange, showSearch and showEditButton data; addListener needs it set
        // first.
        forumViewModel = new ViewModelProvider(mActivity).get(ForumViewModel.class);
        super.initView();
        att_btn = (AttachButton) mView.findViewById(R.id.att_btn);
        common_tab = (SlidingTabLayout) mView.findViewById(R.id.common_tab);
        view_pager = (ViewPager) mView.findViewById(R.id.view_pager);
        tv_add_tab = (ImageView) mView.findViewById(R.id.tv_add_tab);
        addListener();
        // Keeps up to five pages on each side of the current one alive, so switching nearby tabs
        // does not rebuild them.
        view_pager.setOffscreenPageLimit(5);
    }


    private void addListener() {
        tv_add_tab.setOnClickListener(this);
        att_btn.setOnClickListener(this);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Publishes the new tab's is_answer value; the post button is hidden on
                // question-answer tabs ("1") and shown on all others.
                forumViewModel.getTabChange().setValue(getCurrentTabType());
                if (getCurrentTabType().equals("1")) {
                    att_btn.setVisibility(View.GONE);
                }else {
                    att_btn.setVisibility(View.VISIBLE);
                }
                forumViewModel.getShowSearch().postValue(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Observed with the fragment as lifecycle owner, so values arrive only while it is at
        // least started.
        forumViewModel.getShowEditButton().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                //判断是否需要隐藏
                if (aBoolean && showAction) {
                    // Both scale animations are built on first use and reused; pivots at 0.5 of
                    // the view scale it about its own centre.
                    if (mHiddenAction == null) {
                        //创建动画
                        mHiddenAction = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    }
                    //隐藏动画
                    mHiddenAction.setDuration(500);
                    att_btn.startAnimation(mHiddenAction);
                    att_btn.setVisibility(View.GONE);
                    // The two flags let each branch run once per change, so repeated true values
                    // do not replay the hide animation; both start true, so the first value of
                    // either kind runs its branch.
                    hiddenAction = true;
                    showAction = false;

                }
                //判断是否显示
                if (!aBoolean&&hiddenAction) {
                    //按钮隐藏时，显示动画
                    if (mShowAction == null) {
                        //创建动画
                        mShowAction = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    }
                    //显示动画
                    mShowAction.setDuration(500);
                    // The button stays hidden on question-answer tabs, but the flags still flip so
                    // a later hide is not skipped.
                    if (!getCurrentTabType().equals("1")) {
                        att_btn.startAnimation(mShowAction);
                        att_btn.setVisibility(View.VISIBLE);
                    }
                    hiddenAction = false;
                    showAction = true;
                }
            }
        });
    }
     ScaleAnimation mShowAction;
     ScaleAnimation mHiddenAction;
     boolean showAction = true;
     boolean hiddenAction = true;
    private ImageView tv_add_tab;
    private boolean isUpDataTab;

    @Override
    public void onClick(View v) {
        if (R.id.att_btn == v.getId()) {
            // A signed-out user gets no response from this click.
            boolean b = UserUtils.isLogin();
            if (!b) {
                return;
            }

            ARouter.getInstance()
                    .build("/module_forum/SendCircleDetailsActivity")
                    .navigation();
        }

        if (R.id.tv_add_tab == v.getId()) {
            boolean b = UserUtils.isLogin();
            if (!b) {
                return;
            }
            // Navigation to the tab editor waits for the helper's notNeedEdit callback. It passes
            // the category data last stored by showData, which is null before the first successful
            // load.
            new CommentHelper().checkUserInfoCircle( mActivity, new CommentHelper.CheckListener() {
                @Override
                public void notNeedEdit() {

                    ARouter.getInstance()
                            .build("/module_forum/AddCircleTabActivity")
                            .withSerializable("circleBeanTab", circleBeanTab)
                            .navigation();
                }
            } );


        }
    }


    @Override
    protected void initData() {
        super.initData();
        // First category request; the result comes back through showData.
        mPresenter.getCircleCategory(is_cate);
    }

    @Override
    public void showData(@NotNull CircleBeanTab circleBeanTab) {

        if (circleBeanTab == null) {
            return;
        }
        if (circleBeanTab.getDefault_cate() == null) {
            return;
        }
        // Strips every null entry in place, so later indexing by position cannot meet a null.
        circleBeanTab.getDefault_cate().removeAll(Collections.singleton(null));
        this.circleBeanTab = circleBeanTab;
        if (circleBeanTab.getDefault_cate().size() > 0) {


            // Old pages are removed through the adapter (clear) before a reload; pages the child
            // fragment manager restored keep their views in the pager and are reused by tag.
            fragments.clear();
            // Titles are written by list position. For example, categories [A with is_answer "1",
            // B with "0"] give titles [A, B] and pages [AnswerQuestionFragment, CircleItemFragment
            // for B's id].
            titles = new String[circleBeanTab.getDefault_cate().size()];



            LogUtils.d("--------------------__>新增title  and  fragment ");
            LogUtils.d("--------------------__>title info  size " + titles.length + " , info 2 --->" + circleBeanTab.getDefault_cate().size());
            for (int i = 0; i < circleBeanTab.getDefault_cate().size(); i++) {

                // Null entries were removed above, so titles and fragments stay the same length.
                if (circleBeanTab.getDefault_cate().get(i) == null) {
                    continue;
                }
                if (circleBeanTab.getDefault_cate().get(i).getIs_answer() != null && circleBeanTab.getDefault_cate().get(i).getIs_answer().equals("1")) {
                    titles[i] = circleBeanTab.getDefault_cate().get(i).getTitle();
                    AnswerQuestionFragment fragment = new AnswerQuestionFragment();
                    fragments.add(fragment);
                } else {
                    titles[i] = circleBeanTab.getDefault_cate().get(i).getTitle();


                    CircleItemFragment fragment = CircleItemFragment.getInstance(circleBeanTab.getDefault_cate().get(i).getId());
                    fragments.add(fragment);
                }
            }

            // A new adapter is built on each load from the rebuilt page list. The tab strip is
            // then bound to the pager with the matching titles array, so both have one entry per
            // category.
            mViewPagerAdapter = new ViewMaterialFragmentPagerAdapter(getChildFragmentManager(), mActivity, fragments);
            view_pager.setAdapter(mViewPagerAdapter);
            common_tab.setViewPager(view_pager, titles);
            mViewPagerAdapter.notifyDataSetChanged();

            // Set only by the reload event, so a refreshed category list opens on its first tab
            // while the first load keeps the pager's own position.
            if (isUpDataTab) {

                common_tab.setCurrentTab(0);
                common_tab.notifyDataSetChanged();

                isUpDataTab = false;
            }

            if (getCurrentTabType().equals("1")) {
                att_btn.setVisibility(View.GONE);
            }else {
                att_btn.setVisibility(View.VISIBLE);
            }
        }
        // Runs even when the list is empty, in which case getCurrentTabType yields "" and
        // listeners receive that.
        forumViewModel.getTabChange().setValue(getCurrentTabType());
    }

    @Override
    public void receiveEvent(@NotNull String message) {
        // Only this exact message triggers a reload; the pending flag makes the next showData jump
        // to the first tab.
        if (message.equals("EventBus_Tab_Circle")) {

            isUpDataTab = true;


            // Clears the old pages, if any were shown, before the new category request.
            if (mViewPagerAdapter != null) {
                mViewPagerAdapter.clear(view_pager);
            }
            mPresenter.getCircleCategory(is_cate);
        }
    }

    /**
     * Returns the selected category's is_answer value. It returns "" when the pager is missing or
     * data is not loaded. It also returns "" when the index is out of range, for example current
     * item 2 with two categories, or when the entry or its value is null.
     */
    public String getCurrentTabType() {
        int currentTab = -1;
        if (view_pager != null)
            currentTab = view_pager.getCurrentItem();

        if (circleBeanTab != null && circleBeanTab.getDefault_cate() != null && currentTab != -1 && circleBeanTab.getDefault_cate().size() > currentTab) {
            CircleBeanTab.DefaultCateBean bean = circleBeanTab.getDefault_cate().get(currentTab);
            if (bean != null && bean.getIs_answer() != null)
                return circleBeanTab.getDefault_cate().get(currentTab).getIs_answer();
        }
        return "";
    }



    /**
     * Runs on the main thread, so the adapter is touched from the UI thread even if the event was
     * posted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tiKuChange(TiKuMessage message) {
        if (message.getMessage().equals("EventBus_ti_ku")) {

            if (mViewPagerAdapter != null) {
                // Skipped until the first successful load has created an adapter.
                mViewPagerAdapter.clearEvents();
            }


        }
    }


    /**
     * Callback that reports a one-page scroll, with a boolean giving its direction.
     */
    public interface ScrollOnePageListener {
        void onScrollOnePage(boolean scrollDirection);
    }
}
