/*
 * Shows a paged grid of question sheets for one category and opens a screen for the sheet the user
 * taps. initView reads the category id and name from the host activity's intent, builds the grid
 * and attaches the refresh listeners, and initData asks the presenter for the first page. The
 * callbacks updateDataView and updateDataViewError receive the results. The fields page and list
 * hold the paging state: refresh and payment events reset page to 1, load-more raises it before
 * the request, and the error path lowers it again.
 */
package com.lorlezo.module_tiku.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bokecc.sdk.mobile.live.eventbus.Subscribe;
import com.bokecc.sdk.mobile.live.eventbus.ThreadMode;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetMoreBean;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuSheetMoreActivity;
import com.lorlezo.module_tiku.adapter.ItemSheetPicAdapter;
import com.lorlezo.module_tiku.contract.TiKuSheetMoreContract;
import com.lorlezo.module_tiku.presenter.TiKuSheetMorePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import q.rorbin.badgeview.DisplayUtil;

public class TiKuSheetMoreFragment extends BasePresenterFragment<String, TiKuSheetMoreContract.View, TiKuSheetMoreContract.Presenter>
        implements TiKuSheetMoreContract.View {
    private RecyclerView recycler_view;
    private SmartRefreshLayout smart_refresh;
    private ItemSheetPicAdapter adapter;
    /**
     * The same instance is returned by getPresenter and used by getDataBatch for every request.
     */
    private TiKuSheetMorePresenter mPresenter = new TiKuSheetMorePresenter();
    private String cate_id;
    /**
     * One-based page number, read at response time to decide between replacing and appending rows.
     */
    private int page = 1;
    /**
     * Size requested per page, and also the threshold that decides whether load-more stays
     * enabled.
     */
    private int pageSize = 20;
    /**
     * Backing rows for the adapter, also indexed directly by the click handler, so positions must
     * match adapter positions.
     */
    private List<TiKuQuestionSheetMoreBean> list = new ArrayList<>();

    public TiKuSheetMoreFragment() {
        adapter = new ItemSheetPicAdapter();
    }

    @NotNull
    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_sheet_more;
    }

    @Override
    protected void initView() {
        super.initView();
        recycler_view = mView.findViewById(R.id.recycler_view);
        smart_refresh = mView.findViewById(R.id.smart_refresh);
        //获取intent跳转携带的参数
        Intent intent = mActivity.getIntent();
        // Passed unchanged to the presenter on every request; it is null if the intent lacks the
        // extra.
        cate_id = intent.getStringExtra("cate_id");

        String cate_name = intent.getStringExtra("cate_name");
        // The cast runs only when a name was passed, and it throws if the host activity is not a
        // TiKuSheetMoreActivity.
        if (cate_name != null) {
            ((TiKuSheetMoreActivity) mActivity).setDefaultTitle(cate_name);
        }
        initRecyclerView();
        addListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    private void addListener() {
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes updateDataView replace the rows instead of appending them.
                page = 1;
                getDataBatch();
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is incremented before the request. It is rolled back if the load fails.
                page++;
                getDataBatch();
            }
        });
    }

    private void initRecyclerView() {
        adapter = new ItemSheetPicAdapter();
        // Columns are the screen width in pixels divided by 120dp in pixels, using integer
        // division; for example, a 1080px screen at 3x density gives 1080 / 360 = 3 columns.
        int width = ScreenUtils.getScreenWidth() / DisplayUtil.dp2px(mActivity, 120);
        GridLayoutManager manager = new GridLayoutManager(getContext(), width);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(adapter);
        adapter.setEmptyView(showLogoNullDataView("暂无数据"));
        recycler_view.setNestedScrollingEnabled(false);
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Taps are ignored with no feedback while the user is not logged in.
                if (!UserUtils.Static_2.isLogin()) {
                    return;
                }
                TiKuQuestionSheetMoreBean bean = list.get(i);
                // Routing depends on sheet_type: "50" opens the intro screen, "60" opens details
                // with is_case set, "70" opens the textbook screen with is_coll, and any other
                // value opens details without is_case.
                if ("50".equals(bean.getSheet_type())) {
                    ARouter.getInstance().build("/tiku/FindExamIntroduceActivity")
                            .withString("sheet_id", bean.getSheet_id())
                            .navigation();
                } else if ("60".equals(bean.getSheet_type())) {
                    ARouter.getInstance().build("/module_tiku/TiKuSheetDetailsActivity")
                            .withSerializable("mTiKuQuestionSheetMoreBean", bean)
                            .withString("sheet_id", bean.getSheet_id())
                            .withString("is_level", bean.getIs_level())
                            .withBoolean("is_case", true)
                            .navigation();
                } else if ("70".equals(bean.getSheet_type())) {
                    ARouter.getInstance().build("/tiku/CustomsClearanceTextbooksActivity")
                            .withString("sheet_id", bean.getSheet_id())
                            .withString("is_coll", bean.getIs_coll())
                            .navigation();
                } else {
                    ARouter.getInstance().build("/module_tiku/TiKuSheetDetailsActivity")
                            .withSerializable("mTiKuQuestionSheetMoreBean", bean)
                            .withString("sheet_id", bean.getSheet_id())
                            .withString("is_level", bean.getIs_level())
                            .navigation();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getDataBatch();
    }

    private void getDataBatch() {
        // The request carries the page value current at call time, and the response is merged
        // using whatever page holds when it arrives.
        mPresenter.updateData(cate_id, page, pageSize);
    }

    @Override
    public void updateDataView(@NotNull List<TiKuQuestionSheetMoreBean> list) {
        finishLoadData();
        // A null result is treated as an empty page, which disables load-more and, on page 1,
        // empties the grid.
        if (list == null) {
            list = new ArrayList<>();
        }
        // With pageSize 20, a 12-row page disables load-more. A full 20-row page keeps it on, even
        // if the next page turns out to be empty.
        if (list.size() < pageSize) {
            smart_refresh.setEnableLoadMore(false);
        } else {
            smart_refresh.setEnableLoadMore(true);
        }
        // Page 1 replaces all rows, and later pages are appended after the existing ones.
        if (page == 1) {
            this.list.clear();
            this.list.addAll(list);
        } else {
            this.list.addAll(list);
        }
        adapter.setNewData(this.list);
    }

    @Override
    public void updateDataViewError() {
        finishLoadData();
        // This undoes the increment made in onLoadMore. If loading page 3 fails, page drops back
        // to 2, so the next load-more asks for 3 again. Page 1 is never lowered to 0.
        if (page > 1) {
            page--;
        }
        ToastUtils.showShort("连接失败，请稍后重试");
    }

    /**
     * Both are finished because either the refresh or the load-more gesture may be the one in
     * progress.
     */
    public void finishLoadData() {
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
    }


    /**
     * Receives string events from the live SDK's event bus on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String type) {
        if (StringUtils.isTrimEmpty(type)) {
            return;
        }
        // Either payment-success event reloads the list from the first page.
        if (type.equals("pay_sucess") || type.equals("wx_pay_success")) {
            page = 1;
            getDataBatch();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This recomputes the column count from the new screen width, using the same formula as
        // initRecyclerView, and then reattaches the adapter.
        int width = ScreenUtils.getScreenWidth() / DisplayUtil.dp2px(mActivity, 120);
        GridLayoutManager manager = new GridLayoutManager(getContext(), width);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(adapter);
    }
}
