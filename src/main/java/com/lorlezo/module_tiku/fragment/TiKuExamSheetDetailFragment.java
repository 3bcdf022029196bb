/*
 * Builds an exam sheet's detail screen: a collapsing header with title, description, cover image
 * and a blurred background, a comment count, and a chapter list, all supplied by the presenter
 * through the show* callbacks. initView binds the views and then wires the click handlers and the
 * app-bar listener. A refresh is requested from the presenter on resume, after updateView, and on
 * two EventBus events. The list adapter is built on the first showList and reused afterwards. The
 * offset listener registered in addListener is unregistered in onDestroyView.
 */
package com.lorlezo.module_tiku.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.Event.EventEnum;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.SheetExamChapte;
import com.lorlezo.lib_model.bean.tiku.SheetInfoBean;
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetMoreBean;
import com.lorlezo.lib_model.dialog.SheetHealthDescDialog;
import com.lorlezo.lib_model.help.GlideHelp;
import com.lorlezo.lib_model.help.RecyclerDecorationHelper;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.widget.BlurTransformation;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuExamSheetDetailsActivity;
import com.lorlezo.module_tiku.adapter.TikuExamSheetTwoListAdapter;
import com.lorlezo.module_tiku.contract.TiKuExamSheetDetailContract;
import com.lorlezo.module_tiku.presenter.TiKuExamSheetDetailPresenter;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TiKuExamSheetDetailFragment extends BasePresenterFragment<String, TiKuExamSheetDetailContract.View, TiKuExamSheetDetailContract.Presenter> implements TiKuExamSheetDetailContract.View {

    @NotNull
    @Override
    public IPresenter<TiKuExamSheetDetailContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_exam_sheet_detail;
    }

    /**
     * Created along with the fragment so that getPresenter can return it; every refresh below goes
     * through this one instance.
     */
    private TiKuExamSheetDetailPresenter mPresenter = new TiKuExamSheetDetailPresenter();

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the description, comment or chapter screens
        // opened here reloads the sheet data.
        mPresenter.update();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TiKuExamSheetDetailsActivity)mActivity).setHideDefaultayout();
        recyclerView = mView.findViewById(R.id.recyclerView);
        layout_all = mView.findViewById(R.id.layout_all);
        app_bar = mView.findViewById(R.id.app_bar);
        rl_back = mView.findViewById(R.id.rl_back);
        rl_redo = mView.findViewById(R.id.rl_redo);
        iv_pic = mView.findViewById(R.id.iv_pic);
        tv_top_comment = mView.findViewById(R.id.tv_top_comment);
        tv_title = mView.findViewById(R.id.tv_title);
        tv_des = mView.findViewById(R.id.tv_des);
        ll_comment_top = mView.findViewById(R.id.ll_comment_top);
        ll_header_1 = mView.findViewById(R.id.ll_header_1);
        // Must come after the lookups above, because addListener dereferences app_bar, rl_back,
        // tv_des and ll_comment_top.
        addListener();
    }

    private RecyclerView recyclerView;
    private RelativeLayout rl_back;
    private TextView tv_sc;
    private TextView tv_des;
    private RelativeLayout rl_redo;
    private LinearLayout ll_header_1;
    private LinearLayout ll_collect;
    private LinearLayout ll_comment;
    private LinearLayout ll_note;
    private RoundedImageView iv_pic;
    private TextView tv_title;
    private TikuExamSheetTwoListAdapter mTwoAdapter;
    private AppBarLayout app_bar;
    private CoordinatorLayout layout_all;
    private BarOffsetChangedListener barOffsetChangedListener;
    private TextView tv_top_comment;

    private LinearLayout ll_comment_top;


    @SuppressLint("CheckResult")
    private void addListener() {

        barOffsetChangedListener = new BarOffsetChangedListener();
        app_bar.addOnOffsetChangedListener(barOffsetChangedListener);
        // throttleFirst passes the first click and drops any others for 300 ms, so a double tap
        // cannot open two dialogs or screens.
        RxView.clicks(rl_back).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mActivity.finish();
            }
        });
        RxView.clicks(tv_des).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // A tap while logged out does nothing here; the description opens only for a
                // logged-in user.
                if(UserUtils.Static_2.isLogin()){
                    mPresenter.goToDes();
                }

            }
        });

        RxView.clicks(ll_comment_top).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(UserUtils.Static_2.isLogin()){
                    mPresenter.goToComment();
                }

            }
        });

    }


    ArrayList<MultiItemEntity> listThree = new ArrayList<>();


    /**
     * Fades the header out as the bar collapses: alpha drops from 1 to 0 over the first (height −
     * 250) px of scroll, then the header is hidden.
     */
    private class BarOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            // Fade the header out as the app bar collapses; hide it past the threshold
            int tempHeight = appBarLayout.getMeasuredHeight() - 250;

            // verticalOffset is zero or negative while collapsing, so its absolute value is the
            // distance scrolled.
            if (Math.abs(verticalOffset) > tempHeight) {
                ll_header_1.setVisibility(View.GONE);
                ll_header_1.setAlpha(0);
            } else {
                ll_header_1.setVisibility(View.VISIBLE);
                float temp = (1.0f * tempHeight - Math.abs(verticalOffset)) / tempHeight;
                ll_header_1.setAlpha(temp);
            }

        }
    }

    @Override
    public void updateView() {
        // Closes the loading dialog before asking the presenter to reload.
        hideDialog();
        mPresenter.update();
    }

    @Override
    public void showList(@NotNull List<? extends MultiItemEntity> list) {
        // The redo view is hidden as soon as any list arrives, even an empty one.
        rl_redo.setVisibility(View.GONE);
        // Setup runs only once, so repeated showList calls neither stack dividers nor replace the
        // adapter. The divider colour is fixed by the night mode in effect on the first call.
        if(mTwoAdapter == null){
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new RecyclerDecorationHelper(getResources().getDimensionPixelSize(R.dimen.dp_0_5), NightModeUtil.isNightMode() ? getResources().getColor(R.color.color_38404b) : getResources().getColor(R.color.gray_eaeaea)));

            mTwoAdapter = new TikuExamSheetTwoListAdapter(new ArrayList<MultiItemEntity>());
            recyclerView.setAdapter(mTwoAdapter);
            mTwoAdapter.setChildClickListener(new Function1<SheetExamChapte, Unit>() {
                @Override
                public Unit invoke(SheetExamChapte sheetExamChapte) {
                    // Passes the presenter's sheet id and the tapped chapter as serializable
                    // extras. The null return stands in for Kotlin's Unit.
                    ARouter.getInstance().build("/tiku/HealthFindExamIntroduceActivity").withSerializable("sheet_id",mPresenter.getMSheetId()).withSerializable("find_exam_data",sheetExamChapte).navigation();
                    return null;
                }
            });
        }
        // The unchecked cast lets the wildcard list reach setNewData, which replaces the adapter's
        // contents rather than appending.
        mTwoAdapter.setNewData((List<MultiItemEntity>) list);
    }

    @Override
    public void showSheetInfo(@NotNull SheetInfoBean bean) {
        // Only the comment count is used from the sheet info.
        showCommentCount(bean.getComment_count());
    }

    @Override
    public void showDes(@NotNull TiKuQuestionSheetMoreBean bean) {


        // Shown as a full-screen popup centred over the root layout.
        SheetHealthDescDialog sheetDescDialog = new SheetHealthDescDialog(mActivity, bean);
        sheetDescDialog.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        sheetDescDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        sheetDescDialog.showAtLocation(layout_all, Gravity.CENTER, 0, 0);



    }

    @NotNull
    @Override
    public Intent getIntent() {
        // Gives the presenter the host activity's intent so it can read the launch extras.
        return mActivity.getIntent();
    }

    @Override
    public void showTitle(@NotNull String title) {
        tv_title.setText(title);
    }

    @Override
    public void showDesc(@NotNull String desc) {
        tv_des.setText(desc);
    }

    @Override
    public void showHeaderImg(@NotNull String headerImg) {
        Glide.with(mActivity).
                load(headerImg).
                apply(GlideHelp.INSTANCE.defaultOptions()).
                into(iv_pic);
        // At night the cover is drawn at half opacity. The day branch resets it, because the view
        // keeps its last alpha.
        if(NightModeUtil.isNightMode()){
            iv_pic.setAlpha(0.5f);
        }else{
            iv_pic.setAlpha(1.0f);
        }
    }

    @Override
    public void showHeaderBg(@NotNull String headerBg) {


        // A custom target is needed because the image becomes the CoordinatorLayout's background,
        // not the content of an ImageView.
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NotNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                layout_all.setBackground(resource);
            }
        };


        // The blur is applied as a bitmap transform before the drawable reaches the target.
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(getContext()));

        Glide.with(mActivity).
                load(headerBg).
                apply(options).
                into(target);

        // Alpha on the root layout also dims every child view, not only the background.
        if(NightModeUtil.isNightMode()){
            layout_all.setAlpha(0.5f);
        }else{
            layout_all.setAlpha(1.0f);
        }
    }

    @Override
    public void showCommentCount(@NotNull String comment_count) {
      tv_top_comment.setText(comment_count);
    }

    @Override
    public void onDestroyView() {

        // Unregistered before the base teardown so the app bar stops calling into header views
        // that are being destroyed.
        app_bar.removeOnOffsetChangedListener(barOffsetChangedListener);

        super.onDestroyView();
    }

    @Override
    public void showThreeList(@NotNull ArrayList<MultiItemEntity> list) {

    }

    @Subscribe
    public void onEvent(EventEnum event) {
        // Only this event value triggers a reload; all other EventEnum values are ignored.
        if (event == EventEnum.UPDATE_SHEET_COMMENT_COUNT) {
            mPresenter.update();
        }
    }

    @Subscribe
    public void onEvent(String event) {
        // Literal match: any other string event is ignored.
        if(event.equals("find_exam_commit_success")){
            mPresenter.update();
        }

    }
}
