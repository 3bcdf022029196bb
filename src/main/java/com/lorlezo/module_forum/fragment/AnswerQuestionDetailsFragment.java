/*
 * Shows the detail screen for one Q&A entry. It reads a serialized AnswerQuestionBean from the
 * hosting activity's intent, fills a header with the answerer's profile and tags, and pages
 * answers from the presenter into a RecyclerView. Paging state (page, pageSize, isHot) is shared
 * by all loads: refresh, a sort change and a successful return from the send screen reset page to
 * 1, load-more increments it, and showData clears the list only on page 1. Adapter callbacks for
 * likes and shares index into the same listAnswers list, and a share popup passes the chosen
 * answer to ShareUtils.
 */
package com.lorlezo.module_forum.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.Constants;
import com.lorlezo.lib_model.adapter.CommonTagAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionBean;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean;
import com.lorlezo.lib_model.bean.Forum.TeacherInfoBean;
import com.lorlezo.lib_model.util.ShareUtils;
import com.lorlezo.lib_model.util.explosionfield.ExplosionField;
import com.lorlezo.lib_model.widget.CommonPopBuilder;
import com.lorlezo.lib_model.widget.CommonPopWindow;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.activity.AnswerQuestionDetailsActivity;
import com.lorlezo.module_forum.adapter.AnswerQuestionDetailsAdapter;
import com.lorlezo.module_forum.presenter.AnswerQuestionDetailsPresenter;
import com.lorlezo.module_my.contract.AnswerQuestionDetailsContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the presenter's view, as the adapter's like/share listener, as the click listener for
 * two header icons, and as the popup builder's callback that wires the share buttons.
 */
