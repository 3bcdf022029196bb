/*
 * Shows one question-and-answer entry, picked by the "faq_content_id" extra of the hosting
 * activity's intent, as a one-row list loaded through the presenter. initView reads the id and
 * builds the list, initData wires the listeners and sends the first request, and showData replaces
 * the list content with the returned bean. The listAnswers list is shared state: item clicks, the
 * thumbs-up callback and the share callback all index into it. The share path stores the chosen
 * bean in a field that the popup's buttons read later when sharing to the WEIXIN, WEIXIN_CIRCLE or
 * QQ targets of ShareUtils.
 */
package com.lorlezo.module_forum.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.Constants;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean;
import com.lorlezo.lib_model.util.ShareUtils;
import com.lorlezo.lib_model.widget.CommonPopBuilder;
import com.lorlezo.lib_model.widget.CommonPopWindow;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.activity.AnswerQuestionMeActivity;
import com.lorlezo.module_forum.adapter.AnswerQuestionMeAdapter;
import com.lorlezo.module_forum.presenter.AnswerQuestionMePresenter;
import com.lorlezo.module_my.contract.AnswerQuestionMeContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class AnswerQuestionMeFragment extends BasePresenterFragment<String, AnswerQuestionMeContract.View, AnswerQuestionMeContract.Presenter> implements AnswerQuestionMeContract.View, AnswerQuestionMeAdapter.ThumbsUpClick , CommonPopBuilder.ViewClickListener {

    /**
     * Created with the fragment. getPresenter hands this same instance to the base class, and
     * getDataBatch and thumbsUpClick call it directly.
     */
    private AnswerQuestionMePresenter mPresenter = new AnswerQuestionMePresenter();
    private SmartRefreshLayout smart_refresh;
    private RecyclerView recycler_view;
    private AnswerQuestionMeAdapter mAnswerQuestionMeAdapter;
    /**
     * Stays null when the activity was started without extras or without this key; getDataBatch
     * then sends no request and the list stays empty.
     */
    private String faq_content_id;

    @NotNull
    @Override
    public IPresenter<AnswerQuestionMeContract.View> getPresenter() {
        return mPresenter;

    }


    @Override
    public int initLayoutId() {
        return R.layout.fragment_answer_question_me;
    }

    @Override
    protected void initView() {
        super.initView();
        // The id comes from the hosting activity's intent, not from fragment arguments.
        Bundle extras = mActivity.getIntent().getExtras();
        if (extras != null) {
            faq_content_id = extras.getString("faq_content_id");
        }

        ((AnswerQuestionMeActivity)mActivity).setDefaultTitle( "答疑" );
        smart_refresh = (SmartRefreshLayout) mView.findViewById(R.id.smart_refresh);
        recycler_view = (RecyclerView) mView.findViewById(R.id.recycler_view);
        // The adapter created here is used by addListener in initData, so the list has to be built
        // first.
        initRecyclerView();


    }

    /**
     * Vertical linear list. The fragment registers itself as the adapter's ThumbsUpClick, so
     * thumbsUpClick and goShareClick below receive row taps.
     */
    private void initRecyclerView() {
        mAnswerQuestionMeAdapter = new AnswerQuestionMeAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(mAnswerQuestionMeAdapter);
        mAnswerQuestionMeAdapter.setThumbsUpClick(this);
    }

    @Override
    protected void initData() {
        super.initData();


        // Listeners are attached before the first request, so a pull during loading also
        // re-requests the same entry.
        addListener();
        getDataBatch();
    }

    /**
     * Pull-to-refresh re-fetches the same entry. A row tap routes to the comment screen, passing
     * that row's own faq_content_id.
     */
    private void addListener() {
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                getDataBatch();
            }
        });

        mAnswerQuestionMeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The size and null checks skip a click whose position is outside the current
                // list, for example a click on a row after a reload emptied the list.
                if (listAnswers.size() > position) {
                    if (listAnswers.get(position) != null) {

                        ARouter.getInstance()
                                .build( "/module_forum/AnswerQuestionCommentActivity")
                                .withString( "faq_content_id", listAnswers.get( position ).getFaq_content_id() )
                                .navigation();
                    }
                }
            }
        });
    }


    /**
     * Set by goShareClick and read by shareWXAndQQ when a popup button is pressed. Until the first
     * share tap it is null, and sharing then does nothing.
     */
    AnswerQuestionDetailsBean mAnswerQuestionDetailsBean;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // Only request code 200 with RESULT_OK triggers a reload. Other codes, or a cancelled
        // result, leave the list as it is.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                getDataBatch();
            }
        }
    }


    /**
     * With no id, no request is sent and showData is never reached from here.
     */
    private void getDataBatch() {
        if (faq_content_id != null) {
            mPresenter.faq_content_info( faq_content_id );
        }
    }

    /**
     * Holds at most one element, because showData clears the list before adding the bean.
     */
    private List<AnswerQuestionDetailsBean> listAnswers = new ArrayList<>();

    @Override
    public void showData(@NotNull AnswerQuestionDetailsBean bean) {


        // The refresh indicator is stopped before the content changes. Load-more is turned off
        // because the screen only ever holds a single entry.
        finishLoadData();
        smart_refresh.setEnableLoadMore(false);






        // A null bean leaves the previously shown entry in place.
        if (bean != null) {
            listAnswers.clear();
            listAnswers.add( bean );

            // The same list instance is handed to the adapter on every load.
            mAnswerQuestionMeAdapter.setNewData( listAnswers );



        }


    }


    /**
     * Ends both the refresh and the load-more states, whichever one is active.
     */
    public void finishLoadData() {
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
    }


    /**
     * Nothing on screen changes here when the presenter reports back after digQuestion.
     */
    @Override
    public void showDig(@NotNull String message) {

    }


    /**
     * The request is sent only when the position is in range, the row is non-null and its
     * faq_content_id is non-null; otherwise the tap is ignored.
     */
    @Override
    public void thumbsUpClick(int position) {

        if (listAnswers.size() > position) {
            if (listAnswers.get( position ) != null) {
                if (listAnswers.get( position ).getFaq_content_id() != null) {
                    mPresenter.digQuestion( listAnswers.get( position ).getFaq_content_id() );

                }
            }
        }
    }

    /**
     * Remembers the tapped row's bean for shareWXAndQQ, then opens the share popup; out-of-range
     * or null rows are ignored.
     */
    @Override
    public void goShareClick(int position) {

        if (listAnswers.size() > position) {
            if (listAnswers.get( position ) != null) {



                mAnswerQuestionDetailsBean = listAnswers.get( position );



                showShareDialog();


            }
        }
    }

    /**
     * Built lazily on the first share and reused after that, so the click handlers in getChildView
     * are attached only when the popup is built.
     */
    private CommonPopWindow shareDialog = null;
    private void showShareDialog() {
        // Full-width popup with a dimmed background at alpha 0.6. Touches outside it do not close
        // it. This fragment is its ViewClickListener, so getChildView below wires its buttons.
        if (shareDialog == null) {

            shareDialog = new CommonPopBuilder()
                    .setView(R.layout.pop_share_wx_qq)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setOutsideTouchable(false)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .build(mActivity);

        }

        // Shown at the bottom edge, anchored to the fragment view with id main.
        shareDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }




    /**
     * Acts only for the pop_share_wx_qq layout, and hides both hint views there. Each button keeps
     * only the first click in any 300 ms window, so a double tap starts one share. Each share
     * button shares first and then dismisses the popup.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getChildView(PopupWindow popupWindow, View view, int layoutResId){
        if (layoutResId == R.layout.pop_share_wx_qq) {
            view.findViewById(R.id.hint_title).setVisibility(View.GONE);
            view.findViewById(R.id.hint_son_title).setVisibility(View.GONE);
            RxView.clicks(view.findViewById(R.id.tv_cancel))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {

                            popupWindow.dismiss();

                        }
                    });

            RxView.clicks(view.findViewById(R.id.ll_wx_friend))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN);

                            popupWindow.dismiss();

                        }
                    });
            RxView.clicks(view.findViewById(R.id.ll_wx_around))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE);

                            popupWindow.dismiss();

                        }
                    });
            RxView.clicks(view.findViewById(R.id.ll_qq_class ))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ);

                            popupWindow.dismiss();

                        }
                    });

        }

    }


    /**
     * Title is a fixed string, the description is the question content, the link is the bean's url
     * and the image is the shared image URL from Constants. Results go to mShareListener. Any
     * other share type does nothing.
     */
    private void shareWXAndQQ(ShareUtils.SHARE_TYPE share_type) {

        if (share_type == ShareUtils.SHARE_TYPE.QQ) {
            if (mAnswerQuestionDetailsBean != null) {
                ShareUtils.shareQQ(mActivity, "西综答疑", mAnswerQuestionDetailsBean.getQuestion_content(), mAnswerQuestionDetailsBean.getUrl(), Constants.INSTANCE.getShareImageUrl(), mShareListener);
            }
        } else if (share_type == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE) {
            if (mAnswerQuestionDetailsBean != null) {
                ShareUtils.shareWeiXinCircle(mActivity, "西综答疑", mAnswerQuestionDetailsBean.getQuestion_content(), mAnswerQuestionDetailsBean.getUrl(), Constants.INSTANCE.getShareImageUrl(), mShareListener);
            }
        } else if (share_type == ShareUtils.SHARE_TYPE.WEIXIN) {
            if (mAnswerQuestionDetailsBean != null) {
                ShareUtils.shareWeiXin(mActivity, "西综答疑", mAnswerQuestionDetailsBean.getQuestion_content(), mAnswerQuestionDetailsBean.getUrl(), Constants.INSTANCE.getShareImageUrl(), mShareListener);
            }
        }
    }

    /**
     * Shows a short toast for success, failure or cancel; the share type and error are not used.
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
