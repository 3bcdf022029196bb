/*
 * Lists what the presenter returns for the current like value as a two-level expandable list:
 * parent rows with child rows beneath. Each time the fragment resumes, it re-reads like from
 * TiKuHelper and asks the presenter for data. The presenter answers through showData, which
 * rebuilds the adapter's rows. Tapping a child row opens TiKuAnswerCardActivity for that child and
 * its parent, passing the same like value that was used for the load.
 */
package com.lorlezo.module_tiku.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.SubjectItemBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardActivity;
import com.lorlezo.module_tiku.adapter.TiKuMyWrongSubjectExpandAdapter;
import com.lorlezo.module_tiku.contract.TiKuMyWrongRandomSubjectContract;
import com.lorlezo.module_tiku.helper.RecycleViewDivider;
import com.lorlezo.module_tiku.presenter.TiKuMyWrongRandomSubjectPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TiKuMyWrongRandomSubjectFragment extends BasePresenterFragment<String, TiKuMyWrongRandomSubjectContract.View, TiKuMyWrongRandomSubjectContract.Presenter> implements TiKuMyWrongRandomSubjectContract.View {
    private TiKuMyWrongRandomSubjectPresenter mPresenter = new TiKuMyWrongRandomSubjectPresenter();
    private TiKuMyWrongSubjectExpandAdapter adapter;
    private int currentExpandPosition = -1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Refreshed in initData and again on every onResume. The value goes both to the presenter and
     * into each child click, so the list and the opened answer card use the same value.
     */
    private String like;
    private List<SubjectItemBean> list = new ArrayList<>();


    public static TiKuMyWrongRandomSubjectFragment getInstance(int position) {
        TiKuMyWrongRandomSubjectFragment fragment = new TiKuMyWrongRandomSubjectFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NotNull
    @Override
    public IPresenter<TiKuMyWrongRandomSubjectContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_collect_subject_matter;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = mView.findViewById(R.id.recyclerView);
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        // Load-more is switched off up front. Rows arrive only through showData, which replaces
        // all of them at once.
        refreshLayout.finishLoadMoreWithNoMoreData();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The divider is a 0.8 dp line, and its color resource is picked by night mode.
        if (TiKuHelper.INSTANCE.isNightMode()) {
            recyclerView.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL
                    , SizeUtils.dp2px(0.8f), mActivity.getResources().getColor(R.color.color_38404b)));
        } else {
            recyclerView.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL
                    , SizeUtils.dp2px(0.8f), mActivity.getResources().getColor(R.color.color_EAEAEA)));
        }
        // Starts empty; showData later replaces the contents through setNewData.
        adapter = new TiKuMyWrongSubjectExpandAdapter(mActivity, new ArrayList<SubjectItemBean>());
        recyclerView.setAdapter(adapter);

        adapter.setListener(new TiKuMyWrongSubjectExpandAdapter.Listener() {
            @Override
            public void onChildClick(int position, SubjectItemBean parents, SubjectItemBean child) {
                // chapterTitle and chapter_parent_id come from the parent row, while chapter_id
                // and title come from the tapped child. source_type 7 is the one extra that
                // differs from the subject-matter list, which sends 1; type is 1 in both.
                Intent intent = new Intent(mActivity, TiKuAnswerCardActivity.class);
                intent.putExtra("chapterTitle", parents.getTitle());
                intent.putExtra("chapter_id", child.getChapter_id());
                intent.putExtra("chapter_parent_id", parents.getChapter_id());
                intent.putExtra("like", like);
                intent.putExtra("type", 1);
                intent.putExtra("source_type", 7);
                intent.putExtra("title", child.getTitle());
                startActivity(intent);
            }

            @Override
            public void onParentExpand(boolean isExpanded, int position, SubjectItemBean parent) {
            }
        });

        recyclerView.setHasFixedSize(true);
        // The adapter shows this view whenever it has no rows, for example after the presenter
        // returns an empty list.
        adapter.setEmptyView(showLogoNullDataView("暂无记录"));
    }

    @Override
    protected void initData() {
        super.initData();
        like = TiKuHelper.INSTANCE.getYearsByLike();
    }

    /**
     * Reloads each time the fragment resumes, not only once, so the list is fetched again when the
     * user comes back from the answer card.
     */
    @Override
    public void onResume() {
        LogUtils.i("onResume");
        super.onResume();
        like = TiKuHelper.INSTANCE.getYearsByLike();
        mPresenter.getData(like);
    }

    @Override
    public void showData(List<SubjectItemBean> list) {
        if (list != null) {
            this.list = list;
            // Only parents go into the top-level list; children are attached to their parent
            // through addSubItem and appear only through expansion. Example: two parents, the
            // first with three entries in getTwoList, give two top-level rows, and the first
            // parent holds three sub-items.
            List<SubjectItemBean> bean_list = new ArrayList<>();
            for (SubjectItemBean parent : list) {
                // 0 marks a parent row, 1 a child row
                parent.setType(0);
                bean_list.add(parent);
                if (parent.getTwoList() != null && parent.getTwoList().size() > 0) {
                    for (SubjectItemBean child : parent.getTwoList()) {
                        child.setType(1);
                        // Level 1 marks the child depth for the expandable adapter; parents keep
                        // whatever level they already had.
                        child.setLevel(1);
                        parent.addSubItem(child);
                    }
                }
            }
            adapter.setNewData(bean_list);
        }
    }

}
