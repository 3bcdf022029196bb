/*
 * Shows a paged news list in a pull-to-refresh RecyclerView, fetching pages through the presenter
 * and drawing them with the adapter. initView finds the views and attaches listeners, and initData
 * asks for the first page. The refresh and load-more listeners change the shared page counter
 * before calling getDataBatch. Replies reach updateDataView, which either records the unlock flag
 * from a one-item probe or merges a page into list. updateDataViewError steps page back when a
 * load-more fails. onResume sends the probe again until an unlock is seen, and a tap on an item
 * opens either a goods detail screen or a web detail screen.
 */
package com.lorlezo.module_tiku.fragment;

import android.view.View;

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
import com.lorlezo.module_tiku.adapter.TiKuNewsTodayAdapter;
import com.lorlezo.module_tiku.contract.NewsTodayContract;
import com.lorlezo.module_tiku.helper.RecycleViewDivider;
import com.lorlezo.module_tiku.presenter.NewsTodayPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NewsTodayFragment extends BasePresenterFragment<String, NewsTodayContract.View, NewsTodayContract.Presenter> implements NewsTodayContract.View {
    /**
     * Created with the fragment and handed out by getPresenter so the base fragment can work with
     * it.
     */
    private NewsTodayPresenter mPresenter = new NewsTodayPresenter();
    private RecyclerView recyclerView;
    private TiKuNewsTodayAdapter adapter;
    private SmartRefreshLayout smart_refresh;
    /**
     * One-based page counter. Refresh resets it to 1, load-more raises it before the request, and
     * a failed load-more lowers it again.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Backing list handed to the adapter through setNewData; the click listener reads items from
     * it by position.
     */
    private List<InformationData> list = new ArrayList<>();
    /**
     * Passed to adapter.updateSearch each time a page arrives; nothing in this class assigns it
     * again.
     */
    private String searchContent = "";
    /**
     * 0 until the one-item probe reports an unlock. Once set to 1 it is never reset, so the unlock
     * check stops running.
     */
    private int is_unlock;

    @Override
    @NotNull
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_news_today;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = mView.findViewById(R.id.recyclerView);
        smart_refresh = mView.findViewById(R.id.smart_refresh);
        initRecyclerView();
        addListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the fragment, so the probe fires again each time while
        // is_unlock is still 0.
        getIsUnlock();
    }

    private void addListener() {
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page before the request makes updateDataView replace the list instead
                // of appending to it.
                page=1;
                getDataBatch();
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request, so if the request fails updateDataViewError lowers it
                // and the next load-more asks for the same page again.
                page++;
                getDataBatch();
            }
        });
    }

    private void initRecyclerView() {
        adapter = new TiKuNewsTodayAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Only an is_unlock of exactly "0" opens the shop detail, with service_id sent as
                // goods_id. Empty, blank or any other value opens the web detail screen.
                if (!StringUtils.isTrimEmpty(list.get(i).getIs_unlock())&&"0".equals(list.get(i).getIs_unlock())) {
                    ARouter.getInstance().build("/find/ShopDetailActivity")
                            .withString("goods_id", list.get(i).getService_id())
                            .withInt("is_shop", 1).navigation();
                } else {
                    ARouter.getInstance().build("/module_tiku/NewsDetailActivity")
                            .withString("web_view_title", "查看详情")
                            .withString("web_view_url", NightModeUtil.isNightMode()
                                    ? list.get(i).getUrl() + "&is_night=1" : list.get(i).getUrl()).navigation();
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The divider colour is picked once here, so a later night-mode switch does not recolour
        // existing dividers.
        if (TiKuHelper.INSTANCE.isNightMode()) {
            recyclerView.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL,
                    SizeUtils.dp2px(0.8f), mActivity.getResources().getColor(R.color.color_38404b)));
        } else {
            recyclerView.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL,
                    SizeUtils.dp2px(0.8f), mActivity.getResources().getColor(R.color.color_EAEAEA)));
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        getDataBatch();
    }


    private void getDataBatch() {
        // Always sends "" and "1" as the first two arguments; the unlock probe sends "2" instead.
        mPresenter.updateData("", "1", page, pageSize);
    }

    private void getIsUnlock() {
        if(is_unlock==0){
            // Type "2" with page 1 and size 1 asks for a single item. Its reply comes back with size
            // 1, which updateDataView handles in the unlock branch, so it leaves the list alone.
            mPresenter.updateData("", "2", 1, 1);
        }
    }

    @Override
    public void updateDataView(@NotNull ArrayList<InformationData> data, int type) {
        // Stops both the refresh and the load-more indicators, whichever one started the request.
        finishLoadData();
        if(data==null){
            data=new ArrayList<>();
        }
        // type is the page size the presenter passes back. Size 1 is the unlock probe, which only
        // updates the unlock flag from the first item and leaves the list alone.
        if(type==1){
            if(data.size()>0&&is_unlock==0){
                // If the first item reports anything other than "1", the flag stays 0 and the
                // probe runs again on the next onResume.
                is_unlock="1".equals(data.get(0).getIs_unlock())?1:0;
            }
            adapter.setIs_unlock(is_unlock);
            adapter.notifyDataSetChanged();
        }else{
            // Load-more turns off when fewer items arrive than the page size asked for.
            if (data.size()<type){
                // Example: with type 20 and 12 items returned, 12 < 20, so load-more turns off. A
                // full page of 20 turns it back on.
                smart_refresh.setEnableLoadMore(false);
            }else{
                smart_refresh.setEnableLoadMore(true);
            }
            // Page 1 replaces the list and later pages append. A failed load-more steps page
            // back.
            if (page == 1) {
                list.clear();
                list.addAll(data);
            } else {
                list.addAll(data);
            }
            adapter.setIs_unlock(is_unlock);
            adapter.updateSearch(searchContent,getContext());
            // The same list object is passed in each time, so the adapter and the click listener
            // see the same items.
            adapter.setNewData(list);
        }

    }

    @Override
    public void updateDataViewError() {
        // The check only covers a load-more past page 1, so a failed refresh or a failed first
        // page leaves page at 1.
        if (smart_refresh.isLoading() && page > 1) {
            page--;
        }
        finishLoadData();
        ToastUtils.showShort("连接失败，请稍后重试");
    }


    public void finishLoadData() {
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
    }
}
