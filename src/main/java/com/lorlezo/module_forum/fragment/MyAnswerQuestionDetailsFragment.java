/*
 * Shows a paged list of answers to one question and offers a like and a share action on each
 * answer. initView reads the question bean from the host activity's intent, takes its faq id,
 * binds the views, builds the adapter and attaches pull-to-refresh and load-more listeners;
 * initData then requests the first page through the presenter. Each batch comes back through the
 * contract callback showData, which replaces or extends listAnswers depending on the current page
 * and switches between the list and the empty-state image. Adapter callbacks index into that same
 * list; a share click stores the chosen answer so the popup's buttons can share it to WeChat,
 * WeChat Moments or QQ.
 */
package com.lorlezo.module_forum.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.Constants;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionBean;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean;
import com.lorlezo.lib_model.util.ShareUtils;
import com.lorlezo.lib_model.util.explosionfield.ExplosionField;
import com.lorlezo.lib_model.widget.CommonPopBuilder;
import com.lorlezo.lib_model.widget.CommonPopWindow;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.activity.MyAnswerQuestionDetailsActivity;
import com.lorlezo.module_forum.adapter.AnswerQuestionDetailsAdapter;
import com.lorlezo.module_forum.presenter.MyAnswerQuestionDetailsPresenter;
import com.lorlezo.module_my.contract.MyAnswerQuestionDetailsContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * description : 问题详情
 */
public class MyAnswerQuestionDetailsFragment extends BasePresenterFragment<String, MyAnswerQuestionDetailsContract.View, MyAnswerQuestionDetailsContract.Presenter> implements MyAnswerQuestionDetailsContract.View, AnswerQuestionDetailsAdapter.ThumbsUpClick, CommonPopBuilder.ViewClickListener {


    /**
     * Held as its concrete type so getQuestion and digQuestion can be called on it; getPresenter
     * hands this same instance to the base class.
     */
    private MyAnswerQuestionDetailsPresenter mPresenter = new MyAnswerQuestionDetailsPresenter();
    /**
     * Every answer loaded so far, in page order. Positions passed to thumbsUpClick and
     * goShareClick index into this list, so it has to stay the list given to the adapter.
     */
    private List<AnswerQuestionDetailsBean> listAnswers = new ArrayList<>();

    private SmartRefreshLayout smart_refresh;
    private RecyclerView recycler_view;
    private ImageView iv_no_data;

    /**
     * Question read from the intent extra "mAnswerQuestionBean" and also handed to the adapter;
     * stays null if the extra is missing.
     */
    public AnswerQuestionBean mAnswerQuestionBean;
    private AnswerQuestionDetailsAdapter mAnswerQuestionDetailsAdapter;


    /**
     * 1-based page number sent with each request; refresh sets it to 1, load more increments it,
     * and showData reads it to choose between replacing and appending.
     */
    private int page = 1;
    /**
     * A batch smaller than this is treated as the last page and turns load more off.
     */
    private int pageSize = 10;
    /**
     * isHot, keyword and is_me are fixed query values passed unchanged to getQuestion.
     */
    private String isHot = "0";
    private String keyword = "";
    private String is_me = "1";

    /**
     * Starts empty rather than null, so a request is still sent when no bean arrives; it becomes
     * null only if getFaq_id returns null, and then getDataBatch sends nothing.
     */
    private String faqId = "";
    /**
     * Answer picked by the latest share click; read later by shareWXAndQQ when a popup button
     * fires.
     */
    private AnswerQuestionDetailsBean mAnswerQuestionDetailsBean;
    /**
     * Created on the first share and reused for later ones.
     */
    private CommonPopWindow shareDialog = null;

