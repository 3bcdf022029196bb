/*
 * Shows the must-know test points as an expandable list of categories, each with chapters under
 * it. Rows come from the presenter and are loaded on resume only while the update flag is set.
 * showTestCenterCateChapterList swaps the result into the fragment's list and the adapter. The
 * adapter reports whether it is empty through its data-change callback, which switches between the
 * list and the empty layout. A category expands only when its count is above zero, and at most one
 * stays open; a chapter whose count is not "0" opens the card screen through ARouter.
 */
package com.lorlezo.module_tiku.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.TestCenterCateChapterBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.adapter.CollectEssentialExpandAdapter;
import com.lorlezo.module_tiku.contract.CollectEssentialContract;
import com.lorlezo.module_tiku.presenter.CollectEssentialPresenter;
import com.lorlezo.module_tiku.widget.SuperExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 必考考点列表
 */
public class CollectEssentialFragment extends BasePresenterFragment<String, CollectEssentialContract.View, CollectEssentialContract.Presenter> implements CollectEssentialContract.View{
    /**
     * Returned from getPresenter and also called directly in onResume to request the category
     * list.
     */
    private CollectEssentialPresenter mPresenter = new CollectEssentialPresenter();
    /**
     * True until the first result arrives, and set back to true before a chapter is opened so the
     * list reloads when the user comes back.
     */
    private boolean update = true;
    private SuperExpandableListView ex_list_view;
    private RelativeLayout rl_null;
    private CollectEssentialExpandAdapter adapter;

    /**
     * Read by the child-click handler to find the tapped chapter's fields.
     * showTestCenterCateChapterList replaces it with the list it receives, so it matches the rows
     * the adapter shows.
     */
    private List<TestCenterCateChapterBean> list = new ArrayList<>();

    @NotNull
    @Override
    public IPresenter<CollectEssentialContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_collect_essential;
    }

    @Override
    protected void initView() {
        super.initView();
        ex_list_view = mView.findViewById(R.id.ex_list_view);
        rl_null = mView.findViewById(R.id.rl_null);
        TiKuHelper.INSTANCE.setDivider(ex_list_view);
        // The adapter starts with the empty list; real rows arrive only after the request made in
        // onResume returns.
        adapter = new CollectEssentialExpandAdapter(mActivity,list);
        ex_list_view.setAdapter(adapter);
        ex_list_view.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // 同时只保留一个展开的分组
                for (int j = 0; j < adapter.getGroupCount(); j++) {
                    // Collapses every group except the one just expanded. For example, with three
                    // groups, expanding group 1 collapses groups 0 and 2.
                    if (j != i) {
                        ex_list_view.collapseGroup(j);
                    }
                }
            }
        });

        ex_list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // cate_num is a numeric string; a blank value or a value of 0 or less leaves the
                // group as it is, so empty categories never open.
                String cate_num = ((TestCenterCateChapterBean) adapter.getGroup(groupPosition)).getCate_num();
                if (!StringUtils.isTrimEmpty(cate_num)&&Integer.valueOf(cate_num)>0){
                    if (parent.isGroupExpanded(groupPosition)) {
                        parent.collapseGroup(groupPosition);
                    } else {
                        // Expands without animation; the expand listener then collapses the other
                        // groups.
                        parent.expandGroup(groupPosition, false);
                    }
                }
                // Returning true consumes the click, so the list's own toggle does not run on top
                // of the manual one.
                return true;
            }
        });
        ex_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Checks that the group, its chapter list and the chapter are not null before any
                // chapter field is read.
                if (list.get(groupPosition) != null && list.get(groupPosition).getChapter_list() != null && list.get(groupPosition).getChapter_list().get(childPosition) != null) {
                    // A chapter whose count is "0" returns false and does not open anything.
                    if (list.get(groupPosition).getChapter_list().get(childPosition).getChapter_num().equals("0")) {
                        return false;
                    }
                    // Marks the data as stale so onResume fetches fresh counts after the card
                    // screen closes.
                    update = true;
                    ARouter.getInstance().build("/module_tiku/TiKuEssentialCardActivity")
                            .withString("title", list.get(groupPosition).getChapter_list().get(childPosition).getTitle())
                            .withString("chapter_id", list.get(groupPosition).getChapter_list().get(childPosition).getChapter_id())
                            .withString("chapterTitle", list.get(groupPosition).getChapter_list().get(childPosition).getTitle())
                            .withInt("type", 2)
                            .navigation();
                }
                return true;
            }
        });

        adapter.setOnDataChangeListener(new CollectEssentialExpandAdapter.OnDataChangeListener() {
            @Override
            public void onDataChange(boolean empty) {
                // The adapter passes whether it has no rows; the list and rl_null are shown in
                // turn so that exactly one of them is visible.
                if (empty) {
                    ex_list_view.setVisibility(View.GONE);
                    rl_null.setVisibility(View.VISIBLE);
                } else {
                    ex_list_view.setVisibility(View.VISIBLE);
                    rl_null.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on the first resume and after returning from a chapter; any other resume keeps the
        // rows from the last load.
        if (update) {
            mPresenter.getTestCenterCateChapterList("1");
        }
    }

    @Override
    public void showTestCenterCateChapterList(@NotNull ArrayList<TestCenterCateChapterBean> list) {
        // Clearing the flag makes later resumes skip the reload until a chapter is opened again.
        update = false;
        this.list = list;
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }
}
