/*
 * Shows the same paged answer list as the question details screen, with likes but no sharing:
 * goShareClick is empty and no popup exists. The question bean comes from the host activity's
 * intent, pages are requested through AnswerQuestionDetailsPresenter with is_me "1", and showData
 * merges each batch into listAnswers, which backs the adapter. showTeacherInfoBean and showDig are
 * required by the contract but ignore their input.
 */
package com.lorlezo.module_forum.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionBean;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean;
import com.lorlezo.lib_model.bean.Forum.TeacherInfoBean;
import com.lorlezo.lib_model.util.explosionfield.ExplosionField;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.activity.MyAnswerQuestionDetailsActivity;
import com.lorlezo.module_forum.adapter.AnswerQuestionDetailsAdapter;
import com.lorlezo.module_forum.presenter.AnswerQuestionDetailsPresenter;
import com.lorlezo.module_my.contract.AnswerQuestionDetailsContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * description : 我的经验
 */
public class MyExperienceDetailsFragment extends BasePresenterFragment<String, AnswerQuestionDetailsContract.View, AnswerQuestionDetailsContract.Presenter> implements AnswerQuestionDetailsContract.View, AnswerQuestionDetailsAdapter.ThumbsUpClick {


    /**
     * Held as its concrete type so getQuestion and digQuestion can be called; getPresenter returns
     * this same instance.
     */
    private AnswerQuestionDetailsPresenter mPresenter = new AnswerQuestionDetailsPresenter();
    /**
     * Every answer loaded so far; adapter positions in thumbsUpClick index into it.
     */
    private List<AnswerQuestionDetailsBean> listAnswers = new ArrayList<>();

    private SmartRefreshLayout smart_refresh;
    private RecyclerView recycler_view;
    private ImageView iv_no_data;

    public AnswerQuestionBean mAnswerQuestionBean;
    private AnswerQuestionDetailsAdapter mAnswerQuestionDetailsAdapter;


    /**
     * 1-based page number: refresh sets it to 1, load more raises it, and showData replaces the
     * list on page 1 and appends otherwise.
     */
    private int page = 1;
    private int pageSize = 10;
    private String isHot = "0";
    private String keyword = "";
    private String is_me = "1";

    /**
     * Starts empty, so a request is still sent without a bean; only a null from getFaq_id stops
     * getDataBatch.
     */
    private String faqId = "";

    @NotNull
    @Override
    public IPresenter<AnswerQuestionDetailsContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_my_answer_question_details;
    }

    @Override
    protected void initView() {
        super.initView();

        // Read from the host activity's intent; the title call that follows requires the host to
        // be MyAnswerQuestionDetailsActivity.
        Bundle mBundle = mActivity.getIntent().getExtras();
        if (mBundle != null) {
            mAnswerQuestionBean = (AnswerQuestionBean) mBundle.getSerializable("mAnswerQuestionBean");
            if (mAnswerQuestionBean != null) {
                faqId = mAnswerQuestionBean.getFaq_id();
            }
        }
        ((MyAnswerQuestionDetailsActivity) mActivity).setDefaultTitle("我的提问");
        smart_refresh = mView.findViewById(R.id.smart_refresh);
        recycler_view = mView.findViewById(R.id.recycler_view);
        iv_no_data = mView.findViewById(R.id.iv_no_data);
        initRecyclerView();
        addListener();
    }


    private void initRecyclerView() {
        mAnswerQuestionDetailsAdapter = new AnswerQuestionDetailsAdapter(mAnswerQuestionBean, ExplosionField.attach2Window(mActivity));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(mAnswerQuestionDetailsAdapter);
        mAnswerQuestionDetailsAdapter.setThumbsUpClick(this);
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setHasFixedSize(false);
        recycler_view.setFocusable(false);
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
                // Going back to page 1 makes showData clear the old answers.
                page = 1;
                getDataBatch();
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so the returned batch is appended.
                page++;
                getDataBatch();
            }
        });
    }

    private void getDataBatch() {
        if (faqId != null) {
            mPresenter.getQuestion(faqId, isHot, page, pageSize, keyword,is_me);
        }
    }


    @Override
    public void showTeacherInfoBean(@NotNull TeacherInfoBean data) {

    }

    @Override
    public void showData(@NotNull ArrayList<AnswerQuestionDetailsBean> datas) {
        finishLoadData();
        // With pageSize 10, a batch of 6 ends paging, while exactly 10 keeps load more on for one
        // more request.
        if (datas != null && datas.size() < pageSize) {
            smart_refresh.setEnableLoadMore(false);
        } else {
            smart_refresh.setEnableLoadMore(true);
        }
        if (page == 1) {
            listAnswers.clear();
            listAnswers.addAll(datas);
        } else {
            listAnswers.addAll(datas);
        }
        // The empty image follows the whole accumulated list, not just the latest batch.
        if (listAnswers.size() > 0) {
            iv_no_data.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        } else {
            iv_no_data.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        }
        mAnswerQuestionDetailsAdapter.setNewData(listAnswers);
    }

    @Override
    public void showDig(@NotNull String msg) {

    }

    public void finishLoadData() {
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
    }


    //点赞
    @Override
    public void thumbsUpClick(int position) {
        // Out-of-range positions, null entries and answers without a content id are ignored; the
        // like reply reaches the empty showDig.
        if (listAnswers.size() > position) {
            if (listAnswers.get(position) != null && listAnswers.get(position).getFaq_content_id() != null) {
                mPresenter.digQuestion(listAnswers.get(position).getFaq_content_id());
            }
        }
    }

    /**
     * Share clicks from the adapter are accepted but have no effect here.
     */
    @Override
    public void goShareClick(int position) {
    }


}
