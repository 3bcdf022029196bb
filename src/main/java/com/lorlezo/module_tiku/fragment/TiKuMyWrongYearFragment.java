/*
 * Shows the user's wrong-answer records grouped by year in an expandable list, and opens the
 * answer card for a chosen year or unit. The like value is read in initData, passed to the
 * presenter on every resume, and copied into each answer-card intent. The list handed to showData
 * replaces the adapter's rows. Group and child clicks both start TiKuAnswerCardActivity with the
 * same fixed extras; they differ only in where the title comes from and in the year_unit extra
 * that a child adds.
 */
package com.lorlezo.module_tiku.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.YearItemBean;
import com.lorlezo.lib_model.bean.tiku.YearUnitBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardActivity;
import com.lorlezo.module_tiku.adapter.TiKuMyYearExpandAdapter;
import com.lorlezo.module_tiku.contract.TiKuMyWrongYearContract;
import com.lorlezo.module_tiku.helper.RecycleViewDivider;
import com.lorlezo.module_tiku.presenter.TiKuMyWrongYearPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TiKuMyWrongYearFragment extends BasePresenterFragment<String, TiKuMyWrongYearContract.View, TiKuMyWrongYearContract.Presenter> implements TiKuMyWrongYearContract.View {
    /**
     * The same instance is returned by getPresenter and called directly for getData and
     * getYearTitle, so list loading and title building go through one presenter.
     */
    private TiKuMyWrongYearPresenter mPresenter = new TiKuMyWrongYearPresenter();

    private SmartRefreshLayout tiKuRefreshLayout;

    /**
     * Filled from TiKuHelper in initData, then sent as-is to the presenter and into every
     * answer-card intent as the like extra.
     */
    private String like;

    private RecyclerView recyclerView;
    private TiKuMyYearExpandAdapter mAdapter;

    /**
     * Builds a fragment with no arguments attached.
     */
    public static TiKuMyWrongYearFragment getInstance(int position) {
        TiKuMyWrongYearFragment fragment = new TiKuMyWrongYearFragment();
        return fragment;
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
        return R.layout.fragment_collect_subject_matter;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = mView.findViewById(R.id.recyclerView);
        tiKuRefreshLayout = mView.findViewById(R.id.refreshLayout);
        // The whole list arrives in one request with no paging, so load-more is marked as having
        // no more data before anything loads.
        tiKuRefreshLayout.finishLoadMoreWithNoMoreData();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The divider colour follows night mode, and its 0.8 dp thickness is converted to pixels
        // by SizeUtils.
        if (TiKuHelper.INSTANCE.isNightMode()) {
            recyclerView.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px((float) 0.8), mActivity.getResources().getColor(R.color.color_38404b)));
        } else {
            recyclerView.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px((float) 0.8), mActivity.getResources().getColor(R.color.color_EAEAEA)));
        }
        // Starts with no rows; rows arrive only through showData.
        mAdapter = new TiKuMyYearExpandAdapter(mActivity, new ArrayList<MultiItemEntity>());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new TiKuMyYearExpandAdapter.Listener() {
            @Override
            public void onParentExpand(boolean isExpand, int parentPosition, YearItemBean bean) {

            }

            @Override
            public void onGroupClick(YearItemBean bean) {
                // Tapping a year header opens the answer card for the whole year, and the raw year
                // value doubles as the screen title.
                Intent intent = new Intent(mActivity, TiKuAnswerCardActivity.class);
                intent.putExtra("year", bean.getYear());
                intent.putExtra("like", like);
                intent.putExtra("source_type", 3);
                intent.putExtra("type", 1);
                intent.putExtra("title", bean.getYear());
                startActivity(intent);
            }

            @Override
            public void onChildClick(int position, YearItemBean groupBean, YearUnitBean childBean) {
                // Units with a question count of zero or less open nothing. For a unit, the title
                // comes from the presenter's getYearTitle rather than the raw year, and the unit
                // is added as year_unit.
                if (childBean.getQuestion_num() > 0) {
                    Intent intent = new Intent(mActivity, TiKuAnswerCardActivity.class);
                    intent.putExtra("year", childBean.getYear());
                    intent.putExtra("like", like);
                    intent.putExtra("source_type", 3);
                    intent.putExtra("type", 1);
                    String title = mPresenter.getYearTitle(childBean.getYear());
                    intent.putExtra("title", title);
                    intent.putExtra("year_unit", childBean.getUnit());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        // The adapter shows this view while it holds no rows.
        mAdapter.setEmptyView(showLogoNullDataView("暂无记录"));

    }

    @Override
    protected void initData() {
        super.initData();
        like = TiKuHelper.INSTANCE.getYears();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is requested again on every resume, so it reflects records that changed while
        // another screen was in front.
        mPresenter.getData(like);
    }

    @Override
    public void showData(List<MultiItemEntity> list) {
        // A null list leaves the current rows in place. A non-null list, even an empty one,
        // replaces them, which lets the empty view appear.
        if (list != null) {
            mAdapter.setNewData(list);
        }
    }


}
