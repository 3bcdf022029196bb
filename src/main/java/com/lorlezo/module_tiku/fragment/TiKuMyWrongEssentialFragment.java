/*
 * Shows a two-level expandable list of categories and their chapters, loaded through
 * CollectEssentialPresenter with the fixed argument "10". The load runs in onResume only while the
 * update flag is set. showTestCenterCateChapterList is the presenter callback: it swaps the list
 * into the adapter and clears the flag, so a plain resume keeps the current rows. A group opens
 * only when its cate_num is a positive number, and opening one group collapses the others. Tapping
 * a child whose chapter_num is not "0" opens the essential card screen and sets the flag again, so
 * the list reloads when the user comes back.
 */
package com.lorlezo.module_tiku.fragment;

import android.view.View;
import android.widget.ExpandableListView;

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

public class TiKuMyWrongEssentialFragment extends BasePresenterFragment<String, CollectEssentialContract.View, CollectEssentialContract.Presenter> implements CollectEssentialContract.View {
    private CollectEssentialPresenter mPresenter = new CollectEssentialPresenter();

    private SuperExpandableListView ex_list_view;
    /**
     * Starts true so the first onResume loads data; cleared by showTestCenterCateChapterList and
     * set again by a child tap.
     */
    private boolean update = true;
    private CollectEssentialExpandAdapter adapter;
    /**
     * The adapter is built with this list, but showTestCenterCateChapterList replaces both this
     * field and the adapter's list, so the child-click handler indexes the same rows the adapter
     * draws.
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
        TiKuHelper.INSTANCE.setDivider(ex_list_view);
        adapter = new CollectEssentialExpandAdapter(mActivity, list);
        ex_list_view.setAdapter(adapter);
        ex_list_view.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                //实现展开一个列表的时候，收缩其他列表项
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    //判断是否是当前展开项,若不是，就让其收缩
                    if (i != groupPosition) {
                        ex_list_view.collapseGroup(i);
                    }
                }
            }

        });
        ex_list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // cate_num is a string: blank or whitespace text does nothing, and "3" toggles the
                // group while "0" leaves it shut. Text that is not numeric makes Integer.valueOf
                // throw NumberFormatException.
                TestCenterCateChapterBean bean = (TestCenterCateChapterBean) adapter.getGroup(groupPosition);
                String count = bean.getCate_num();
                if (!StringUtils.isTrimEmpty(count)) {
                    if (Integer.valueOf(count) > 0) {
                        if (parent.isGroupExpanded(groupPosition)) {
                            parent.collapseGroup(groupPosition);
                        } else {
                            // Expands without animation; the expand listener above then collapses
                            // every other group.
                            parent.expandGroup(groupPosition, false);
                        }
                    }

                }
                // Returning true consumes every group click, so the list's own toggle never runs
                // and groups with a zero or blank count can't be opened.
                return true;
            }
        });

        ex_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (list.get(groupPosition) != null) {
                    if (list.get(groupPosition).getChapter_list() != null && list.get(groupPosition).getChapter_list().get(childPosition) != null) {
                        // A chapter whose chapter_num is exactly "0" returns false, which leaves
                        // the click to the list's default handling and opens nothing.
                        if (list.get(groupPosition).getChapter_list().get(childPosition).getChapter_num().equals("0")) {
                            return false;
                        }
                        // Set before navigating so the onResume after returning from the card
                        // screen fetches the list again.
                        update = true;
                        // Sends the chapter title as both title and chapterTitle, along with
                        // chapter_id and type 1.
                        ARouter.getInstance().build("/module_tiku/TiKuEssentialCardActivity")
                                .withString("title", list.get(groupPosition).getChapter_list().get(childPosition).getTitle())
                                .withString("chapter_id", list.get(groupPosition).getChapter_list().get(childPosition).getChapter_id())
                                .withString("chapterTitle", list.get(groupPosition).getChapter_list().get(childPosition).getTitle())
                                .withInt("type", 1)
                                .navigation();
                    }
                }
                return true;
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
        // Skipped once data has arrived, until a child tap sets update again.
        if (update) {
            mPresenter.getTestCenterCateChapterList("10");
        }
    }


    @Override
    public void showTestCenterCateChapterList(@NotNull ArrayList<TestCenterCateChapterBean> list) {
        // Clearing the flag here stops the next onResume from fetching again until a child tap
        // sets it.
        update = false;
        this.list = list;
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }


}
