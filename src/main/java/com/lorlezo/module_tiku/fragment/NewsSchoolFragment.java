/*
 * Shows a searchable, paged list of school information items in the same way as the major list,
 * with its own adapter and presenter. Page requests go through getDataBatch using the shared page
 * and searchContent fields, and replies come back through updateDataView or updateDataViewError.
 * Page requests ask for category "3", while the one-row unlock probe sent on resume asks for
 * category "2"; the probe reply is told apart by its limit of 1. Row taps open a shop detail page
 * or a news detail activity, depending on each row's is_unlock value.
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
import com.lorlezo.module_tiku.adapter.TiKuNewsSchoolAdapter;
import com.lorlezo.module_tiku.contract.NewsSchoolContract;
import com.lorlezo.module_tiku.helper.RecycleViewDivider;
import com.lorlezo.module_tiku.presenter.NewsSchoolPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NewsSchoolFragment extends BasePresenterFragment<String, NewsSchoolContract.View, NewsSchoolContract.Presenter> implements NewsSchoolContract.View {

    /**
     * The same instance is returned to the base class and called directly, so all replies arrive
     * at this fragment.
     */
    private NewsSchoolPresenter mPresenter = new NewsSchoolPresenter();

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
        return R.layout.fragment_news_school;
    }

    private RecyclerView recyclerView;
    private SmartRefreshLayout smart_refresh;
    private RelativeLayout layout_empty;
    private TiKuNewsSchoolAdapter adapter;
    private EditText et_search;
    private TextView tv_cancel;
    /**
     * One-based page number; page 1 replaces the list, any higher page appends to it.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Row source for both the adapter and click handling, which reads it by adapter position.
     */
    private List<InformationData> list = new ArrayList<>();
    /**
     * Current trimmed query; empty means the unfiltered list.
     */
    private String searchContent = "";
    /**
     * Starts at 0; once it becomes 1, onResume stops sending the unlock probe.
     */
    private int is_unlock;

    @Override
    protected void initView() {
        super.initView();
        // All views are looked up before the adapter and listeners that use them are set up.
        recyclerView = mView.findViewById(R.id.recyclerView);
        smart_refresh = mView.findViewById(R.id.smart_refresh);
        layout_empty = mView.findViewById(R.id.layout_empty);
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
        adapter = new TiKuNewsSchoolAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only an is_unlock of exactly "0" leads to the shop page; null, blank or any
                // other value opens the news detail route.
                if (!StringUtils.isTrimEmpty(list.get(position).getIs_unlock()) && "0".equals(list.get(position).getIs_unlock())) {
                    ARouter.getInstance().build("/find/ShopDetailActivity")
                            .withString("goods_id", list.get(position).getService_id())
                            .withInt("is_shop", 1).navigation();
                } else {
                    ARouter.getInstance().build("/module_tiku/NewsDetailActivity")
                            .withString("web_view_title", "查看详情")
                            .withString("web_view_url", NightModeUtil.isNightMode()? list.get(position).getUrl() + "&is_night=1" : list.get(position).getUrl())
                            .navigation();
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The divider colour is fixed when the list is built; later night-mode changes do not
        // alter it.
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
                // Refresh resets to page 1 so the reply replaces the rows instead of appending.
                page = 1;
                getDataBatch();
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request and rolled back on error.
                page++;
                getDataBatch();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(et_search);
                    // The query is read and trimmed only on the keyboard search action.
                    searchContent = et_search.getText().toString().trim();
                    page = 1;
                    getDataBatch();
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
                // Showing the cancel button needs only one character; clearing the field also
                // reloads the unfiltered first page.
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
                // The field is cleared and page 1 reloaded only when it holds text; the button is
                // hidden either way.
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
        // Initial request: page 1, empty query, 20 rows.
        getDataBatch();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible with a non-blank query clears it and reloads the unfiltered list.
            if (!StringUtils.isTrimEmpty(searchContent)) {
                searchContent = "";
                et_search.setText(searchContent);
                page = 1;
                getDataBatch();
                tv_cancel.setVisibility(View.GONE);
            }
        }
    }

    private void getDataBatch() {
        // Page requests use category "3", unlike the probe below.
        mPresenter.updateData(searchContent, "3", page, pageSize);
    }

    private void getIsUnlock() {
        // A one-row category "2" request made only while is_unlock is still 0.
        if (is_unlock == 0) {
            mPresenter.updateData("", "2", 1, 1);
        }
    }

    @Override
    public void updateDataView(@NotNull ArrayList<InformationData> list1, int limit) {
        finishLoadData();
        // A null reply is handled as an empty list.
        if (list1 == null) {
            list1 = new ArrayList<>();
        }
        // The probe reply only lifts is_unlock from 0 to 1 and redraws; list, paging and empty
        // view stay as they are.
        if (limit == 1) {
            if (list1.size() > 0) {
                if (is_unlock == 0) {
                    is_unlock = "1".equals(list1.get(0).getIs_unlock()) ? 1 : 0;
                }
            }
            adapter.setIs_unlock(is_unlock);
            adapter.notifyDataSetChanged();
        } else {
            // Fewer rows than requested ends paging: 7 of 20 disables load-more, a full 20
            // re-enables it.
            if (list1.size() < limit) {
                smart_refresh.setEnableLoadMore(false);
            } else {
                smart_refresh.setEnableLoadMore(true);
            }
            // Page 1 replaces the rows; later pages append, so page 3 adds to the 40 rows already
            // held.
            if (page == 1) {
                list.clear();
                list.addAll(list1);
            } else {
                list.addAll(list1);
            }
            // With no rows, the empty layout replaces the refresh layout.
            if (list.size() == 0) {
                smart_refresh.setVisibility(View.GONE);
                layout_empty.setVisibility(View.VISIBLE);
            } else {
                // Each page reply re-reads is_unlock from the first row and may reset it to 0.
                is_unlock = "1".equals(list.get(0).getIs_unlock()) ? 1 : 0;
                smart_refresh.setVisibility(View.VISIBLE);
                layout_empty.setVisibility(View.GONE);
            }
            adapter.setIs_unlock(is_unlock);
            // The current query is passed to the adapter before the rows are set.
            adapter.updateSearch(searchContent, getContext());
            adapter.setNewData(list);
        }
    }

    /**
     * The refresh and load-more spinners are stopped on failure, and a failed load-more page is rolled back.
     */
    @Override
    public void updateDataViewError() {
        // Only a failing load-more has isLoading true; page > 1 keeps the number from dropping
        // below 1, so a failed page 2 returns to page 1.
        if (smart_refresh.isLoading() && page > 1) {
            page--;
        }
        finishLoadData();
        ToastUtils.showShort("连接失败，请稍后重试");
    }

    public void finishLoadData() {
        // Both indicators are stopped because this one method ends refresh and load-more alike.
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard attached to the given view's window.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
