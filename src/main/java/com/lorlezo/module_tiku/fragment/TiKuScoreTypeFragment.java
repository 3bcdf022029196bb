/*
 * Shows score type items as an expandable list and, when a subject row is tapped, opens the random
 * answer card screen for that subject's questions. The item list does not travel in the Bundle.
 * getInstance writes it to SharedPreferencesUtil under one fixed key, and onCreateView reads that
 * key back. Title and source_type travel as normal fragment arguments and are forwarded to the
 * opened activity. The click listeners read the adapter field when an event fires, so initData
 * must have built it before the user can tap.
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
import com.lorlezo.module_tiku.adapter.TiKuScoreTypeExpandAdapter;
import com.lorlezo.module_tiku.contract.TiKuScoreContract;
import com.lorlezo.module_tiku.presenter.TiKuScorePresenter;
import com.lorlezo.module_tiku.widget.SuperExpandableListView;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TiKuScoreTypeFragment extends BasePresenterFragment<String, TiKuScoreContract.View,TiKuScoreContract.Presenter>
        implements TiKuScoreContract.View {

    private List<TiKuScoreTypeItemBean> list;

    /**
     * Only source_type and title go in the Bundle; the list is stored under the single key
     * "TiKuScoreTypeItemBeanList", so a second call overwrites what an earlier instance will read.
     * The cast makes this throw ClassCastException if the list implementation is not Serializable.
     */
    public static TiKuScoreTypeFragment getInstance(int source_type, String title, List<TiKuScoreTypeItemBean> list){
        TiKuScoreTypeFragment fragment = new TiKuScoreTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("source_type",source_type);
        bundle.putString("title",title);
        SharedPreferencesUtil.getInstance().putObject("TiKuScoreTypeItemBeanList",(Serializable) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    private TiKuScorePresenter mPresenter = new TiKuScorePresenter();

    /**
     * Required by TiKuScoreContract.View; the body is empty, so score data pushed here does not
     * change this screen.
     */
    @Override
    public void updateDate(String total_score, String[] total_score_config_array, int total_time, String current_score, String[] current_score_config_array, int current_time, List<TiKuScoreSubjectItemBean> qbanks_array, List<TiKuScoreTypeItemBean> totail_list, int source_type, double type_remain) {

    }

    private SuperExpandableListView ex_list_view;

    private TiKuScoreTypeExpandAdapter adapter;
    private String title;
    private int source_type;
    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments, title stays null, source_type stays 0 and list stays null, and the
        // adapter is later built from that null list.
        Bundle arguments = getArguments();
        if(arguments!=null){
            title = arguments.getString("title");
            source_type = arguments.getInt("source_type");
            // Reads back the object stored by getInstance; the cast is unchecked, so a different
            // type saved under the same key fails only when elements are used.
            list = (List<TiKuScoreTypeItemBean>)SharedPreferencesUtil.getInstance().getObject("TiKuScoreTypeItemBeanList");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NotNull
    @Override
    public IPresenter<TiKuScoreContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_score_type;
    }

    @Override
    protected void initView() {
        super.initView();
        // The cast requires the layout's ex_list_view to be a SuperExpandableListView.
        ex_list_view = (SuperExpandableListView) mView.findViewById(R.id.ex_list_view);
        TiKuHelper.INSTANCE.setDivider(ex_list_view);
        // Gives accordion behaviour: expanding one group collapses every other index, so at most
        // one group stays open.
        ex_list_view.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override

            public void onGroupExpand(int groupPosition) {
                //groupPosition为用户刚刚点击的父类项的位置

                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    //如果父类项当前位置不为要展开的位置，则收起该父类项
                    if (i != groupPosition) {
                        //收起父类项
                        ex_list_view.collapseGroup(i);
                    }
                }
            }
        });
        ex_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only children that are TiKuScoreSubjectItemBean open the answer card; any other
                // child type is ignored.
                if(adapter.getChild(groupPosition,childPosition)!=null&&adapter.getChild(groupPosition,childPosition) instanceof TiKuScoreSubjectItemBean){
                    // The questions and the user's answers are handed over through static
                    // QuestionConstants holders, not the Intent, so both must be set before
                    // startActivity.
                    QuestionConstants.setQuestionList(((TiKuScoreSubjectItemBean) adapter.getChild(groupPosition,childPosition)).getQuestionBeanList());
                    QuestionConstants.setUserAnswerBean(((TiKuScoreSubjectItemBean) adapter.getChild(groupPosition,childPosition)).getUserAnswerBeanList());
                    Intent intent = new Intent(mActivity, TiKuAnswerCardRandomActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("source_type",source_type);
                    startActivity(intent);
                }
                // Returning false reports the click as not consumed, so the list's default
                // child-click handling still runs.
                return false;
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        // Built from the list read in onCreateView; the listeners registered in initView depend on
        // this field being set.
        adapter = new TiKuScoreTypeExpandAdapter(mActivity,list);
        ex_list_view.setAdapter(adapter);
    }
}
