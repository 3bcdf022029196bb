/*
 * Shows a searchable, paged list of information items with pull-to-refresh and load-more, fetched
 * through a presenter and drawn by a news adapter. Every fetch goes through getDataBatch with the
 * current searchContent and page. The presenter answers through updateDataView or
 * updateDataViewError, so refresh, load-more, search and cancel each reset or advance those two
 * fields before asking. A separate one-row request made on resume is recognised by its limit of 1
 * and only updates the is_unlock flag handed to the adapter. Tapping a row opens either a shop
 * detail page or a web view, depending on that row's is_unlock value.
 */
package com.lorlezo.module_tiku.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.InformationData;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.adapter.TiKuNewsMajorAdapter;
import com.lorlezo.module_tiku.contract.NewsMajorContract;
import com.lorlezo.module_tiku.helper.RecycleViewDivider;
import com.lorlezo.module_tiku.presenter.NewsMajorPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NewsMajorFragment extends BasePresenterFragment<String, NewsMajorContract.View, NewsMajorContract.Presenter> implements NewsMajorContract.View {

    /**
     * One presenter instance serves both getPresenter and the direct updateData calls, so the
     * replies to both reach this view.
     */
    private NewsMajorPresenter mPresenter = new NewsMajorPresenter();

    @NotNull
    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void findViewById() {

    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_news_major;
    }

    private RecyclerView recyclerView;
    private SmartRefreshLayout smart_refresh;
    private RelativeLayout layout_empty;
    private TiKuNewsMajorAdapter adapter;
    private EditText et_search;
    private TextView tv_cancel;
    /**
     * One-based page of the next or current request; 1 means the list is replaced rather than
     * appended.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Rows shown by the adapter; item clicks index into it by position, so it must stay in step
     * with the adapter's data.
     */
    private List<InformationData> list = new ArrayList<>();
    /**
     * Trimmed query sent with every page request; an empty string requests the unfiltered list.
     */
    private String searchContent = "";
    /**
     * 0 until a reply shows the first item's is_unlock as "1"; while it stays 0, every resume
     * sends another one-row probe.
     */
    private int is_unlock;

    @Override
    protected void initView() {
        super.initView();
        // The views must be bound before initRecyclerView and addListener, which dereference them.
        recyclerView = mView.findViewById(R.id.recyclerView);
        smart_refresh = mView.findViewById(R.id.smart_refresh);
        layout_empty=mView.findViewById(R.id.layout_empty);
        et_search = mView.findViewById(R.id.et_search);
        tv_cancel = mView.findViewById(R.id.tv_cancel);
        initRecyclerView();
        addListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        getIsUnlock();
    }

    private void initRecyclerView() {
        adapter = new TiKuNewsMajorAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isTrimEmpty is true for null or blank, so only an explicit "0" opens the shop
                // page with service_id as goods_id; any other value, including null, opens the web
                // view.
                if (!StringUtils.isTrimEmpty(list.get(position).getIs_unlock()) && "0".equals(list.get(position).getIs_unlock())) {
                    ARouter.getInstance().
                            build("/find/ShopDetailActivity")
                            .withString("goods_id", list.get(position).getService_id())
                            .withInt("is_shop", 1)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/module_model/WebViewActivity")
                            .withString("web_view_title", "查看详情")
                            .withString("web_view_url", NightModeUtil.isNightMode() ? list.get(position).getUrl() + "&is_night=1" : list.get(position).getUrl())
                            .navigation();
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The divider colour is picked once, at setup, from the night-mode state; it is 0.8 dp
        // thick.
        if (TiKuHelper.INSTANCE.isNightMode()) {
            recyclerView.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.8f), mActivity.getResources().getColor(R.color.color_38404b)));
        } else {
            recyclerView.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.8f), mActivity.getResources().getColor(R.color.color_EAEAEA)));
        }

        recyclerView.setAdapter(adapter);
    }

    private void addListener() {
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from the first page, so updateDataView clears the list
                // before adding the reply.
                page = 1;
                getDataBatch();
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request; updateDataViewError rolls it back
                // if the load-more fails.
                page++;
                getDataBatch();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(et_search);
                    // The query is captured only when the search key is pressed; typing alone does
                    // not filter.
                    searchContent = et_search.getText().toString().trim();
                    page = 1;
                    getDataBatch();
                    // Returning true consumes the search action; other actions fall through to the
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty field only reveals the cancel button; becoming empty also drops the
                // query and reloads page 1 unfiltered.
                if (s.length() > 0) {
                    tv_cancel.setVisibility(View.VISIBLE);
                } else {
                    searchContent = "";
                    page = 1;
                    getDataBatch();
                    tv_cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty field needs clearing and reloading; the button is hidden in
                // either case.
                if (!StringUtils.isEmpty(et_search.getText().toString())) {
                    searchContent = "";
                    et_search.setText(searchContent);
                    page = 1;
                    getDataBatch();
                }
                tv_cancel.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // First load of page 1 with an empty query once the base class runs its data setup.
        getDataBatch();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // When the tab becomes visible again, any leftover query is dropped and the unfiltered
            // first page is reloaded.
            if (!StringUtils.isTrimEmpty(searchContent)){
                searchContent = "";
                et_search.setText(searchContent);
                page = 1;
                getDataBatch();
                tv_cancel.setVisibility(View.GONE);
            }
        }
    }

    private void getDataBatch() {
        // Category "2" is sent on every page request, with pageSize 20.
        mPresenter.updateData(searchContent, "2", page, pageSize);
    }

    private void getIsUnlock() {
        // The probe asks for one row of category "2"; its reply is told apart in updateDataView by
        // a limit of 1.
        if (is_unlock == 0) {
            mPresenter.updateData("", "2", 1, 1);
        }
    }

    @Override
    public void updateDataView(@NotNull ArrayList<InformationData> list1, int limit) {
        finishLoadData();
        // A null reply is treated as an empty page.
        if (list1 == null) {
            list1 = new ArrayList<>();
        }
        // A limit of 1 marks the unlock probe: it can only raise is_unlock from 0 and redraws rows
        // without touching the list, paging or empty view.
        if (limit == 1) {
            if (list1.size() > 0) {
                if (is_unlock == 0) {
                    is_unlock = "1".equals(list1.get(0).getIs_unlock()) ? 1 : 0;
                }
            }
            adapter.setIs_unlock(is_unlock);
            adapter.notifyDataSetChanged();
        } else {
            // A short page means the end was reached: with pageSize 20, 13 rows disables
            // load-more, while 20 rows keeps it on.
            if (list1.size() < limit) {
                smart_refresh.setEnableLoadMore(false);
            } else {
                smart_refresh.setEnableLoadMore(true);
            }
            if (page == 1) {
                list.clear();
                list.addAll(list1);
            } else {
                list.addAll(list1);
            }
            // An empty result hides the refresh layout and shows the empty layout instead.
            if (list.size() == 0) {
                smart_refresh.setVisibility(View.GONE);
                layout_empty.setVisibility(View.VISIBLE);
            } else {
                // Page loads re-derive is_unlock from the first row, so this branch can also set
                // it back to 0.
                is_unlock = "1".equals(list.get(0).getIs_unlock()) ? 1 : 0;
                smart_refresh.setVisibility(View.VISIBLE);
                layout_empty.setVisibility(View.GONE);
            }
            adapter.setIs_unlock(is_unlock);
            // The adapter gets the current query alongside the rows it is about to show.
            adapter.updateSearch(searchContent, getContext());
            // Page 2 with 20 rows grows a 20-row list to 40 before this call.
            adapter.setNewData(list);
        }
    }

    /**
     * On failure the refresh and load-more spinners are stopped, and a failed load-more restores
     * the previous page.
     */
    @Override
    public void updateDataViewError() {
        // isLoading is true only for a load-more, so failed refreshes and searches leave page
        // unchanged; if page 3 fails it returns to 2, and the next load-more asks for 3 again.
        if (smart_refresh.isLoading() && page > 1) {
            page--;
        }
        finishLoadData();
        ToastUtils.showShort("连接失败，请稍后重试");
    }

    public void finishLoadData() {
        // Both spinners are stopped, because the same reply path serves refresh and load-more.
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the window token of the given view, with no flags.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