public class AnswerQuestionDetailsFragment extends BasePresenterFragment<String, AnswerQuestionDetailsContract.View, AnswerQuestionDetailsContract.Presenter> implements AnswerQuestionDetailsContract.View,
        AnswerQuestionDetailsAdapter.ThumbsUpClick, View.OnClickListener, CommonPopBuilder.ViewClickListener {

    /**
     * Typed as the concrete presenter so getQuestion, getTeacherInfo and digQuestion can be called
     * directly; getPresenter hands this same instance to the base class.
     */
    private AnswerQuestionDetailsPresenter mPresenter = new AnswerQuestionDetailsPresenter();

    private SmartRefreshLayout smart_refresh;
    private RecyclerView recycler_view;
    private TextView tv_teacher_username,tv_teacher_j_j,tv_teacher_ask_num,tv_teacher_content,tv_ask_h,tv_reply_num;
    private ImageView iv_teacher_user_head,iv_comment_d,iv_my_answer;
    private AnswerQuestionDetailsAdapter mAnswerQuestionDetailsAdapter;
    private TagFlowLayout tagFlowLayout;
    private RadioGroup radio_group;
    private View lt_send_comment;
    /**
     * Holds only answers with status "2", gathered across pages; the adapter is given this same
     * list, so positions from adapter callbacks index straight into it.
     */
    private List<AnswerQuestionDetailsBean> listAnswers = new ArrayList<>();
    /**
     * One-based page number; reset to 1 by refresh, sort change and activity result, and
     * incremented by load-more before each request.
     */
    private int page = 1;
    /**
     * Also the threshold in showData: a response shorter than this turns load-more off.
     */
    private int pageSize = 10;
    /**
     * Sort flag sent to the presenter: "0" for the 最新 button and "1" for 最热.
     */
    private String isHot = "0";
    /**
     * Both keyword and is_me stay empty in this class and are passed to getQuestion unchanged.
     */
    private String keyword = "";
    private String is_me = "";
    public AnswerQuestionBean mAnswerQuestionBean;
    /**
     * Empty until initView copies it from the bean; the search route, the send-comment route and
     * every presenter request use it.
     */
    private String faqId = "";
    /**
     * The answer picked by the last share tap, read later when a share button in the popup is
     * pressed.
     */
    private AnswerQuestionDetailsBean mAnswerQuestionDetailsBean;

    @NotNull
    @Override
    public IPresenter<AnswerQuestionDetailsContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_answer_question_details;
    }

    @Override
    protected void initView() {
        super.initView();
        // Input comes from the activity's intent, not from fragment arguments. Without the
        // "mAnswerQuestionBean" extra the header keeps its layout defaults and faqId stays empty,
        // yet requests are still sent because the checks only test for null.
        Bundle bundle = mActivity.getIntent().getExtras();
        if(bundle != null){
            mAnswerQuestionBean = (AnswerQuestionBean)bundle.getSerializable("mAnswerQuestionBean");
            if(mAnswerQuestionBean != null){
                faqId = mAnswerQuestionBean.getFaq_id();
            }
        }
        ((AnswerQuestionDetailsActivity) mActivity).setDefaultTitle("答疑");
        ((AnswerQuestionDetailsActivity) mActivity).setDefaultRightIcon(R.drawable.ico_circle_search_title, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // faqId is read when the icon is clicked, so the search screen gets the value set
                // above.
                ARouter.getInstance().build("/module_forum/ForumSearchCircleActivity")
                        .withString("from", "dayi")
                        .withString("faq_id", faqId)
                        .navigation();
            }
        });
        smart_refresh = (SmartRefreshLayout) mView.findViewById(R.id.smart_refresh);
        recycler_view = (RecyclerView) mView.findViewById(R.id.recycler_view);
        tv_teacher_username = (TextView) mView.findViewById(R.id.tv_teacher_username);
        tv_teacher_j_j = (TextView) mView.findViewById(R.id.tv_teacher_j_j);
        tv_teacher_ask_num = (TextView) mView.findViewById(R.id.tv_teacher_ask_num);
        tv_teacher_content = (TextView) mView.findViewById(R.id.tv_teacher_content);
        // The field tv_ask_h is bound to the view with id tv_ask_num; showTeacherInfoBean writes
        // the question count into it.
        tv_ask_h = (TextView) mView.findViewById(R.id.tv_ask_num);
        iv_teacher_user_head = (ImageView) mView.findViewById(R.id.iv_teacher_user_head);
        radio_group = (RadioGroup) mView.findViewById(R.id.radio_group);
        lt_send_comment = mView.findViewById(R.id.lt_send_comment);
        iv_comment_d = (ImageView) mView.findViewById(R.id.iv_comment_d);
        iv_my_answer = (ImageView) mView.findViewById(R.id.iv_my_answer);
        tagFlowLayout = (TagFlowLayout) mView.findViewById(R.id.tag_layout);
        tv_reply_num = (TextView) mView.findViewById(R.id.tv_reply_num);
        // Order matters: the adapter must exist before addListener registers its item click
        // listener, and setData then fills the header from the bean.
        initRecyclerView();
        addListener();
        setData();
    }

    private void initRecyclerView(){
        // The adapter receives the question bean and an ExplosionField attached to the activity's
        // window.
        mAnswerQuestionDetailsAdapter = new AnswerQuestionDetailsAdapter(mAnswerQuestionBean,ExplosionField.attach2Window(mActivity));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(mAnswerQuestionDetailsAdapter);
        mAnswerQuestionDetailsAdapter.setThumbsUpClick(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads the first page of answers and the teacher counts, both keyed by the faqId that
        // initView set.
        getDataBatch();
        if(faqId != null){
            mPresenter.getTeacherInfo(faqId);
        }
    }

    private void addListener(){
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to the first page so that showData replaces the list instead
                // of appending to it.
                page = 1;
                getDataBatch();
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request, so showData sees page greater than 1
                // and appends the results.
                page++;
                getDataBatch();
            }
        });
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //获取变更后的选中项
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // The new checked button's text picks the sort. A label other than the two known
                // ones leaves isHot unchanged but still reloads page 1.
                if (!radioButton.isChecked()) {//如果没选中状态就返回
                    return;
                }
                if("最新".equals(radioButton.getText().toString())){
                    isHot = "0";
                }else if("最热".equals(radioButton.getText().toString())){
                    isHot = "1";
                }
                page = 1;
                getDataBatch();
            }
        });
        lt_send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/module_forum/SendQuestionDetailsActivity")
                        .withString("faqId",faqId)
                        .navigation(mActivity,200);
            }
        });
        mAnswerQuestionDetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Bounds and null check before reading the answer; the comment screen is opened
                // with type 90 and the answer's faq_content_id.
                if(listAnswers.size() > position && listAnswers.get(position) != null){
                    ARouter.getInstance()
                            .build("/app/CommonCommentActivity")
                            .withString("question_id",listAnswers.get(position).getFaq_content_id())
                            .withInt("comment_from_type",90)
                            .navigation();
                }
            }
        });
        iv_my_answer.setOnClickListener(this);
        iv_comment_d.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from request 200 (the send screen) reloads the first page and
        // refreshes the teacher counts; other results are ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == 200){
            page = 1;
            getDataBatch();
            if(faqId != null){
                mPresenter.getTeacherInfo(faqId);
            }
        }
    }

    private void setData(){
        if(mAnswerQuestionBean != null){
            if(!StringUtils.isEmpty(mAnswerQuestionBean.getNickname())){
                tv_teacher_username.setText(mAnswerQuestionBean.getNickname());
            }
            //圆角变换
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(4)));
            options.placeholder(R.drawable.ico_default_photo).error(R.drawable.ico_default_photo);
            Glide.with(mActivity).load(mAnswerQuestionBean.getAvatar()).apply(options).into(iv_teacher_user_head);
            if(!StringUtils.isEmpty(mAnswerQuestionBean.getProfile())){
                tv_teacher_content.setText(mAnswerQuestionBean.getProfile());
            }
            if(!StringUtils.isEmpty(mAnswerQuestionBean.getContent_count())){
                // content_count is a string and is shown with a suffix, e.g. "12" becomes "12人提问";
                // an empty value leaves the layout text.
                tv_teacher_ask_num.setText(mAnswerQuestionBean.getContent_count()+"人提问");
            }
            if(!StringUtils.isEmpty(mAnswerQuestionBean.getHeader())){
                String[] strings;
                ArrayList<String> results = new ArrayList<String>();
                // The header is split on "、" into tags: "A、B" gives tags A and B, and text without
                // the separator gives one tag. String.split drops trailing empty parts, so "A、"
                // gives only A.
                if(mAnswerQuestionBean.getHeader().contains("、")){
                    strings = mAnswerQuestionBean.getHeader().split("、");
                    for (int i = 0; i < strings.length; i++) {
                        results.add(strings[i]);
                    }
                }else{
                    results.add(mAnswerQuestionBean.getHeader());
                }
                tagFlowLayout.setAdapter(new CommonTagAdapter(results,mActivity));
            }
        }
    }

    private void getDataBatch(){
        if(faqId != null){
            // All paging and filter state is read from fields at call time, so callers set page
            // and isHot before calling this.
            mPresenter.getQuestion(faqId,isHot,page,pageSize,keyword,is_me);
        }
    }

    @Override
    public void showData(@NotNull ArrayList<AnswerQuestionDetailsBean> list) {
        // Stops both the refresh and load-more indicators whatever the response holds.
        finishLoadData();
        // Uses the raw response size before filtering, e.g. 10 items keeps load-more on even if
        // only 6 have status "2", while 7 items turns it off.
        if(list.size() < pageSize){
            smart_refresh.setEnableLoadMore(false);
        }else{
            smart_refresh.setEnableLoadMore(true);
        }
        // Page 1 replaces earlier results; later pages append to them.
        if(page == 1){
            listAnswers.clear();
        }
        for(AnswerQuestionDetailsBean b : list){
            // Only answers whose status equals "2" are shown; a null status would throw here.
            if(b.getStatus().equals("2")){
                listAnswers.add(b);
            }
        }
        // The same list instance is passed on every call, so the adapter always shows the full
        // accumulated list.
        mAnswerQuestionDetailsAdapter.setNewData(listAnswers);
    }

    public void finishLoadData() {
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
    }

    /**
     * 点赞
     * @param position
     */
    @Override
    public void thumbsUpClick(int position) {
        // Sends a like only for a valid position whose answer has a content id; the reply arrives
        // in showDig.
        if(listAnswers.size() > position && listAnswers.get(position) != null){
            if(listAnswers.get(position).getFaq_content_id() != null){
                mPresenter.digQuestion(listAnswers.get(position).getFaq_content_id());
            }
        }
    }

    /**
     * 点击分享
     * @param position
     */
    @Override
    public void goShareClick(int position) {
        if(listAnswers.size() > position && listAnswers.get(position) != null) {
            // Stores the answer before showing the popup, because the share buttons read it only
            // when they are clicked.
            mAnswerQuestionDetailsBean = listAnswers.get(position);
            showShareDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // My-answers opens only when a question bean was received; the other icon opens the
        // comment screen with type 91 and no question id.
        if(view.getId() == R.id.iv_my_answer){
            if(mAnswerQuestionBean != null){
                ARouter.getInstance()
                        .build("/module_forum/MyAnswerQuestionDetailsActivity")
                        .withSerializable("mAnswerQuestionBean",mAnswerQuestionBean)
                        .navigation();
            }
        }else if(view.getId() == R.id.iv_comment_d){
            ARouter.getInstance()
                    .build("/app/CommonCommentActivity")
                    .withInt("comment_from_type",91)
                    .navigation();
        }
    }

    /**
     * The like result is accepted but nothing on screen is updated.
     */
    @Override
    public void showDig(@NotNull String result) {

    }

    @Override
    public void showTeacherInfoBean(@NotNull TeacherInfoBean result) {
        // The two labels are updated only when both counts are present, e.g. 5 and 3 give "5条提问"
        // and "/3条回复"; if either is missing both labels keep their old text.
        if(result != null && result.getContent_count() != null && result.getAnswer_content_count() != null){
            tv_ask_h.setText(result.getContent_count()+"条提问");
            tv_reply_num.setText("/"+result.getAnswer_content_count()+"条回复");
        }
    }

    private CommonPopWindow chooseDialog = null;

    private void showShareDialog() {
        // The popup is built once and reused on later shares. The builder gets this fragment as
        // its view listener, and getChildView wires the buttons.
        if (chooseDialog == null) {
            chooseDialog = new CommonPopBuilder()
                    .setView(R.layout.pop_share_wx_qq)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setOutsideTouchable(false)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .build(mActivity);
        }
        // Shown at the bottom of the view with id main, over a background dimmed to alpha 0.6.
        chooseDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }


    @SuppressLint("CheckResult")
    @Override
    public void getChildView(PopupWindow mPopupWindow, View view, int layoutId) {
        // Hides both hint titles. Each button uses throttleFirst, so taps within 300ms of the
        // first are dropped; share buttons share the stored answer and then close the popup.
        if (layoutId == R.layout.pop_share_wx_qq) {
            view.findViewById(R.id.hint_title).setVisibility(View.GONE);
            view.findViewById(R.id.hint_son_title).setVisibility(View.GONE);

            RxView.clicks(view.findViewById(R.id.tv_cancel)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            mPopupWindow.dismiss();
                        }
                    });
            RxView.clicks(view.findViewById(R.id.ll_wx_friend)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN);
                            mPopupWindow.dismiss();
                        }
                    });
            RxView.clicks(view.findViewById(R.id.ll_wx_around)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE);
                            mPopupWindow.dismiss();
                        }
                    });
            RxView.clicks(view.findViewById(R.id.ll_qq_class)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ);
                            mPopupWindow.dismiss();
                        }
                    });
        }
    }

    //分享
    private void shareWXAndQQ(ShareUtils.SHARE_TYPE shareType) {
        // Each branch shares the stored answer's question content and URL with the title "西综答疑"
        // and the shared image URL from Constants; nothing is shared if no answer has been stored
        // yet.
        if (shareType == ShareUtils.SHARE_TYPE.QQ) {
            if (mAnswerQuestionDetailsBean != null) {
                ShareUtils.shareQQ(mActivity, "西综答疑",
                        mAnswerQuestionDetailsBean.getQuestion_content(),
                        Constants.INSTANCE.getShareImageUrl(),
                        mAnswerQuestionDetailsBean.getUrl(), mShareListener);
            }
        } else if (shareType == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE) {
            if (mAnswerQuestionDetailsBean != null) {
                ShareUtils.shareWeiXinCircle(mActivity, "西综答疑",
                        mAnswerQuestionDetailsBean.getQuestion_content(),
                        Constants.INSTANCE.getShareImageUrl(),
                        mAnswerQuestionDetailsBean.getUrl(), mShareListener);
            }
        } else if (shareType == ShareUtils.SHARE_TYPE.WEIXIN) {
            if (mAnswerQuestionDetailsBean != null) {
                ShareUtils.shareWeiXin(mActivity, "西综答疑",
                        mAnswerQuestionDetailsBean.getQuestion_content(),
                        Constants.INSTANCE.getShareImageUrl(),
                        mAnswerQuestionDetailsBean.getUrl(), mShareListener);
            }
        }
    }

    /**
     * Reports the share outcome with a short toast for success, error and cancel.
     */
    private ShareUtils.ShareListener mShareListener = new ShareUtils.ShareListener() {
        @Override
        public void onReuslt(ShareUtils.SHARE_TYPE share_type) {
            ToastUtils.showShort("分享成功");
        }

        @Override
        public void onError(ShareUtils.SHARE_TYPE share_type, Throwable throwable) {
            ToastUtils.showShort("分享失败");
        }

        @Override
        public void onCancel(ShareUtils.SHARE_TYPE share_type) {
            ToastUtils.showShort("分享取消");
        }
    };

}
