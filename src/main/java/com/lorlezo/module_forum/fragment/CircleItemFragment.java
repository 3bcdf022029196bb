/*
 * Shows one category's circle posts as a paged list beneath a separate list of pinned posts,
 * fetching through a presenter and drawing the results in the contract's view callbacks.
 * initLayoutId reads the collect flag and category id, initView binds the views and adapters, and
 * initData sends the first request. Pull-to-refresh, load-more, deletions and events all call
 * getDataBatch with the shared page counter, and showData replaces or appends rows depending on
 * whether page is 1. Icon results find their row through the mark field, which is set when the
 * click happens. Scrolling the NestedScrollView posts edit-button and search visibility flags to a
 * ViewModel shared with the activity.
 */
package com.lorlezo.module_forum.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorlezo.lib_model.adapter.CircleMutiItemAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean;
import com.lorlezo.lib_model.bean.Forum.CircleBean;
import com.lorlezo.lib_model.help.DialogHelper;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.adapter.CircleItemTopAdapter;
import com.lorlezo.module_forum.presenter.CircleItemPresenter;
import com.lorlezo.module_forum.viewmodel.ForumViewModel;
import com.lorlezo.module_my.contract.CircleItemContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The presenter's results come back through showData, showDataFail, showDataIcon and
 * showDataDelCircle.
 */
