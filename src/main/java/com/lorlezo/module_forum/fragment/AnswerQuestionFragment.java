/*
 * Shows the paged list of question-and-answer boards and opens a board's detail screen when a
 * logged-in user taps it. Pull-to-refresh resets page to 1 and load-more increments it, and both
 * go through getDataBatch to the presenter. The presenter answers through showData, which either
 * replaces or extends the one list the adapter displays. A string event redraws the rows when
 * night mode changes.
 */
package com.lorlezo.module_forum.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.bokecc.sdk.mobile.live.eventbus.Subscribe;
import com.bokecc.sdk.mobile.live.eventbus.ThreadMode;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionBean;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.adapter.AnswerQuestionAdapter;
import com.lorlezo.module_forum.presenter.AnswerQuestionPresenter;
import com.lorlezo.module_my.contract.AnswerQuestionContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AnswerQuestionFragment extends BasePresenterFragment<String, AnswerQuestionContract.View, AnswerQuestionContract.Presenter> implements AnswerQuestionContract.View {

    private AnswerQuestionPresenter mPresenter = new AnswerQuestionPresenter();

    private SmartRefreshLayout smart_refresh;
    private RecyclerView recycler_view;
    private AnswerQuestionAdapter mAnswerQuestionAdapter;

    /**
     * Accumulated boards across pages, handed by reference to the adapter, and item positions
     * index into it.
     */
    private List<AnswerQuestionBean> listAnswers = new ArrayList<>();
    private int page = 1;
    private int pageSize = 10;

    boolean scrollOnePage = false;

    @NotNull
    @Override
    public IPresenter<AnswerQuestionContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_answer_question;
    }

    @Override
    protected void initView() {
        super.initView();
        smart_refresh = (SmartRefreshLayout) mView.findViewById(R.id.smart_refresh);
        recycler_view = (RecyclerView) mView.findViewById(R.id.recycler_view);
        initRecyclerView();
        addListener();
    }

    private void initRecyclerView() {
        mAnswerQuestionAdapter = new AnswerQuestionAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(mAnswerQuestionAdapter);
        // The adapter shows the placeholder from showNullDataView when the list is empty.
        mAnswerQuestionAdapter.setEmptyView(showNullDataView());
    }

    @Override
    protected void initData() {
        super.initData();
        getDataBatch();
    }

    private void addListener(){
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getDataBatch();
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getDataBatch();
            }
        });
        mAnswerQuestionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps do nothing unless the user is logged in; otherwise the tapped board is
                // passed whole, under the key that the detail fragment reads.
                if(UserUtils.INSTANCE.isLogin()){
                    ARouter.getInstance()
                            .build("/module_forum/AnswerQuestionDetailsActivity")
                            .withSerializable("mAnswerQuestionBean",listAnswers.get(position))
                            .navigation();
                }
            }
        });
    }

    /**
     * Requests the page given by page with 10 boards per page.
     */
    private void getDataBatch(){
        mPresenter.getFaqList(page,pageSize);
    }

    @Override
    public void showData(@NotNull ArrayList<AnswerQuestionBean> list) {
        finishLoadData();
        // A short page means no more data: a reply of 7 boards with pageSize 10 turns load-more
        // off, and a full reply of 10 keeps it on.
        if(list.size() < pageSize){
            smart_refresh.setEnableLoadMore(false);
        }else{
            smart_refresh.setEnableLoadMore(true);
        }
        // Page 1 from a refresh replaces the list, and any later page appends to it.
        if(page == 1){
            listAnswers.clear();
            listAnswers.addAll(list);
        }else{
            listAnswers.addAll(list);
        }
        mAnswerQuestionAdapter.setNewData(listAnswers);
    }

    public void finishLoadData() {
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
    }

    /**
     * 切换夜间模式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String data) {
        // Only the exact message "night_mode_change" triggers a redraw, and blank messages are
        // ignored before the comparison. The rebind is skipped while the adapter has not been
        // created.
        if (!StringUtils.isTrimEmpty(data)) {
            if (data.equals("night_mode_change")) {
                if (mAnswerQuestionAdapter != null)
                    mAnswerQuestionAdapter.notifyDataSetChanged();
            }
        }
    }
}
