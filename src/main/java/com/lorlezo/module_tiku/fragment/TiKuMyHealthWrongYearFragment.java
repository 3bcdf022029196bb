/*
 * Shows the stored years' wrong-question chapters as an expandable list grouped by year, and opens
 * an answer card for the chapter the user taps. initData and onResume both read the year string
 * from TiKuHelper and pass it to the presenter, which answers through showData. showData then
 * either fills the shared adapter or swaps the list's scroll view for the empty-data layout. Group
 * clicks are handled by hand so that at most one group is open at a time, tracked in
 * currentPosition. Child clicks build an Intent from the adapter's current data at the clicked
 * group and child.
 */
package com.lorlezo.module_tiku.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.LogUtils;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardActivity;
import com.lorlezo.module_tiku.adapter.TiKuYearListAdapter;
import com.lorlezo.module_tiku.contract.TiKuMyHealthWrongYearContract;
import com.lorlezo.module_tiku.presenter.TiKuMyHealthWrongYearPresenter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TiKuMyHealthWrongYearFragment extends BasePresenterFragment<
        String,
        TiKuMyHealthWrongYearContract.View,
        TiKuMyHealthWrongYearContract.Presenter> implements TiKuMyHealthWrongYearContract.View {

    /**
     * Created with the fragment and handed to the base class through getPresenter; every getData
     * request in this class goes through this instance.
     */
    private TiKuMyHealthWrongYearPresenter mPresenter = new TiKuMyHealthWrongYearPresenter();

    /**
     * Index of the one expanded group, or -1 when every group is collapsed; only the group click
     * listener reads and writes it.
     */
    private int currentPosition = -1;
    private View null_data_layout;
    private NestedScrollView scrollView;
    private ExpandableListView expandableListView;
    /**
     * Year string last read from TiKuHelper; it is both the query sent to the presenter and the
     * "like" extra passed on to the answer card.
     */
    private String like;
    private TiKuYearListAdapter mAdapter;


    public static TiKuMyWrongYearFragment getInstance(int sign) {
        TiKuMyWrongYearFragment recordFragment = new TiKuMyWrongYearFragment();
        return recordFragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NotNull
    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_health_year_subject;
    }

    @Override
    protected void initView() {
        super.initView();
        expandableListView = mView.findViewById(R.id.home_year_list_expandableListView);
        null_data_layout = mView.findViewById(R.id.null_data_layout);
        scrollView = mView.findViewById(R.id.scrollView);
        // Starts with an empty list so the view can be attached before any data arrives; showData
        // replaces the rows later.
        mAdapter = new TiKuYearListAdapter(mActivity, new ArrayList<>(), 1);
        expandableListView.setAdapter(mAdapter);
        TiKuHelper.INSTANCE.setDivider(expandableListView);

        // Accordion behaviour: with group 2 open, tapping group 5 expands 5, collapses 2 and sets
        // currentPosition to 5; tapping 5 again collapses it and resets to -1.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (currentPosition >= 0) {
                    if (currentPosition == groupPosition) {
                        expandableListView.collapseGroup(groupPosition);
                        currentPosition = -1;
                    } else {
                        // The new group is expanded before the old one is collapsed, and
                        // currentPosition is only updated after both calls.
                        expandableListView.expandGroup(groupPosition);
                        expandableListView.collapseGroup(currentPosition);
                        currentPosition = groupPosition;
                    }
                } else {
                    //直接展开
                    expandableListView.expandGroup(groupPosition);
                    currentPosition = groupPosition;
                }
                /**
                 * 返回true:消费该单击事件
                 */
                return true;
            }
        });

        // Reads the group's unit as "year" and the child's unit and title from the adapter's
        // current data, so positions must match the list last passed to showData.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(mActivity, TiKuAnswerCardActivity.class);
                intent.putExtra("year", mAdapter.getData().get(groupPosition).getUnit());
                intent.putExtra("like", like);
                intent.putExtra("source_type", 3);
                intent.putExtra("type", 1);
                intent.putExtra("chapter_is_unlock", false);
                intent.putExtra("unit", mAdapter.getData().get(groupPosition).getChapterTwo().get(childPosition).getUnit());
                intent.putExtra("title", mAdapter.getData().get(groupPosition).getChapterTwo().get(childPosition).getTitle());
                startActivity(intent);
                return false;
            }
        });
        // The base class's empty-data view is shown by the list whenever the adapter has no
        // groups.
        expandableListView.setEmptyView(showNullDataView());
    }

    @Override
    protected void initData() {
        super.initData();
        like = TiKuHelper.INSTANCE.getYears();
        mPresenter.getData(like);
        LogUtils.d("重新获取数据了----->");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the years again on each resume means a change made elsewhere to the stored years
        // is queried when the user returns.
        like = TiKuHelper.INSTANCE.getYears();
        mPresenter.getData(like);
    }

    @Override
    public void showData(List<ChapterBean> data) {
        // data must not be null; on an empty result the adapter keeps its previous rows and they
        // are only hidden together with the scroll view.
        if (data.isEmpty()) {
            scrollView.setVisibility(View.GONE);
            null_data_layout.setVisibility(View.VISIBLE);
        } else {
            null_data_layout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            mAdapter.setDataList(data);
            mAdapter.notifyDataSetChanged();
        }
    }

}