public class CircleItemFragment
        extends BasePresenterFragment<String, CircleItemContract.View, CircleItemContract.Presenter>
        implements CircleItemContract.View {

    /**
     * Created with the field and handed to the base class by getPresenter; every request in this
     * class goes through this one instance.
     */
    CircleItemPresenter mPresenter = new CircleItemPresenter();
    private RecyclerView recycler_view;
    private RecyclerView recycler_view_top;
    private NestedScrollView scrollView;

    private SmartRefreshLayout smart_refresh;
    private CircleMutiItemAdapter mCircleItemAdapter;

    private CircleItemTopAdapter mCircleItemTopAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list of the main adapter; click positions and mark are used as indexes into it.
     */
    private List<CircleBean.ListBean> mCircleBeans = new ArrayList<>();
    /**
     * Holds the pinned items from the last response that had any, for the top-list click handler.
     */
    private List<CircleBean.TopListBean> mTopCircleBeans = new ArrayList<>();
    private String keyword = "";
    /**
     * Read from shared preferences under "circle_collect" with "0" as the default and sent with
     * every request; when it is "1", an un-collect reloads the list from page 1.
     */
    private String is_collect = "0";
    /**
     * Stays null when the fragment has no arguments, and getDataBatch then sends nothing.
     */
    private String cate_id;
    /**
     * One-based page index: page 1 replaces the list in showData, while higher pages append to it.
     */
    private int page = 1;
    /**
     * Also the threshold in showData: a page with fewer than 10 items turns load-more off.
     */
    private int pageSize = 10;
    /**
     * Row index of the last clicked item or icon, which setShowIcon reads when the asynchronous
     * result arrives.
     */
    private int mark;
    private String author_id = "0";
    /**
     * Remembers whether search was last told to show, so the ViewModel is posted to only when that
     * state flips.
     */
    boolean scrollOnePage = false;
    /**
     * True only while a load-more request is outstanding, so showDataFail can tell a failed
     * load-more from a failed refresh.
     */
    private boolean loadingMore = false;

    private ForumViewModel forumViewModel;

    /**
     * Stores cate_id in the arguments Bundle so it survives fragment re-creation; initLayoutId
     * reads it back.
     */
    public static com.lorlezo.module_forum.fragment.CircleItemFragment getInstance(
            String cate_id) {
        com.lorlezo.module_forum.fragment.CircleItemFragment fragment =
                new com.lorlezo.module_forum.fragment.CircleItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate_id", cate_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NotNull
    @Override
    public IPresenter<CircleItemContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        // The stored preference is cast to String, so a value saved under another type would throw
        // ClassCastException here.
        is_collect = (String) SharedPreferencesUtil.getInstance().getValue("circle_collect", "0");
        Bundle arguments = getArguments();
        if (arguments != null) {
            cate_id = arguments.getString("cate_id");
        }
        return R.layout.fragment_circle_item_list;
    }

    @Override
    protected void initView() {
        // Scoped to the activity, so any other component using the same activity's ViewModel sees
        // the flags this fragment posts.
        forumViewModel =
                new ViewModelProvider(mActivity).get(ForumViewModel.class);
        super.initView();
        smart_refresh = mView.findViewById(R.id.smart_refresh);
        recycler_view = mView.findViewById(R.id.recycler_view);
        recycler_view_top = mView.findViewById(R.id.recycler_view_top);
        scrollView = (NestedScrollView) mView.findViewById(R.id.scrollView);
        initRecyclerView();
        initRecyclerTopView();
        addListener();
    }

    private void initRecyclerView() {
        // Starts empty; showData later gives it mCircleBeans through setNewData.
        mCircleItemAdapter = new CircleMutiItemAdapter(mActivity, new ArrayList<>());
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(mCircleItemAdapter);
        // Nested scrolling is turned off so the list moves with the enclosing NestedScrollView,
        // whose listener drives the search and edit-button flags.
        recycler_view.setNestedScrollingEnabled(false);
        // Shown when the adapter has no rows, for example after a page-1 response with an empty
        // list.
        mCircleItemAdapter.setEmptyView(showNullDataView());
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initRecyclerTopView() {
        mCircleItemTopAdapter = new CircleItemTopAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycler_view_top.setLayoutManager(manager);
        recycler_view_top.setAdapter(mCircleItemTopAdapter);
        // Same as the main list: the pinned rows scroll with the outer NestedScrollView.
        recycler_view_top.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // The first request uses page 1 from the field initializer.
        getDataBatch();
    }

    private void addListener() {
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes showData clear the old rows before adding new ones.
                page = 1;
                getDataBatch();
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request and is rolled back if the request fails.
                page++;
                loadingMore = true;
                getDataBatch();
            }
        });
        mCircleItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NotNull BaseQuickAdapter adapter, @NotNull View view,
                    int position) {
                // Clicks from users who are not logged in are ignored.
                if (!UserUtils.Companion.isLogin()) {
                    return;
                }
                mark = position;
                // The size and null checks skip positions that mCircleBeans does not hold.
                if (mCircleBeans.size() > position && mCircleBeans.get(position) != null) {
                    ARouter.getInstance().build("/module_forum/CircleItemDetailsActivity")
                            .withString("circle_id", mCircleBeans.get(position).getId())
                            .navigation();
                }
            }
        });
        mCircleItemAdapter.setCircleItemCallBack(new CircleMutiItemAdapter.CircleItemCallBack() {
            @Override
            public void onAvatarClick(CircleBean.ListBean item, String is_from) {
                if (!UserUtils.Companion.isLogin()) {
                    return;
                }
                ARouter.getInstance().build("/module_forum/PersonalHomePageActivity")
                        .withString("user_id", item.getAuthor_id())
                        .withString("avatar", item.getAvatar())
                        .navigation();
            }

            @Override
            public void onDiggClick(String circle_id, int position,
                    CircleMutiItemAdapter.OnDiggClickLis diggClickLis) {
                // diggClickLis is handed unchanged to the presenter along with the
                // "circle_give_up" type.
                itemOnClickIcon(circle_id, "circle_give_up", position, diggClickLis);
            }

            @Override
            public void onDeleteClick(String circle_id, int postion) {
                // Deleting asks for confirmation first; the list reloads only after
                // showDataDelCircle sees code "200".
                showDeleteDialog(circle_id);
            }

            @Override
            public void onToupiaoOptionSelect(String toupiao_id, int position) {

            }

        });
        mCircleItemTopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NotNull BaseQuickAdapter adapter, @NotNull View view,
                    int position) {
                if (!UserUtils.Companion.isLogin()) {
                    return;
                }
                if (mTopCircleBeans.size() > position && mTopCircleBeans.get(position) != null) {
                    // Top items are converted into list beans to read the circle id
                    Gson gson = new Gson();
                    // The JSON round trip copies each field whose JSON name matches in both bean
                    // types; fields with no match keep their defaults.
                    CircleBean.ListBean listBean = gson.fromJson(
                            gson.toJson(mTopCircleBeans.get(position)),
                            CircleBean.ListBean.class
                    );
                    if (listBean != null) {
                        ARouter.getInstance()
                                .build("/module_forum/CircleItemDetailsActivity")
                                .withString("circle_id", listBean.getId())
                                .navigation();
                    }
                }
            }
        });
        ScreenUtils.getAppScreenHeight();
        scrollView.setOnScrollChangeListener(
                new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(
                            NestedScrollView scrollView,
                            int scrollX,
                            int scrollY,
                            int oldScrollX,
                            int oldScrollY) {
                        // 向下滚动，滑动距离大于0
                        if (scrollY > oldScrollY) {
                            // postValue can be called from any thread, and if several posts come
                            // before the main thread runs, only the last value is delivered.
                            forumViewModel.getShowEditButton().postValue(true);
                        }
                        // 向上滚动，滑动距离小于0
                        if (scrollY < oldScrollY) {
                            forumViewModel.getShowEditButton().postValue(false);
                        }
                        // scrolly is positive when the content moves back up. Example: scrollY
                        // going from 100 to 130 gives -30, which is below -10, so search is shown
                        // once; going from 130 to 100 gives 30, which is above 20, so it is
                        // hidden. Moves between -10 and 20 change nothing.
                        int scrolly = oldScrollY - scrollY;
                        if (scrolly > 20) {
                            if (scrollOnePage) {
                                forumViewModel.getShowSearch().postValue(false);
                                scrollOnePage = false;
                            }
                        } else if (scrolly < -10) {
                            if (!scrollOnePage) {
                                forumViewModel.getShowSearch().postValue(true);
                                scrollOnePage = true;
                            }
                        }
                    }
                }
        );
    }

    private void getDataBatch() {
        // With a null cate_id no request goes out, and page keeps whatever value the caller set.
        if (cate_id != null) {
            mPresenter.getCircleList(cate_id, keyword, is_collect, page, pageSize, author_id);
        }
    }

    @Override
    public void showData(@NotNull BaseObjectDto<CircleBean> response) {
        // Ends both spinners, whichever one started this load.
        finishLoadData();
        loadingMore = false;
        if (response != null && response.getData() != null) {
            if (response.getData().getList() != null) {
                // Example: with pageSize 10, a page of 7 items turns load-more off; exactly 10
                // leaves it on, and the next page then decides.
                if (response.getData().getList().size() < pageSize) {
                    smart_refresh.setEnableLoadMore(false);
                } else {
                    smart_refresh.setEnableLoadMore(true);
                }
                if (page == 1) {
                    mCircleBeans.clear();
                    mCircleBeans.addAll(response.getData().getList());
                } else {
                    mCircleBeans.addAll(response.getData().getList());
                }
                // Every row, old and new, is given item type 2, so the multi-item adapter uses a
                // single view type for the whole list.
                for (CircleBean.ListBean listBean : mCircleBeans) {
                    listBean.setItemType(2);
                }
                // Passes the backing list itself, so later changes to mCircleBeans are what the
                // adapter reads.
                mCircleItemAdapter.setNewData(mCircleBeans);
            }
            // Checked on every response, load-more pages included, so a page with no pinned items
            // hides the top list.
            if (response.getData().getTop_list() != null
                    && response.getData().getTop_list().size() > 0) {
                recycler_view_top.setVisibility(View.VISIBLE);
                mTopCircleBeans.clear();
                mTopCircleBeans.addAll(response.getData().getTop_list());
                // The adapter gets the response list, while mTopCircleBeans holds its own list of
                // the same elements.
                mCircleItemTopAdapter.setNewData(response.getData().getTop_list());
            } else {
                recycler_view_top.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called first by both showData and showDataFail, so the spinners stop whether the request
     * succeeds or fails.
     */
    public void finishLoadData() {
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
    }

    @Override
    public void showDataFail(@NotNull String message) {
        finishLoadData();
        // Example: if page 2 fails, page goes back to 1, so the next load-more asks for page 2
        // again; a failed page-1 refresh leaves page alone.
        if (loadingMore && page > 1) {
            page--;
        }
        loadingMore = false;
    }

    @Override
    public void showQuestionList(@NotNull ArrayList<AnswerQuestionDetailsBean> list) {
    }

    public void itemOnClickIcon(String circle_id, String type, int position,
            CircleMutiItemAdapter.OnDiggClickLis diggClickLis) {
        if (!UserUtils.Companion.isLogin()) {
            return;
        }
        if (type == null || circle_id == null) {
            return;
        }
        // mark is stored before the request so showDataIcon can find the row when the answer
        // arrives.
        mark = position;
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("circle_id", circle_id);
        mPresenter.getCircleIcon(hashMap, type,diggClickLis);
    }

    @Override
    public void showDataIcon(@NotNull String code, @NotNull String type) {
        // Guards against null, even though the parameters are annotated not-null.
        if (type == null || code == null) {
            return;
        }
        // Only "200" counts as success; any other code shows a toast and leaves the row unchanged.
        if (code.equals("200")) {
            if (mCircleBeans.size() > mark && mCircleBeans.get(mark) != null) {
                setShowIcon(type);
            }
        } else {
            ToastUtils.showLong("操作失败");
        }
    }

    @Override
    public void showDig(@NotNull String is_dig) {

    }

    /**
     * Handles two types: "circle_collection" toggles is_coll and adjusts the count, and
     * "comment_circle_add" adds one comment; any other type leaves the row alone. Example: is_coll
     * "0" with count "4" becomes "1" and "5". Counts are stored as strings, so a non-numeric count
     * makes parseInt throw NumberFormatException.
     */
    private void setShowIcon(String type) {
        if (mCircleBeans.size() > mark && mCircleBeans.get(mark) != null) {
            if (type.equals("circle_collection")) {
                if (mCircleBeans.get(mark).getIs_coll().equals("0")) {
                    mCircleBeans.get(mark).setIs_coll("1");
                    mCircleBeans.get(mark).setCollection_count(
                            (Integer.parseInt(mCircleBeans.get(mark).getCollection_count()) + 1)
                                    + "");
                } else {
                    mCircleBeans.get(mark).setIs_coll("0");
                    // An un-collect never takes the count below 0.
                    if (Integer.parseInt(mCircleBeans.get(mark).getCollection_count()) > 0) {
                        mCircleBeans.get(mark).setCollection_count(
                                (Integer.parseInt(mCircleBeans.get(mark).getCollection_count())
                                        - 1) + "");
                    }
                    // When is_collect is "1", the list is also reloaded from page 1 so it is
                    // rebuilt from the server.
                    if (is_collect != null && is_collect.equals("1")) {
                        page = 1;
                        getDataBatch();
                    }
                }
                // Replaces only the row at mark instead of redrawing the whole list.
                mCircleItemAdapter.setData(mark, mCircleBeans.get(mark));
            } else if (type.equals("comment_circle_add")) {
                mCircleBeans.get(mark).setComment_count(
                        (Integer.parseInt(mCircleBeans.get(mark).getComment_count()) + 1) + "");
                mCircleItemAdapter.setData(mark, mCircleBeans.get(mark));
            }
        }
    }


    @Override
    public void showDataDelCircle(@NotNull String code) {
        if (code == null) {
            return;
        }
        if (code.equals("200")) {
            ToastUtils.showLong("删除成功");
            // Reloads from page 1 so the deleted post drops out when the list is replaced.
            page = 1;
            getDataBatch();
        } else {
            ToastUtils.showLong("删除失败");
        }
    }

    @SuppressLint("CheckResult")
    private void showDeleteDialog(String circle_id) {
        // The callback returns null to meet the listener's return type; the request runs only when
        // isConfirm is true.
        DialogHelper.INSTANCE.showDialog(mActivity, "是否确认删除此帖子?", "取消", "确定", (isConfirm) -> {
            if (isConfirm) {
                HashMap<String, String> params = new HashMap();
                // A null circle_id still sends the delete request, but with empty parameters.
                if (circle_id != null) {
                    params.put("circle_id", circle_id);
                }
                mPresenter.delCircle(params);
            }
            return null;
        });
    }

    /**
     * Only the two circle-detail messages start a reload; every other message is ignored.
     */
    @Override
    public void receiveEvent(@NotNull String eventMsg) {
        // Reloads from page 1, so the page 1 branch replaces the list.
        if (eventMsg.equals("refresh_circle_detail_del") || eventMsg.equals(
                "refresh_circle_detail_add")) {
            page = 1;
            getDataBatch();
        }
    }

    @Override
    public void onConfigurationChanged(@Nullable Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws every row after a configuration change, such as a rotation.
        mCircleItemAdapter.notifyDataSetChanged();
    }
}
