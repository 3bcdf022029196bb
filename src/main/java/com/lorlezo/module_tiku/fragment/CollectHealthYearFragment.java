/*
 * Lists collected questions grouped by year in an expandable list, and fetches them again on every
 * resume using the years value from TiKuHelper. showData copies the presenter's rows into mList
 * and hands that list to the adapter, or shows the empty layout when no rows come back. Group
 * clicks are handled by hand, with currentPosition tracking the single open group. Child clicks
 * open TiKuAnswerCardActivity with the group's unit as the year and the chapter's unit and title.
 */
package com.lorlezo.module_tiku.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_my.contract.CollectHealthYearContract;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardActivity;
import com.lorlezo.module_tiku.adapter.TiKuYearListAdapter;
import com.lorlezo.module_tiku.presenter.CollectHealthYearPresenter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CollectHealthYearFragment extends BasePresenterFragment<String, CollectHealthYearContract.View, CollectHealthYearContract.Presenter> implements CollectHealthYearContract.View {
    private CollectHealthYearPresenter mPresenter = new CollectHealthYearPresenter();
    private ExpandableListView expandableListView;
    /**
     * Index of the group that is open, or -1 when none is; only the group-click handler changes
     * it.
     */
    private int currentPosition = -1;
    /**
     * Years value read in onResume; it is sent to the presenter and passed on to the answer-card
     * screen as "like".
     */
    private String like;
    /**
     * The same list instance is given to the adapter; showData refills it in place instead of
     * replacing it.
     */
    private ArrayList<ChapterBean> mList = new ArrayList<>();
    private TiKuYearListAdapter mAdapter;
    private View null_data_layout;

    @NotNull
    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_year_health;
    }

    @Override
    protected void initView() {
        super.initView();
        expandableListView = mView.findViewById(R.id.home_year_list_expandableListView);
        null_data_layout = mView.findViewById(R.id.null_data_layout);
        mAdapter = new TiKuYearListAdapter(mActivity, mList, 1);
        expandableListView.setAdapter(mAdapter);
        TiKuHelper.INSTANCE.setDivider(expandableListView);

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView view, View v, int groupPosition, long id) {
                // 同时只保留一个展开的分组，-1 表示没有展开的分组
                if (currentPosition >= 0) {
                    // Clicking the open group closes it and resets the tracker to -1.
                    if (currentPosition == groupPosition) {
                        expandableListView.collapseGroup(groupPosition);
                        currentPosition = -1;
                    } else {
                        // Clicking a different group opens it and closes the previous one. For
                        // example, with group 2 open, clicking group 4 expands 4, collapses 2 and
                        // sets currentPosition to 4.
                        expandableListView.expandGroup(groupPosition);
                        expandableListView.collapseGroup(currentPosition);
                        currentPosition = groupPosition;
                    }
                } else {
                    // With nothing open, the clicked group opens and becomes the current one.
                    expandableListView.expandGroup(groupPosition);
                    currentPosition = groupPosition;
                }
                // Consuming the click stops the list's default toggle from undoing the manual
                // expand or collapse.
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Opens the answer card only when the group has at least one second-level chapter.
                if (mList.get(groupPosition).getChapterTwo().size() > 0) {
                    Intent intent = new Intent(mActivity, TiKuAnswerCardActivity.class);
                    // The group's unit is sent as "year", while the child's own unit goes under
                    // "unit".
                    intent.putExtra("year", mList.get(groupPosition).getUnit());
                    intent.putExtra("like", like);
                    intent.putExtra("source_type", 3);
                    intent.putExtra("type", 2);
                    intent.putExtra("chapter_is_unlock", false);
                    intent.putExtra("unit", mList.get(groupPosition).getChapterTwo().get(childPosition).getUnit());
                    intent.putExtra("title", mList.get(groupPosition).getChapterTwo().get(childPosition).getTitle());
                    startActivity(intent);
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
        // Read again on each resume, so a changed years setting is picked up; there is no update
        // flag here, so every resume fetches.
        like = TiKuHelper.INSTANCE.getYears();
        mPresenter.getData(like);
    }

    @Override
    public void showData(@NotNull List<? extends ChapterBean> list) {
        // An empty result only changes visibility; mList and the adapter keep whatever rows they
        // held before.
        if (list.size() > 0) {
            null_data_layout.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            // Clearing and then adding keeps the same list reference that the adapter already
            // holds.
            mList.clear();
            mList.addAll(list);
            mAdapter.setDataList(mList);
        } else {
            null_data_layout.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
        }
    }
}
