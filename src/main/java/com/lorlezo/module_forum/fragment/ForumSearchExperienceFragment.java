/*
 * Shows experience search results in a RecyclerView inside a SmartRefreshLayout, with its own
 * search box and back button. The IME search action, pull-to-refresh, load-more and EventBus
 * collect-filter events each set page and call getDataBatch, which asks ForumSearchPresenter for
 * that page. Results arrive through showData, which replaces the list on page 1, appends it on
 * later pages, and turns load-more off when fewer than pageSize items come back. mExperienceBeans
 * is one list shared by the adapter, the click handler and the comment-count event, and clickMark
 * remembers the last tapped row.
 */
package com.lorlezo.module_forum.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.lib_model.adapter.ExperienceItemAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.Forum.ExperienceBean;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.presenter.ForumSearchPresenter;
import com.lorlezo.module_my.contract.ForumSearchContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ForumSearchExperienceFragment extends BasePresenterFragment<String, ForumSearchContract.View, ForumSearchContract.Presenter> implements ForumSearchContract.View, View.OnClickListener {

    ForumSearchPresenter mPresenter = new ForumSearchPresenter();

    private SmartRefreshLayout smart_refresh;
    private RecyclerView recycler_view;
    private Button btn_back;
    private EditText et_content;
    private ImageView iv_del;
    private View layout_empty;
    private RelativeLayout rl_page;
    /**
     * The adapter gets this same list instance. Page 1 results replace its contents and later
     * pages append to it.
     */
    private List<ExperienceBean> mExperienceBeans = new ArrayList<>();

    private ExperienceItemAdapter mExperienceItemAdapter;
    /**
     * Sent unchanged with every request, like is_iPad. is_collect switches between "0" and "1"
     * only through EventBus.
     */
    private String cate_id = "0";
    private String keyword = "";
    private String is_collect = "0";
    /**
     * Page numbers start at 1, and load-more increments this before requesting.
     */
    private int page = 1;
    private int pageSize = 10;
    private String is_iPad = "";
    /**
     * Position of the last tapped row, used to raise that row's comment count when a
     * "comment_experience_add" event arrives.
     */
    private int clickMark;

    @NotNull
    @Override
    public IPresenter<ForumSearchContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_ex_search;
    }

    @Override
    protected void initView() {
        super.initView();
        smart_refresh = mView.findViewById(R.id.smart_refresh);
        recycler_view = mView.findViewById(R.id.recycler_view);
        btn_back = mView.findViewById(R.id.btn_back);
        et_content = mView.findViewById(R.id.et_content);
        iv_del = mView.findViewById(R.id.iv_del);
        layout_empty = mView.findViewById(R.id.layout_empty);
        rl_page = mView.findViewById(R.id.rl_page);
        // Both the page and the empty view get status-bar padding because showData shows one of
        // them at a time.
        rl_page.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        layout_empty.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mExperienceItemAdapter = new ExperienceItemAdapter(mActivity, mExperienceBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(mExperienceItemAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        addListener();
    }

    private void addListener() {
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes showData clear the list before adding the fresh
                // results.
                page = 1;
                getDataBatch();
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, after page 2 has loaded, load-more requests page 3 with the same
                // keyword and filters.
                page += 1;
                getDataBatch();
            }
        });
        mExperienceItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickMark = position;
                // The bounds check skips taps on positions the list no longer holds.
                if (mExperienceBeans.size() > position && mExperienceBeans.get(position) != null) {
                    ARouter.getInstance().build("/module_forum/ExperienceItemDetailsActivity").withSerializable("experienceBean", mExperienceBeans.get(position)).withString("experience_id", mExperienceBeans.get(position).getId()).navigation();
                }
            }
        });
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is hidden first, so it also closes when the keyword is empty.
                    hideKeyboard(et_content);
                    keyword = et_content.getText().toString();
                    // An empty keyword shows a toast and sends no request. A new search starts
                    // again from page 1.
                    if (StringUtils.isEmpty(keyword)) {
                        ToastUtils.showShort("请输入搜索内容");
                        return false;
                    }
                    page = 1;
                    getDataBatch();
                    return true;
                }
                return false;
            }
        });
        btn_back.setOnClickListener(this);
        iv_del.setOnClickListener(this);
    }

    private void getDataBatch() {
        // A null cate_id sends no request.
        if (cate_id != null) {
            mPresenter.getExperienceList(cate_id, keyword, is_collect, page, pageSize, is_iPad);

        }
    }

    @Override
    public void showData(@NotNull ArrayList<ExperienceBean> list) {
        finishLoadData();
        // With pageSize 10, a page of 7 items turns load-more off. A full page of 10 leaves it on,
        // even if the next page comes back empty.
        if (list.size() < pageSize) {
            smart_refresh.setEnableLoadMore(false);
        } else {
            smart_refresh.setEnableLoadMore(true);
        }
        if (page == 1) {
            mExperienceBeans.clear();
            mExperienceBeans.addAll(list);
        } else {
            mExperienceBeans.addAll(list);
        }
        // An empty merged list swaps the list for the empty view and shows a toast.
        if (mExperienceBeans.size() > 0) {
            layout_empty.setVisibility(View.GONE);
            smart_refresh.setVisibility(View.VISIBLE);
            mExperienceItemAdapter.setNewData(mExperienceBeans);
        } else {
            layout_empty.setVisibility(View.VISIBLE);
            smart_refresh.setVisibility(View.GONE);
            ToastUtils.showShort("暂无相关内容");
        }
    }

    public void finishLoadData() {
        // Both finish calls run, so whichever gesture started the load stops its animation.
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddExperienceComment(String comment_id) {
        if (comment_id == null) {
            return;
        } else if (comment_id.equals("comment_experience_add")) {
            if (mExperienceBeans.size() > clickMark && mExperienceBeans.get(clickMark) != null) {
                // The count is stored as a numeric string, so "4" becomes "5" and setData
                // refreshes just that row. A non-numeric count makes Integer.parseInt throw
                // NumberFormatException.
                mExperienceBeans.get(clickMark).setComment_count((Integer.parseInt(mExperienceBeans.get(clickMark).getComment_count()) + 1) + "");
                mExperienceItemAdapter.setData(clickMark, mExperienceBeans.get(clickMark));
            }
        } else if (comment_id.equals("1") || comment_id.equals("0")) {
            is_collect = comment_id;
            page = 1;
            getDataBatch();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Back closes the host activity.
            finishActivity();
        } else if (v.getId() == R.id.iv_del) {
            // Clears the box and the keyword. Current results stay until the next search.
            keyword = "";
            et_content.setText(keyword);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(View view) {
        // Uses the given view's window token, so the view must be attached for the keyboard to
        // close.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
