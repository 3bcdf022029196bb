/*
 * Shows chapters in an ExpandableListView where only one group can be open at a time. A group
 * opens only for a logged-in user, only when it has questions, and only when it is not marked
 * locked. Tapping a child either starts an unlock flow or opens TiKuAnswerCardActivity. The
 * presenter sends data through showChapter, which first marks the chapter currently in progress
 * using a saved answer record. Vertical swipes on the list are reported to a ScrollListener set by
 * the host, and a praise-share reward is requested on resume once at least five seconds have
 * passed.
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
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardActivity;
import com.lorlezo.module_tiku.adapter.TiKuSubjectMatterExpandAdapter;
import com.lorlezo.module_tiku.contract.TiKuSubjectMatterContract;
import com.lorlezo.module_tiku.presenter.TiKuSubjectMatterPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class TiKuSubjectMatterFragment extends BasePresenterFragment<String, TiKuSubjectMatterContract.View, TiKuSubjectMatterContract.Presenter> implements TiKuSubjectMatterContract.View {
    private TiKuSubjectMatterPresenter mPresenter=new TiKuSubjectMatterPresenter();

    private ExpandableListView ex_list_view;
    private TiKuSubjectMatterExpandAdapter adapter;
    private ScrollListener mScrollListener;
    private SmartRefreshLayout tiKuRefreshLayout;
    /**
     * Set through setIsPraiseShare and checked in onResume.
     */
    public boolean isPraiseShare=false;

    public static TiKuSubjectMatterFragment getInstance() {
        TiKuSubjectMatterFragment fragment = new TiKuSubjectMatterFragment();
        return fragment;
    }

    @NotNull
    @Override
    public IPresenter<TiKuSubjectMatterContract.View> getPresenter() {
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
        ex_list_view=mView.findViewById(R.id.ex_list_view);
        tiKuRefreshLayout=mView.findViewById(R.id.tiKuRefreshLayout);
        // The refresh layout is told straight away that there is nothing more to load, so paging
        // never starts.
        tiKuRefreshLayout.finishLoadMoreWithNoMoreData();
        TiKuHelper.INSTANCE.setDivider(ex_list_view);
        // Collapsing every other group after one expands keeps at most one group open at any time.
        ex_list_view.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                //关闭其他展开组
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != groupPosition) {
                        ex_list_view.collapseGroup(i);
                    }
                }
            }
        });
        // The adapter must exist before setAdapter below, and before any group listener reads it.
        adapter=new TiKuSubjectMatterExpandAdapter(mActivity,new ArrayList<>());
        //group的点击事件
        ex_list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // When the user is not logged in, nothing happens, but the method still returns
                // true, so the tap is fully consumed.
                if (UserUtils.Companion.isLogin()) {
                    //每个group都需要设置监听，决定其展开与关闭
                    ChapterBean mData=(ChapterBean) adapter.getGroup(groupPosition);
                    // Groups with no questions never expand.
                    if (mData.getQuestion_num() > 0) {
                        // An is_unlock value of "0" sends the group to the unlock flow. A null
                        // value is treated as unlocked, so the group expands or collapses.
                        if (mData.getIs_unlock() != null && mData.getIs_unlock().equals("0")) {
                            mPresenter.toUnlock((ChapterBean) adapter.getGroup(groupPosition));
                        } else {
                            if (parent.isGroupExpanded(groupPosition)) {
                                parent.collapseGroup(groupPosition);
                            } else {
                                // Passing false expands the group without animation.
                                parent.expandGroup(groupPosition, false);
                            }
                        }
                    }

                }
                //反挥true，点击时group上时不做展开或缩放的系统动作
                return true;
            }
        });
        ex_list_view.setAdapter(adapter);
        adapter.setOnChildItemClickListener(new TiKuSubjectMatterExpandAdapter.OnChildItemClickListener() {
            @Override
            public void onClick(int groupPosition, int childPosition) {
                ChapterBean child;
                // Only children that are ChapterBean instances react to a tap; a null child also
                // fails the instanceof check.
                if (adapter.getChild(groupPosition, childPosition) != null && adapter.getChild(groupPosition, childPosition) instanceof ChapterBean) {
                    child = (ChapterBean) adapter.getChild(groupPosition, childPosition);
                    // The health unlock flow needs all four conditions to be true. When the device
                    // is offline this branch is skipped, so a logged-in user falls through to
                    // opening the answer card.
                    if(TiKuHelper.INSTANCE.yearInChapterListNew() && !adapter.isUnlock(child) && child.getQuestion_num() > 0 && NetworkUtils.isConnected()){
                        mPresenter.toUnlockHealth(child,adapter.getUnLockList());
                    }else if (child.getQuestion_num() > 0&&UserUtils.Companion.isLogin()) {
                        if (child.getQuestion_num() > 0) {

                            // The child title is sent under both "chapterTitle" and "title", and
                            // source_type 1 marks this chapter screen as the source.
                            Intent subjectIntent = new Intent(mActivity, TiKuAnswerCardActivity.class);
                            subjectIntent.putExtra("chapterTitle", child.getTitle());
                            subjectIntent.putExtra("chapter_id", child.getChapter_id());
                            subjectIntent.putExtra("chapter_parent_id", child.getParent_id());
                            subjectIntent.putExtra("like", TiKuHelper.INSTANCE.getYearsByLike());
                            subjectIntent.putExtra("source_type", 1);
                            subjectIntent.putExtra("title",child.getTitle());
                            startActivity(subjectIntent);
                        }
                    }
                }
            }
        });
        // Nested scrolling lets the list share scroll events with a scrolling parent; the API is
        // only available from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            ex_list_view.setNestedScrollingEnabled(true);
        }
        // Returning false lets the list carry on with its own scrolling and click handling; this
        // listener only watches the gesture.
        ex_list_view.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            private float startY;
            private float offsetX;
            private float offsetY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try{
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            //计算移动的距离
                            offsetX = event.getX() - startX;
                            offsetY = event.getY() - startY;
                            //判断移动的方向和距离
                            if (Math.abs(offsetX) <= Math.abs(offsetY)) {
                                if (offsetY < -5) {
                                    mScrollListener.onScrollListener(1);
                                } else if (offsetY > 5) {
                                    mScrollListener.onScrollListener(0);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    public interface ScrollListener {
        void onScrollListener(int position);
    }

    @Override
    public void showChapter(@NotNull ArrayList<ChapterBean> list) {
        // The in-progress chapter is set before the new list, so rows are drawn with the highlight
        // already known.
        setDoingChapter();
        adapter.setList(list);
    }

    private void setDoingChapter() {
        // The saved record for type 1 is parsed from JSON. A blank record, or one with a blank
        // chapter id, leaves the adapter's in-progress markers unchanged.
        String questionDoingRecord = TiKuHelper.INSTANCE.getQuestionDoingRecord(1);
        if(!StringUtils.isTrimEmpty(questionDoingRecord)){
            UserAnswerBean userAnswerBean = GsonUtils.fromJson(questionDoingRecord,UserAnswerBean.class);
            if(userAnswerBean != null&&!StringUtils.isTrimEmpty(userAnswerBean.getChapter_id())){
                adapter.setDoingChapter(userAnswerBean.getChapter_id());
                adapter.setDoingParent(userAnswerBean.getChapter_parent_id());
            }
        }
    }

    /**
     * Reloads the data first, then closes every open group.
     */
    public void collapseGroupRefurbishData() {
        refurbishData();
        collapseGroup();
    }

    public void nightModeChange(){
        TiKuHelper.INSTANCE.setDivider(ex_list_view);
    }

    public void collapseGroup() {
        if (null != adapter) {
            // Only groups that are currently expanded are collapsed.
            if (this.adapter.getGroupCount() > 0) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (ex_list_view.isGroupExpanded(i)) {
                        ex_list_view.collapseGroup(i);
                    }
                }
            }
        }
    }

    public void refurbishData() {
        mPresenter.getChapterListNewLocal();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    @Override
    public void refurbishSubUnLockList() {
        // The adapter refreshes its unlock list first, then redraws so that lock states match it.
        adapter.updateUnlockList();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setIsPraiseShare(boolean isPraiseShare) {
        this.isPraiseShare=isPraiseShare;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reward is requested only when the flag is set and more than 5000 ms have passed
        // since the stored praise_share_time. If no time is stored, it reads as -1 and the check
        // passes. The flag is cleared first, so the request is made once per share.
        if (isPraiseShare&&((TimeUtils.getNowMills()-SPUtils.getInstance().getLong("praise_share_time"))>5000)){
            isPraiseShare=false;
            mPresenter.addPraiseShare();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a configuration change, the positive unlock dialog is reset, but only if an unlock
        // helper exists.
        if (mPresenter.unlockHelper != null) {
            mPresenter.unlockHelper.resetPositiveUnlockDialog();
        }

    }
}
