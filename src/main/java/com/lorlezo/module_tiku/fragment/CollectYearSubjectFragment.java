/*
 * Lists the user's collected past-exam papers grouped by year and opens the answer card for a year
 * or for one unit inside it. The presenter fetches the groups for the current `like` value and
 * hands them back through showData, which fills the expandable adapter and toggles the empty-state
 * layout. The `update` flag makes onResume request data only until the first list has been
 * delivered. Clicks on groups and children build an Intent for TiKuAnswerCardActivity carrying the
 * year, `like` and fixed source and type codes.
 */
package com.lorlezo.module_tiku.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.YearItemBean;
import com.lorlezo.lib_model.bean.tiku.YearUnitBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardActivity;
import com.lorlezo.module_tiku.adapter.TiKuMyYearExpandAdapter;
import com.lorlezo.module_tiku.contract.CollectYearSubjectContract;
import com.lorlezo.module_tiku.helper.RecycleViewDivider;
import com.lorlezo.module_tiku.presenter.CollectYearSubjectPresenter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CollectYearSubjectFragment extends BasePresenterFragment<String, CollectYearSubjectContract.View, CollectYearSubjectContract.Presenter> implements CollectYearSubjectContract.View {

    private RecyclerView recyclerView;
    private RelativeLayout rl_null;
    private TiKuMyYearExpandAdapter adapter;
    private CollectYearSubjectPresenter mPresenter = new CollectYearSubjectPresenter();
    /**
     * Set in initData from TiKuHelper and passed unchanged to the presenter and to every Intent;
     * onResume sends whatever it holds at that moment.
     */
    private String like;
    /**
     * Starts true and only showData clears it, so once any list (even an empty one) arrives, later
     * resumes do not reload.
     */
    private boolean update = true;


    @NotNull
    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_collect_year_subject;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = mView.findViewById(R.id.recyclerView);
        rl_null = mView.findViewById(R.id.rl_null);
        // The adapter starts empty; showData later swaps in the real list with setNewData.
        List<MultiItemEntity> list = new ArrayList<>();
        adapter = new TiKuMyYearExpandAdapter(mActivity, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Only the divider colour depends on night mode; both branches draw a 0.8dp line converted
        // to pixels.
        if (TiKuHelper.INSTANCE.isNightMode()) {
            recyclerView.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.8f), mActivity.getResources().getColor(R.color.color_38404b)));
        } else {
            recyclerView.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.8f), mActivity.getResources().getColor(R.color.color_EAEAEA)));
        }

        recyclerView.setAdapter(adapter);
        // Fixed size and no nested scrolling, presumably so the list scrolls inside its parent;
        // item changes are not expected to resize the RecyclerView.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setListener(new TiKuMyYearExpandAdapter.Listener() {
            @Override
            public void onParentExpand(boolean b, int pos, YearItemBean o) {

            }

            @Override
            public void onChildClick(int pos, YearItemBean yearItemBean, YearUnitBean unitBean) {
                // A child row without its group or unit cannot build the extras, so the tap is
                // ignored.
                if (unitBean == null || yearItemBean == null) {
                    return;
                }

                Intent intent = new Intent(mActivity, TiKuAnswerCardActivity.class);
                intent.putExtra("year", yearItemBean.getYear());
                intent.putExtra("like", like);
                intent.putExtra("source_type", 3);
                intent.putExtra("type", 2);
                intent.putExtra("title", unitBean.getUnit_title());
                // Only the child path adds year_unit, which narrows the answer card to one unit;
                // the title comes from the unit.
                intent.putExtra("year_unit", unitBean.getUnit());

                startActivity(intent);
            }

            @Override
            public void onGroupClick(YearItemBean yearItemBean) {

                Intent intent = new Intent(mActivity, TiKuAnswerCardActivity.class);
                intent.putExtra("year", yearItemBean.getYear());
                intent.putExtra("like", like);
                intent.putExtra("source_type", 3);
                intent.putExtra("type", 2);
                intent.putExtra("title", yearItemBean.getYear());

                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        like = TiKuHelper.INSTANCE.getYears();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (update) {
            mPresenter.getData(like);
        }
    }

    @Override
    public void showData(@NotNull List<MultiItemEntity> list) {
        // Cleared before the list is applied, so a later onResume will not fetch again.
        update = false;
        adapter.setNewData(list);
        // A non-empty list shows the RecyclerView and hides rl_null; an empty list does the
        // opposite.
        if (list.size() > 0) {
            rl_null.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            rl_null.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }


}
