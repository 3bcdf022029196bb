/*
 * Shows a paged list of experience posts for one category, with pull-to-refresh and load-more.
 * getInstance puts the category id into the arguments, and initLayoutId reads it back together
 * with the saved collect filter. getDataBatch sends the category, keyword, collect filter, page
 * and page size to the presenter, whose reply reaches showData, where page 1 replaces the list and
 * later pages are appended. EventBus strings raise the comment count of the last tapped post,
 * reload from page 1 after a collect-filter change or a share, or redraw the rows for night mode.
 */
package com.lorlezo.module_forum.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.lib_model.adapter.ExperienceItemAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.Forum.ExperienceBean;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.presenter.ExperienceItemPresenter;
import com.lorlezo.module_my.contract.ExperienceItemContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExperienceItemFragment extends BasePresenterFragment<String, ExperienceItemContract.View,
        ExperienceItemContract.Presenter> implements ExperienceItemContract.View {
    private SmartRefreshLayout smart_refresh;
    private RecyclerView recycler_view;
    ExperienceItemPresenter mPresenter = new ExperienceItemPresenter();
    private ExperienceItemAdapter mExperienceItemAdapter;
    private String cate_id;
    private List<ExperienceBean> mExperienceBeans = new ArrayList<>();
    /**
     * keyword and is_iPad are sent unchanged on every request; nothing in this class assigns them.
     */
    private String keyword = "";
    /**
     * Defaults to "0" and is replaced by the shared preference stored under experience_collect.
     */
    private String is_collect = "0";
    private int page = 1;
    // Last page whose data was shown; load-more requests the page after it.
    private int loadedPage = 1;
    /**
     * A reply shorter than this is taken as the last page: with 10, a page of 7 posts turns
     * load-more off, while a full page of 10 keeps it on.
     */
    private int pageSize = 10;
    private String is_iPad="";
    /**
     * Position of the last tapped row, kept so that the comment event can update that row later;
     * it is 0 before any tap.
     */
    private int clickMark;

    public static ExperienceItemFragment getInstance(String cate_id) {
        ExperienceItemFragment fragment = new ExperienceItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate_id", cate_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NotNull
    @Override
    public IPresenter<ExperienceItemContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        // The saved filter is read whenever the layout id is requested, so it is already set by
        // the time a request is built.
        is_collect = (String) SharedPreferencesUtil.getInstance().
                getValue("experience_collect", "0");
        Bundle arguments = getArguments();
        if(arguments!=null){
            // Without this argument cate_id stays null, and getDataBatch then sends no request.
            cate_id = arguments.getString("cate_id");
        }
        return R.layout.fragment_experience_item_list;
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
        // The adapter is given the same list the fragment fills, so changes to mExperienceBeans
        // are what it displays.
        mExperienceItemAdapter = new ExperienceItemAdapter(mActivity, mExperienceBeans);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(mLinearLayoutManager);
        recycler_view.setAdapter(mExperienceItemAdapter);
        // The empty view appears while the list holds no posts.
        mExperienceItemAdapter.setEmptyView(showNullDataView());
    }
    @Override
    protected void initData() {
        super.initData();
        getDataBatch();
    }
    private void addListener() {
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes showData clear the old rows before adding the new
                // ones.
                page=1;
                getDataBatch();
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page is taken from the last page shown, so a failed load-more is requested
                // again on the next attempt.
                page = loadedPage + 1;
                getDataBatch();
            }
        });

        mExperienceItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(!UserUtils.INSTANCE.isLogin()){
                    return;
                }
                clickMark=position;
                // The position is checked against the list before use, because a refresh may have
                // shrunk the list since the row was drawn.
                if(mExperienceBeans.size()>position&&mExperienceBeans.get(position)!=null){
                    ARouter.getInstance().build("/module_forum/ExperienceItemDetailsActivity")
                            .withSerializable("experienceBean",(Serializable) mExperienceBeans.get(position))
                            .withString("experience_id",mExperienceBeans.get(position).getId())
                            .navigation();
                }
            }
        });
    }
    private void getDataBatch() {
        if(cate_id==null){return;}
        mPresenter.getExperienceList(cate_id, keyword, is_collect, page, pageSize,is_iPad);
    }

    @Override
    public void showData(@NotNull ArrayList<ExperienceBean> list) {
        finishLoadData();
        // The page number is recorded only when data arrives, which is what load-more builds on.
        loadedPage = page;
        if (list.size() < pageSize) {
            smart_refresh.setEnableLoadMore(false);
        } else {
            smart_refresh.setEnableLoadMore(true);
        }
        // For example, a refresh that returns 10 posts leaves 10 rows, and a following page 2 with
        // 10 more brings the list to 20.
        if(page==1){
            mExperienceBeans.clear();
            mExperienceBeans.addAll(list);
        }else{
            mExperienceBeans.addAll(list);
        }
        // The same list instance the adapter was built with is handed back to it, so the adapter
        // redraws from the updated contents.
        mExperienceItemAdapter.setNewData(mExperienceBeans);
    }
    public void finishLoadData() {
        // Both spinners are stopped because showData cannot tell whether the request came from a
        // refresh or from load-more.
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddExperienceComment(String message) {
        if(message==null){return;}
        if (message.equals("comment_experience_add")) {
            // clickMark may point past the end of the list if it shrank after the tap, hence the
            // bounds check.
            if(mExperienceBeans.size()>clickMark&&mExperienceBeans.get(clickMark)!=null){
                // The count is stored as a string, so it is parsed, increased by one and stored
                // back: "5" becomes "6".
                mExperienceBeans.get(clickMark).
                        setComment_count((Integer.parseInt(
                                mExperienceBeans.get(clickMark).getComment_count())+1)+"");
                mExperienceItemAdapter.setData(clickMark,mExperienceBeans.get(clickMark));
            }
        }else if(message.equals("experience_collect")||message.equals("0")){
            is_collect = (String) SharedPreferencesUtil.getInstance().
                    getValue("experience_collect", "0");
            page=1;
            getDataBatch();
        }else if(message.equals("share_success")){
            page=1;
            getDataBatch();
        }else if(!StringUtils.isTrimEmpty(message)){
            // Only the rows are redrawn here; no new data is requested.
            if(message.equals("night_mode_change")){
                if(mExperienceItemAdapter!=null){
                    mExperienceItemAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    public void onConfigurationChanged(@Nullable Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Setting the same adapter again makes the RecyclerView drop its current row views and
        // bind them again for the new configuration.
        recycler_view.setAdapter(mExperienceItemAdapter);
    }
}
