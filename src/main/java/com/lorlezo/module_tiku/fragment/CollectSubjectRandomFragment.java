/*
 * Shows the user's collected questions as an expandable list of chapters and sub-chapters,
 * filtered by the year selection read from TiKuHelper, and opens the answer card for a tapped
 * sub-chapter. It uses the same layout and contract as CollectSubjectMatterFragment, but fetches
 * through CollectSubjectRandomPresenter and sends source_type 7. On each resume it requests data
 * only while the update flag is set; showData hands the result to TiKuMySubjectExpandAdapter and
 * clears the flag. A year change or an opened sub-chapter sets the flag again.
 */
package com.lorlezo.module_tiku.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.SubjectItemBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardActivity;
import com.lorlezo.module_tiku.adapter.TiKuMySubjectExpandAdapter;
import com.lorlezo.module_tiku.contract.CollectSubjectMatterContract;
import com.lorlezo.module_tiku.presenter.CollectSubjectRandomPresenter;
import com.lorlezo.module_tiku.widget.SuperExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CollectSubjectRandomFragment extends BasePresenterFragment<String, CollectSubjectMatterContract.View, CollectSubjectMatterContract.Presenter> implements CollectSubjectMatterContract.View {
    private CollectSubjectRandomPresenter mPresenter = new CollectSubjectRandomPresenter();
    private SuperExpandableListView ex_list_view;
    private TiKuMySubjectExpandAdapter adapter;
    /**
     * Year selection string, sent to the presenter and forwarded to the answer card as the "like"
     * extra so both use the same filter.
     */
    private String like;
    private RelativeLayout rl_null;
    /**
     * Starts empty so the adapter has a list before any data arrives; showData replaces the
     * reference.
     */
    private List<SubjectItemBean> list = new ArrayList<>();

    /**
     * Starts true so the first onResume always requests data; only showData clears it.
     */
    private boolean update = true;

    @Override
    public IPresenter<CollectSubjectMatterContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_old_collect_subject_matter;
    }

    @Override
    protected void initView() {
        super.initView();
        ex_list_view = mView.findViewById(R.id.ex_list_view);
        rl_null = mView.findViewById(R.id.rl_null);
        TiKuHelper.INSTANCE.setDivider(ex_list_view);

        ex_list_view.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // 同时只保留一个展开的分组
                for (int j = 0; j < adapter.getGroupCount(); j++) {
                    if (j != i) {
                        ex_list_view.collapseGroup(j);
                    }
                }
            }
        });
        ex_list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A group whose getNumber() is 0 or less ignores the tap, so an empty chapter can
                // never open; otherwise the tap toggles the group, and expandGroup with false
                // skips the animation.
                if (((SubjectItemBean) adapter.getGroup(groupPosition)).getNumber() > 0) {
                    if (parent.isGroupExpanded(groupPosition)) {
                        parent.collapseGroup(groupPosition);
                    } else {
                        parent.expandGroup(groupPosition, false);
                    }
                }
                // Returning true consumes the click so the list's built-in toggle does not run as
                // well and undo the toggle made above.
                return true;
            }
        });

        ex_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only a SubjectItemBean child with a positive count opens the answer card; any
                // other child tap does nothing.
                if (adapter.getChild(groupPosition, childPosition) != null && adapter.getChild(groupPosition, childPosition) instanceof SubjectItemBean && ((SubjectItemBean) adapter.getChild(groupPosition, childPosition)).getNumber() > 0) {
                    // Set before leaving so the next onResume reloads, picking up changes made on
                    // the answer card.
                    update = true;
                    Intent intent = new Intent(mActivity, TiKuAnswerCardActivity.class);
                    // The group supplies the chapter title and parent id; the child supplies its
                    // own id and title.
                    intent.putExtra("chapterTitle", ((SubjectItemBean) adapter.getGroup(groupPosition)).getTitle());
                    intent.putExtra("chapter_id", ((SubjectItemBean) adapter.getChild(groupPosition, childPosition)).getChapter_id());
                    intent.putExtra("chapter_parent_id", ((SubjectItemBean) adapter.getGroup(groupPosition)).getChapter_id());
                    intent.putExtra("like", like);
                    intent.putExtra("type", 2);
                    // This value, 7 here against 1 in CollectSubjectMatterFragment, is the only
                    // extra that differs between the two fragments.
                    intent.putExtra("source_type", 7);
                    intent.putExtra("title", ((SubjectItemBean) adapter.getChild(groupPosition, childPosition)).getTitle());
                    startActivity(intent);
                }
                return false;
            }

        });
        // Built after the listeners are registered; they read the adapter field only when a tap
        // arrives, by which time it is assigned.
        adapter = new TiKuMySubjectExpandAdapter(mActivity, list);
        ex_list_view.setAdapter(adapter);
        adapter.setOnDataChangeListener(new TiKuMySubjectExpandAdapter.OnDataChangeListener() {
            @Override
            public void onDataChange(boolean empty) {
                // The two views are always switched together, so after each report exactly one of
                // the list and the placeholder is visible.
                if (empty) {
                    ex_list_view.setVisibility(View.GONE);
                    rl_null.setVisibility(View.VISIBLE);
                } else {
                    ex_list_view.setVisibility(View.VISIBLE);
                    rl_null.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Read here and again on each resume, so a later change of year selection is picked up
        // by this fragment.
        like = TiKuHelper.INSTANCE.getYearsByLike();
    }

    @Override
    public void onResume() {
        super.onResume();
        String currentLike = TiKuHelper.INSTANCE.getYearsByLike();
        // TextUtils.equals treats two nulls as equal, so a selection that stays unset does not
        // force a reload.
        if (!TextUtils.equals(currentLike, like)) {
            update = true;
        }
        like = currentLike;
        // Skips the request when data is loaded and the year is unchanged, for example after
        // returning from an unrelated screen.
        if (update) {
            mPresenter.getData(like);
        }
    }

    @Override
    public void showData(@NotNull List<SubjectItemBean> data) {
        // A null list leaves update true, so the next resume asks again.
        if (data != null) {
            update = false;
            // The list is kept as given; it is only read afterwards, never added to.
            list = data;
            // The adapter gets the new list, then notifyDataSetChanged redraws the groups with the
            // new counts.
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
    }
}
