/*
 * Shows a chapter list as an expandable list in which at most one group stays open, and reacts to
 * taps and vertical swipes on it. A group tap needs a logged-in user and a positive question
 * count; it then either asks the presenter to unlock a locked chapter or toggles the group itself.
 * A child tap opens the answer card screen with the group and child ids. Chapter data arrives
 * through showChapter, which marks the chapter from the saved in-progress record before handing
 * the list to the adapter. Swipe directions go to a ScrollListener that the host installs with
 * setScrollListener.
 */
package com.lorlezo.module_tiku.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardActivity;
import com.lorlezo.module_tiku.adapter.TiKuRandomSubjectExpandAdapter;
import com.lorlezo.module_tiku.contract.TiKuRandomSubjectContract;
import com.lorlezo.module_tiku.presenter.TiKuRandomSubjectPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class TiKuRandomSubjectFragment extends BasePresenterFragment<String, TiKuRandomSubjectContract.View, TiKuRandomSubjectContract.Presenter> implements TiKuRandomSubjectContract.View {
    private TiKuRandomSubjectPresenter mPresenter = new TiKuRandomSubjectPresenter();
    private ExpandableListView ex_list_view;
    private TiKuRandomSubjectExpandAdapter adapter;
    private ScrollListener mScrollListener;
    /**
     * Never read or written in this class after being set to false.
     */
    private boolean isPraiseShare = false;
    private SmartRefreshLayout tiKuRefreshLayout;

    public static TiKuRandomSubjectFragment getInstance(){
        return new TiKuRandomSubjectFragment();
    }

    @NotNull
    @Override
    public IPresenter<TiKuRandomSubjectContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_ti_ku_subject_matter;
    }

    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    @Override
    protected void initView() {
        super.initView();

        ex_list_view = mView.findViewById(R.id.ex_list_view);
        tiKuRefreshLayout = mView.findViewById(R.id.tiKuRefreshLayout);
        // Tells the refresh layout there is no more data to load, so pulling up on the list starts
        // no load-more.
        tiKuRefreshLayout.finishLoadMoreWithNoMoreData();
        TiKuHelper.INSTANCE.setDivider(ex_list_view);
        ex_list_view.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every group except the one just expanded, so expanding group 2 while
                // group 0 is open closes group 0.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != groupPosition) {
                        ex_list_view.collapseGroup(i);
                    }
                }
            }
        });
        // The expand listener above reads this adapter only when a group expands, which can only
        // happen after setAdapter on the list, so creating it here is early enough.
        adapter = new TiKuRandomSubjectExpandAdapter(mActivity, new ArrayList<ChapterBean>());
        ex_list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the list's default expand never runs;
                // logged-out users get no reaction at all.
                if (!UserUtils.isLogin()) {
                    return true;
                }
                ChapterBean bean = (ChapterBean) adapter.getGroup(groupPosition);
                // Chapters with zero or negative question counts cannot be opened.
                if (bean.getQuestion_num() <= 0) {
                    return true;
                }
                // A chapter counts as locked only when is_unlock is exactly the string "0"; null
                // or any other value takes the expand/collapse path instead.
                if (bean.getIs_unlock() != null && bean.getIs_unlock().equals("0")) {
                    mPresenter.toUnlock((ChapterBean) adapter.getGroup(groupPosition));
                }else if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    // Expands without animation; the expand listener then collapses the others.
                    parent.expandGroup(groupPosition, false);
                }
                return true;
            }
        });
        ex_list_view.setAdapter(adapter);
        adapter.setOnChildItemClickListener(new TiKuRandomSubjectExpandAdapter.OnChildItemClickListener() {
            @Override
            public void onClick(int groupPosition, int childPosition) {
                // Skips null children, and the next check skips any child that is not a
                // ChapterBean.
                if (adapter.getChild(groupPosition, childPosition) == null) {
                    return;
                }
                if (adapter.getChild(groupPosition, childPosition) instanceof ChapterBean) {
                    if (UserUtils.isLogin() && ((ChapterBean) adapter.getChild(groupPosition, childPosition)).getQuestion_num() > 0) {
                        Intent intent = new Intent(mActivity, TiKuAnswerCardActivity.class);
                        // The screen title comes from the group, while "title" and "chapter_id"
                        // come from the tapped child and "chapter_parent_id" from the group.
                        intent.putExtra("chapterTitle", ((ChapterBean) adapter.getGroup(groupPosition)).getTitle());
                        intent.putExtra("chapter_id", ((ChapterBean) adapter.getChild(groupPosition, childPosition)).getChapter_id());
                        intent.putExtra("chapter_parent_id", ((ChapterBean) adapter.getGroup(groupPosition)).getChapter_id());
                        intent.putExtra("like", TiKuHelper.INSTANCE.getYearsByLike());
                        intent.putExtra("source_type", 7);
                        intent.putExtra("title", ((ChapterBean) adapter.getChild(groupPosition, childPosition)).getTitle());
                        startActivity(intent);
                    }
                }
            }
        });

        // Nested scrolling on a plain View exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ex_list_view.setNestedScrollingEnabled(true);
        }
        ex_list_view.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            private float startY;
            private float offsetX;
            private float offsetY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any exception thrown while handling the gesture, including one from the
                // listener, is printed and swallowed, so the method still returns false.
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            //计算偏移量
                            offsetX = event.getX() - startX;
                            offsetY = event.getY() - startY;

                            // Counts as a swipe only when vertical travel is at least horizontal
                            // travel and exceeds 5 px. For example, down at y=300 and up at y=280
                            // with 3 px sideways gives offsetY=-20, which reports direction 1; an
                            // offsetY of -4 reports nothing.
                            if (Math.abs(offsetX) <= Math.abs(offsetY)) {
                                if (offsetY < -5) {
                                    //上滑
                                    mScrollListener.onScrollListener(1);
                                } else if (offsetY > 5) {
                                    //下滑
                                    mScrollListener.onScrollListener(0);
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning false lets the list still scroll and handle clicks normally.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showChapter(@NotNull ArrayList<ChapterBean> list) {
        // Marks the in-progress chapter before setList, so the marks are already set when the new
        // list is bound.
        setDoingChapter();
        adapter.setList(list);
    }

    private void setDoingChapter() {
        // Reads the saved doing record of type 1; a blank record, an unparsable one or one without
        // a chapter_id leaves the adapter's marks unchanged.
        String json = TiKuHelper.INSTANCE.getQuestionDoingRecord(1);
        if (!StringUtils.isTrimEmpty(json)) {
            UserAnswerBean recoreBean = GsonUtils.fromJson(json, UserAnswerBean.class);
            if (recoreBean != null && !StringUtils.isTrimEmpty(recoreBean.getChapter_id())) {
                adapter.setDoingChapter(recoreBean.getChapter_id());
                adapter.setDoingParent(recoreBean.getChapter_parent_id());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resets the unlock dialog after a configuration change, but only when the presenter has
        // an unlock helper.
        if(mPresenter.unlockHelper!=null){
            mPresenter.unlockHelper.resetPositiveUnlockDialog();
        }
    }

    /**
     * 收起分组并重新刷新数据
     */
    public void collapseGroupRefurbishData() {
        // Asks for a reload first and then collapses the groups that are currently in the adapter.
        refurbishData();
        collapseGroup();
    }

    /**
     * 收起所有分组
     */
    public void collapseGroup() {
        // Does nothing while the adapter is null or empty, for instance before initView has run.
        if (adapter != null && adapter.getGroupCount() > 0) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                if (ex_list_view.isGroupExpanded(i)) {
                    ex_list_view.collapseGroup(i);
                }
            }
        }
    }

    /**
     * 夜间模式切换时重设分割线
     */
    public void nightModeChange() {
        TiKuHelper.INSTANCE.setDivider(ex_list_view);
    }

    /**
     * 重新加载本地章节列表
     */
    public void refurbishData() {
        // Asks the presenter for the locally stored chapter list.
        mPresenter.getChapterListNewLocal();
    }

    /**
     * 滚动监听
     */
    public interface ScrollListener {
        /**
         * Receives 1 when the finger moved up and 0 when it moved down.
         */
        void onScrollListener(int direction);
    }

    /**
     * The host should call this before the user can swipe, because the touch handler uses the
     * listener without checking it.
     */
    public void setScrollListener(ScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }

}
