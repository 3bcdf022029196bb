/*
 * FollowPage pages through the followed users with a 1-based page counter. A refresh resets the
 * counter to 1 and replaces the list, while a load-more requests the current page and appends.
 * Each non-empty response advances the counter. Requests run on the io scheduler, are observed on
 * the main thread, and are held in a CompositeDisposable that is cleared when the view is
 * destroyed. FollowAdapter binds each MyFollowData row and attaches a MyFollowClickListener built
 * from the item.
 */
package com.lorlezo.module_my.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_model.base.fragment.BaseFragment;
import com.lorlezo.lib_model.bean.personal.MyFollowData;
import com.lorlezo.lib_model.help.GlideHelp;
import com.lorlezo.lib_model.help.WebManager;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.module_my.R;
import com.lorlezo.module_my.adapter.MyFollowClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.jetbrains.annotations.NotNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的关注: the users I follow, 20 a page; a row opens that user's home page.
 */
@Route(path = "/my/MyFollowActivity")
public class MyFollowActivity extends BaseFragmentActivity {

    private FollowPage fragment = new FollowPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("我的关注");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }

    /** The follow list with pull to refresh and load more. */
    public static class FollowPage extends BaseFragment {

        private static final int PAGE_SIZE = 20;
        private final FollowAdapter adapter = new FollowAdapter();
        /**
         * Collects every request's subscription so onDestroyView can stop results from arriving
         * after the views are gone.
         */
        private final CompositeDisposable disposables = new CompositeDisposable();
        private SmartRefreshLayout refreshLayout;
        /**
         * Next page to request; it starts at 1 and only moves forward on a non-empty response.
         */
        private int page = 1;

        @Override
        public int initLayoutId() {
            return R.layout.fragment_my_follow;
        }

        @Override
        protected void initView() {
            RecyclerView recyclerView = requireView().findViewById(R.id.my_follow_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(getMActivity()));
            recyclerView.setAdapter(adapter);
            // Shown by the adapter when the list has no rows, for example after a refresh that
            // returns an empty page.
            adapter.setEmptyView(getLayoutInflater().inflate(R.layout.null_data, null));
            refreshLayout = requireView().findViewById(R.id.my_follow_refresh);
            refreshLayout.setOnRefreshListener(layout -> load(true));
            refreshLayout.setOnLoadMoreListener(layout -> load(false));
            // The initial load uses the refresh path, so the first page replaces any earlier data.
            load(true);
        }

        private void load(boolean first) {
            if (first) {
                // Resetting before the request means a refresh always asks for page 1, even after
                // several load-mores.
                page = 1;
            }
            disposables.add(AllModelSingleton.INSTANCE.getMainModel().getMyFollow(String.valueOf(page), String.valueOf(PAGE_SIZE))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dto -> {
                        if (first) {
                            adapter.setNewData(dto.getData());
                            refreshLayout.finishRefresh();
                        } else {
                            adapter.addData(dto.getData());
                            refreshLayout.finishLoadMore();
                        }
                        // An empty page leaves the counter unchanged, so the next load-more asks
                        // for the same page again. Example: pages 1 and 2 return rows and page 3
                        // returns none, so page stays 3.
                        if (!dto.getData().isEmpty()) {
                            page++;
                        }
                    }, e -> {
                        // Both finish calls run because the handler does not track which gesture
                        // started the request, so whichever indicator is active stops.
                        ToastUtils.showShort(WebManager.INSTANCE.setThrowable(e));
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }));
        }

        @Override
        public void onDestroyView() {
            // clear disposes the current subscriptions but leaves the container usable, so a
            // recreated view can add new requests.
            disposables.clear();
            super.onDestroyView();
        }
    }

    static class FollowAdapter extends BaseQuickAdapter<MyFollowData, BaseViewHolder> {
        FollowAdapter() {
            super(R.layout.adapter_my_follow);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MyFollowData item) {
            // Null items are bound as empty text and a null image source.
            helper.setText(R.id.my_follow_name, item == null ? "" : item.getNickname());
            helper.setText(R.id.my_follow_school, item == null ? "" : item.getColleges_name());
            Glide.with(mContext).load(item == null ? null : item.getAvatar())
                    .apply(GlideHelp.INSTANCE.defaultOptions())
                    .into((ImageView) helper.getView(R.id.my_follow_avatar));
            helper.itemView.setOnClickListener(new MyFollowClickListener(item));
        }
    }
}
