/*
 * Shows the per-subject score breakdown as an expandable list in which at most one group is open.
 * getInstance puts the source type and title into the arguments bundle, but writes the item list
 * to SharedPreferencesUtil under a fixed key. onCreateView reads the list back before calling the
 * base onCreateView; initView then wires the list view, and initData attaches the adapter. Tapping
 * a child that is a TiKuScoreTypeItemBean puts that item's questions and answers into
 * QuestionConstants and opens the answer-card activity with the same title and source type.
 */
package com.lorlezo.module_tiku.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.TiKuScoreSubjectItemBean;
import com.lorlezo.lib_model.bean.tiku.TiKuScoreTypeItemBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardRandomActivity;
import com.lorlezo.module_tiku.adapter.TiKuScoreExpandAdapter;
import com.lorlezo.module_tiku.contract.TiKuScoreContract;
import com.lorlezo.module_tiku.presenter.TiKuScorePresenter;
import com.lorlezo.module_tiku.widget.SuperExpandableListView;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TiKuScoreSubjectFragment extends BasePresenterFragment<String, TiKuScoreContract.View, TiKuScoreContract.Presenter> implements TiKuScoreContract.View {

    @NotNull
    @Override
    public IPresenter<TiKuScoreContract.View> getPresenter() {
        return mPresenter;
    }

    private TiKuScorePresenter mPresenter = new TiKuScorePresenter();
    private  String title;
    private int source_type;
    private TiKuScoreExpandAdapter adapter;
    private SuperExpandableListView ex_list_view;
    private List<TiKuScoreSubjectItemBean> list;

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_score_subject;
    }

    public static TiKuScoreSubjectFragment getInstance(int source_type, String title, List<TiKuScoreSubjectItemBean> list) {
        TiKuScoreSubjectFragment fragment = new TiKuScoreSubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("source_type",source_type);
        bundle.putString("title",title);
        // The key is shared by every instance, so a fragment reads whatever list the latest
        // getInstance call stored.
        SharedPreferencesUtil.getInstance().putObject("TiKuScoreSubjectItemBeanList", (Serializable) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments, title and list stay null and source_type stays 0.
        if (bundle != null) {
            title = bundle.getString("title");
            source_type =bundle.getInt("source_type");
            list= (List<TiKuScoreSubjectItemBean>) SharedPreferencesUtil.getInstance().getObject("TiKuScoreSubjectItemBeanList");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    protected void initView() {
        super.initView();
        ex_list_view = mView.findViewById(R.id.ex_list_view);
        TiKuHelper.INSTANCE.setDivider(ex_list_view);
        // Expanding a group collapses every other group, so only one stays open.
        ex_list_view.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != groupPosition) {
                        ex_list_view.collapseGroup(i);
                    }
                }
            }
        });
        ex_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only children that are TiKuScoreTypeItemBean start the answer card; other
                // children do nothing. Returning false leaves the click unmarked as handled.
                if (adapter.getChild(groupPosition, childPosition)!= null && adapter.getChild(groupPosition, childPosition) instanceof TiKuScoreTypeItemBean) {
                    QuestionConstants.setQuestionList(((TiKuScoreTypeItemBean)adapter.getChild(groupPosition, childPosition)).getQuestionBeanList());
                    QuestionConstants.setUserAnswerBean(((TiKuScoreTypeItemBean)adapter.getChild(groupPosition, childPosition)).getUserAnswerBeanList());
                    Intent intent = new Intent(mActivity, TiKuAnswerCardRandomActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("source_type",source_type);
                    startActivity(intent);
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The listeners set in initView use adapter only when the user acts, by which time it has
        // been created here.
        adapter = new TiKuScoreExpandAdapter(source_type,mActivity, list);
        ex_list_view.setAdapter(adapter);
    }

    /**
     * This fragment gets its data from getInstance rather than from the presenter, so the callback
     * does nothing.
     */
    @Override
    public void updateDate(String score, String[] max_score, int select, String percentage, String[] statics_msg, int position, List<TiKuScoreSubjectItemBean> list, List<TiKuScoreTypeItemBean> typeItemBeans, int right_total, double sum) {

    }
}
