/*
 * Shows a search box whose text is sent to the presenter and lists the matching questions page by
 * page; tapping a row opens that question's details. A submitted query, or a typed one that passes
 * the character check, clears the list and calls mPresenter.updateData with the text and the
 * current item count. The results return through showSearchResultData, which appends them to the
 * adapter. Pull-to-refresh and load-more repeat the request for search_content, passing the new
 * item count. They stop once loadfinish is set by a short or empty page.
 */
package com.lorlezo.module_tiku.fragment;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuQuestionDetailsActivity;
import com.lorlezo.module_tiku.adapter.TiKuSearchResultAdapter;
import com.lorlezo.module_tiku.contract.TiKuSearchContract;
import com.lorlezo.module_tiku.presenter.TiKuSearchPresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wind.me.xskinloader.SkinManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class TiKuSearchFragment extends BasePresenterFragment<String, TiKuSearchContract.View, TiKuSearchContract
        .Presenter> implements TiKuSearchContract.View {

    /**
     * Created with the fragment and handed to the base class through getPresenter.
     */
    private TiKuSearchPresenter mPresenter = new TiKuSearchPresenter();
    private Button btn_back;
    private RecyclerView recycler_result;
    private LinearLayout ll_title_bar;
    private SearchView mSearchView;
    private TiKuSearchResultAdapter resultAdapter;
    private RelativeLayout layout_empty;
    /**
     * Last query sent to the presenter; refresh and load-more reuse it to fetch further pages.
     */
    private String search_content;
    /**
     * Set when a page comes back with fewer than 20 items or none, and cleared by every new query;
     * while set, refresh and load-more send no request.
     */
    private boolean loadfinish;

    @NotNull
    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_search;
    }

    @Override
    public void initData() {

    }

    /**
     * Appends a page instead of replacing the list. For example, a first page of 20 rows leaves
     * loadfinish false, and a second page of 7 gives 27 rows with loadfinish true.
     */
    @Override
    public void showSearchResultData(List<QuestionBean> questionBeanList, String[] search_key) {
        if (questionBeanList != null && questionBeanList.size() > 0) {
            if (questionBeanList.size() < 20) {
                loadfinish = true;
            }
            // initRecyclerResult normally creates the adapter already; this covers a result
            // arriving without one.
            if (resultAdapter == null) {
                resultAdapter = new TiKuSearchResultAdapter();
                recycler_result.setAdapter(resultAdapter);
            }
            // Passes the search keys before notifyDataSetChanged so rebound rows use the current
            // keys.
            resultAdapter.updateSearch(search_key, getContext());
            // Adds to the existing list so earlier pages stay in place.
            if (resultAdapter.getData() != null) {
                resultAdapter.getData().addAll(questionBeanList);
            } else {
                resultAdapter.setNewData(questionBeanList);
            }
            resultAdapter.notifyDataSetChanged();
            recycler_result.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);
        } else {
            loadfinish = true;
            // An empty page after rows are already shown only ends paging; the list stays visible.
            if (resultAdapter != null && resultAdapter.getData() != null && !resultAdapter.getData().isEmpty()) {
                return;
            }
            // The empty view is shown only when search keys were given; with null or no keys, both
            // the list and the empty view are hidden.
            if (search_key != null && search_key.length != 0) {
                layout_empty.setVisibility(View.VISIBLE);
            } else {
                layout_empty.setVisibility(View.GONE);
            }
            recycler_result.setVisibility(View.GONE);
        }
    }

    @Override
    public String getContent() {
        return search_content;
    }

    @Override
    public int getCount() {
        // Gives 0 before the adapter exists.
        return resultAdapter != null ? resultAdapter.getItemCount() : 0;
    }

    @Override
    public void initView() {
        super.initView();
        // initSearchView must run first because it looks up layout_empty, which
        // showSearchResultData uses.
        initSearchView();
        initBtnBack();
        initRecyclerResult();
    }


    /**
     * 初始化搜索框，匹配 布局状态栏
     */
    private void initSearchView() {
        mSearchView = mView.findViewById(R.id.search_view);
        ll_title_bar = mView.findViewById(R.id.ll_title_bar);
        EditText edit_content = (EditText) mSearchView.findViewById(R.id.search_src_text);
        // Assumes the title bar's parent is a FrameLayout; the top margin pushes the bar below the
        // status bar.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ll_title_bar.getLayoutParams();
        lp.topMargin = BarUtils.getStatusBarHeight();
        // getDimension already returns pixels, so the PX unit stops the size from being scaled
        // twice.
        edit_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_13));
        SkinManager.get().setTextViewColor(edit_content, R.color.black_333333);
        edit_content.setHintTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
        layout_empty = (RelativeLayout) mView.findViewById(R.id.layout_empty);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A new query clears the old rows so results of different queries are not mixed,
                // and the count passed to the presenter becomes 0.
                search_content = s;
                loadfinish = false;
                if (resultAdapter != null) {
                    resultAdapter.getData().clear();
                    resultAdapter.notifyDataSetChanged();
                }
                mPresenter.updateData(s, (resultAdapter != null && resultAdapter.getData() != null ? resultAdapter
                        .getData().size() : 0));
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Searches only when the text is made up entirely of CJK ideographs, letters,
                    // digits, underscores or whitespace. Empty text fails the pattern, so clearing
                    // the box sends no request and leaves the old search_content and rows.
                    if (RegexUtils.isMatch("^[\\u4e00-\\u9fa5_a-zA-Z0-9\\s]+$", newText)) {
                        search_content = newText;
                        loadfinish = false;
                        if (resultAdapter != null) {
                            resultAdapter.getData().clear();
                            resultAdapter.notifyDataSetChanged();
                        }
                        mPresenter.updateData(newText, (resultAdapter != null && resultAdapter.getData() != null ?
                                resultAdapter.getData().size() : 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        mSearchView.setFocusable(true);
        mSearchView.requestFocusFromTouch();
        // Makes the search plate transparent so the SearchView's default background is hidden.
        View plate = mSearchView.findViewById(androidx.appcompat.R.id.search_plate);
        if (plate != null) {
            plate.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        }
    }

    /**
     * 初始化返回按钮
     */
    private void initBtnBack() {
        btn_back = mView.findViewById(R.id.btn_back);
        // throttleFirst lets only the first tap in each 300 ms window close the activity, so a
        // double tap does not finish it twice.
        RxView.clicks(btn_back).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mActivity.finish();
                    }
                });
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerResult() {
        recycler_result = mView.findViewById(R.id.recycler_result);
        recycler_result.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_result.setHasFixedSize(true);
        recycler_result.setNestedScrollingEnabled(false);

        RefreshLayout refreshLayout = mView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down does not reload from the start; like load-more, it asks for the next
                // page after the rows already loaded.
                if (!loadfinish) {
                    mPresenter.updateData(search_content, (resultAdapter != null && resultAdapter.getData() !=
                            null ? resultAdapter.getData().size() : 0));
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // The refresh indicator closes after a 2000 ms delay whether or not a request was
                // sent.
                refreshLayout.finishRefresh(2000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!loadfinish) {
                    mPresenter.updateData(search_content, (resultAdapter != null && resultAdapter.getData() !=
                            null ? resultAdapter.getData().size() : 0));
                } else {
                    // Tells the layout that paging is over, so it stops offering load-more.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                refreshLayout.finishLoadMore(2000);
            }
        });


        // The adapter is created here during initView, before any result arrives.
        resultAdapter = new TiKuSearchResultAdapter();
        recycler_result.setAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, TiKuQuestionDetailsActivity.class);
                // The details screen gets the tapped question as a one-item list in
                // QuestionConstants, so the position extra is 0 and not the row's position.
                List<QuestionBean> list = new ArrayList<>();
                list.add(resultAdapter.getItem(position));
                QuestionConstants.setQuestionList(list);
                // Resets the shared answer list so answers from an earlier session are not carried
                // over.
                QuestionConstants.setUserAnswerBean(new ArrayList<>());
                intent.putExtra("position", 0);
                intent.putExtra("source_type", 1);
                intent.putExtra("type", 0);
                // The title comes from the tapped question's chapter title.
                intent.putExtra("title", resultAdapter.getItem(position).getChapter_title());
                mActivity.startActivity(intent);
            }
        });
    }
}
