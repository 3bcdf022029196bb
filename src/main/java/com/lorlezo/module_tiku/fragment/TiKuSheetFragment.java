/*
 * Lists question sheets in one column, with pull-to-refresh and no load-more. Data is requested
 * from the presenter whenever the fragment resumes, when the user pulls, and on certain app events
 * while the fragment is resumed. The presenter answers through showData, which stops the refresh
 * spinner and replaces the list contents in place.
 */
package com.lorlezo.module_tiku.fragment;

import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetBean;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.adapter.TiKuSheetAdapter;
import com.lorlezo.module_tiku.contract.TiKuSheetContract;
import com.lorlezo.module_tiku.presenter.TiKuSheetPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TiKuSheetFragment extends BasePresenterFragment<String, TiKuSheetContract.View, TiKuSheetContract.Presenter> implements TiKuSheetContract.View {
    private RecyclerView recycler_view;
    private SmartRefreshLayout smart_refresh;
    private TiKuSheetPresenter mPresenter = new TiKuSheetPresenter();
    private TiKuSheetAdapter mTiKuQuestionSheetAdapter;
    /**
     * The adapter's backing list, cleared and refilled in place by showData.
     */
    private List<TiKuQuestionSheetBean> listSheet = new ArrayList<>();

    @NotNull
    @Override
    public IPresenter<TiKuSheetContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_sheet;
    }

    @Override
    protected void initView() {
        super.initView();
        smart_refresh = mView.findViewById(R.id.smart_refresh);
        recycler_view = mView.findViewById(R.id.recycler_view);
        initRecyclerView();
        addListener();
    }

    private void initRecyclerView() {
        mTiKuQuestionSheetAdapter = new TiKuSheetAdapter();
        recycler_view.setLayoutManager(new LinearLayoutManager(mActivity));
        mTiKuQuestionSheetAdapter.setEmptyView(showNullDataView());
        recycler_view.setAdapter(mTiKuQuestionSheetAdapter);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    private void addListener() {
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        // getData takes no page argument, so load-more is switched off and only pull-to-refresh
        // stays active.
        smart_refresh.setEnableLoadMore(false);

    }

    private void getData() {
        mPresenter.getData();
    }

    @Override
    public void showData(@NotNull ArrayList<TiKuQuestionSheetBean> list) {
        finishLoadData();
        listSheet.clear();
        listSheet.addAll(list);
        mTiKuQuestionSheetAdapter.setNewData(listSheet);
    }

    /**
     * Stops the pull-to-refresh animation; refreshSuccess does the same when the presenter reports
     * a refresh through its own callback.
     */
    public void finishLoadData() {
        smart_refresh.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment becomes visible again, so the list reflects changes made
        // on other screens.
        getData();
    }

    @Override
    public void receiveEvent(@NotNull String type) {
        if (type.equals("night_mode_change")) {
            // A night mode change only rebinds the existing rows so they pick up the new colours;
            // no data is fetched.
            mTiKuQuestionSheetAdapter.notifyDataSetChanged();
        }
        if (type.equals("refresh_sheet_home") || type.equals("login_success")|| type.equals("pay_sucess")
                || type.equals("wx_pay_success")  || type.equals("logout_success")) {
            // Login, logout, payment and refresh events reload only while the fragment is resumed;
            // a paused fragment reloads in onResume anyway, so fetching here too would repeat the
            // request.
            if (isResumed()) {
                getData();
            }

        }
    }

    @Override
    public void refreshSuccess() {
        smart_refresh.finishRefresh();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-attaching the same adapter makes the list rebind its rows after a configuration
        // change.
        recycler_view.setAdapter(mTiKuQuestionSheetAdapter);
    }
}