    @NotNull
    @Override
    public IPresenter<MyAnswerQuestionDetailsContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_my_answer_question_details;
    }

    @Override
    protected void initView() {
        super.initView();
        // Extras come from the host activity's intent, not from fragment arguments; the title call
        // that follows casts mActivity, so the host must be MyAnswerQuestionDetailsActivity or a
        // ClassCastException is thrown.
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
        // Both calls use the views found above, so they must come after the lookups.
        initRecyclerView();
        addListener();
    }


    private void initRecyclerView() {
        // The adapter receives the question bean and an ExplosionField attached to the activity's
        // window; this fragment is registered below for its like and share callbacks.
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
        // page is still 1 here, so this first request fills the list from scratch.
        getDataBatch();
    }


    private void addListener() {
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes showData clear the old items instead of appending to them.
                page = 1;
                getDataBatch();
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request, so showData sees a value above 1 and appends
                // the batch.
                page++;
                getDataBatch();
            }
        });
    }

    private void getDataBatch() {
        // Only null is blocked; an empty faqId still sends a request.
        if (faqId != null) {
            mPresenter.getQuestion(faqId, isHot, page, pageSize, keyword,is_me);
        }
    }


    @Override
    public void showData(@NotNull ArrayList<AnswerQuestionDetailsBean> datas) {
        // Both indicators are stopped, whichever gesture started the request.
        finishLoadData();
        // With pageSize 10, a batch of 7 turns load more off, while a batch of exactly 10 keeps it
        // on, so a full final page leads to one more request that can come back empty.
        if (datas != null && datas.size() < pageSize) {
            smart_refresh.setEnableLoadMore(false);
        } else {
            smart_refresh.setEnableLoadMore(true);
        }
        // Page 1 replaces the list and later pages append; after pages of 10 and then 4 answers
        // the list holds 14.
        if (page == 1) {
            listAnswers.clear();
            listAnswers.addAll(datas);
        } else {
            listAnswers.addAll(datas);
        }
        // The empty image depends on the whole accumulated list, not on the latest batch alone.
        if (listAnswers.size() > 0) {
            iv_no_data.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        } else {
            iv_no_data.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        }
        // The same list instance is passed on every call.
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
        // Positions past the end, null entries and answers without a content id are ignored.
        if (listAnswers.size() > position) {
            if (listAnswers.get(position) != null && listAnswers.get(position).getFaq_content_id() != null) {
                // The like is sent by the answer's content id; the reply reaches showDig, which
                // does nothing, so this fragment never changes the list after a like.
                mPresenter.digQuestion(listAnswers.get(position).getFaq_content_id());
            }
        }
    }

    @Override
    public void goShareClick(int position) {
        if (listAnswers.size() > position) {
            if (listAnswers.get(position) != null) {
                // Stored before the popup opens because its button handlers read it later.
                mAnswerQuestionDetailsBean = listAnswers.get(position);
                showShareDialog();
            }
        }
    }

    private void showShareDialog() {
        // Built only once: not dismissed by outside touches, with the background dimmed to 0.6
        // alpha while it shows.
        if (shareDialog == null) {
            shareDialog = new CommonPopBuilder()
                    .setView(R.layout.pop_share_wx_qq)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setOutsideTouchable(false)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .build(mActivity);
        }
        // Anchored to the bottom of the view with id main in this fragment's layout.
        shareDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getChildView(PopupWindow mPopupWindow, View view, int layoutResId) {
        // Only the share layout is handled: both hint titles are hidden and each of the four
        // buttons takes just the first click in any 300 ms window, so a double tap does not share
        // twice.
        if (layoutResId == R.layout.pop_share_wx_qq) {
            view.findViewById(R.id.hint_title).setVisibility(View.GONE);
            view.findViewById(R.id.hint_son_title).setVisibility(View.GONE);
            RxView.clicks(view.findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    mPopupWindow.dismiss();
                }
            });

            RxView.clicks(view.findViewById(R.id.ll_wx_friend)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // Each share button runs the share first and then dismisses the popup.
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN);
                    mPopupWindow.dismiss();
                }
            });
            RxView.clicks(view.findViewById(R.id.ll_wx_around)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE);
                    mPopupWindow.dismiss();
                }
            });
            RxView.clicks(view.findViewById(R.id.ll_qq_class)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ);
                    mPopupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Each share outcome is reported as a short toast: success, failure or cancel.
     */
    private ShareUtils.ShareListener mShareListener = new ShareUtils.ShareListener() {
        @Override
        public void onReuslt(ShareUtils.SHARE_TYPE share_media) {
            ToastUtils.showShort("分享成功");
        }

        @Override
        public void onError(ShareUtils.SHARE_TYPE share_media, Throwable throwable) {
            ToastUtils.showShort("分享失败");
        }

        @Override
        public void onCancel(ShareUtils.SHARE_TYPE share_media) {
            ToastUtils.showShort("分享取消");
        }
    };

    private void shareWXAndQQ(ShareUtils.SHARE_TYPE type) {
        // All three targets get the same fixed title, the answer's question text and URL, and the
        // common share image; nothing is shared if no answer has been picked yet.
        if (type == ShareUtils.SHARE_TYPE.QQ) {
            if (mAnswerQuestionDetailsBean != null) {
                ShareUtils.shareQQ(mActivity, "西综答疑", mAnswerQuestionDetailsBean.getQuestion_content(), mAnswerQuestionDetailsBean.getUrl(), Constants.INSTANCE.getShareImageUrl(), mShareListener);
            }
        } else if (type == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE) {
            if (mAnswerQuestionDetailsBean != null) {
                ShareUtils.shareWeiXinCircle(mActivity, "西综答疑", mAnswerQuestionDetailsBean.getQuestion_content(), mAnswerQuestionDetailsBean.getUrl(), Constants.INSTANCE.getShareImageUrl(), mShareListener);
            }
        } else if (type == ShareUtils.SHARE_TYPE.WEIXIN) {
            if (mAnswerQuestionDetailsBean != null) {
                ShareUtils.shareWeiXin(mActivity, "西综答疑", mAnswerQuestionDetailsBean.getQuestion_content(), mAnswerQuestionDetailsBean.getUrl(), Constants.INSTANCE.getShareImageUrl(), mShareListener);
            }
        }
    }
}
