/*
 * Shows the detail screen of a question sheet: a collapsing header with title, description, cover
 * image, blurred background, comment count, cached user count and collect state, over a body that
 * is either a question grid, a chapter list or an expandable chapter list.
 * TiKuSheetDetailPresenter drives the screen by calling the show and hide methods of the contract
 * view, and reads launch data through getIntent. Clicks are throttled and, except for back, go to
 * the presenter only for a logged-in user. Locked content is unlocked through sharing, an
 * app-market rating, an invite dialog or account dialogs, and incoming events trigger presenter
 * refreshes.
 */
package com.lorlezo.module_tiku.fragment.sheet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.hyphenate.util.DensityUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean;
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionTwoBean;
import com.lorlezo.lib_model.bean.tiku.SheetChapter;
import com.lorlezo.lib_model.bean.tiku.SheetChildChapter;
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean;
import com.lorlezo.lib_model.dialog.OfficialAccountDialog;
import com.lorlezo.lib_model.dialog.PickUpNewPeopleDialog;
import com.lorlezo.lib_model.dialog.PositiveUnlockDialog;
import com.lorlezo.lib_model.dialog.SheetDescDialog;
import com.lorlezo.lib_model.help.DialogHelper;
import com.lorlezo.lib_model.help.GlideHelp;
import com.lorlezo.lib_model.help.RecyclerDecorationHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.ShareUtils;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.util.WxTeacherServiceUtil;
import com.lorlezo.lib_model.widget.BlurTransformation;
import com.lorlezo.lib_model.widget.CommonPopBuilder;
import com.lorlezo.lib_model.widget.CommonPopWindow;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardActivity;
import com.lorlezo.module_tiku.activity.TiKuSheetDetailsActivity;
import com.lorlezo.module_tiku.adapter.HistoryCaseChapterAdapter;
import com.lorlezo.module_tiku.adapter.SheetOneListAdapter;
import com.lorlezo.module_tiku.adapter.SheetThreeListAdapter;
import com.lorlezo.module_tiku.adapter.SheetTwoListAdapter;
import com.lorlezo.module_tiku.contract.TiKuSheetDetailContract;
import com.lorlezo.module_tiku.presenter.TiKuSheetDetailPresenter;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Also acts as the popup builder's view-click listener, so getChildView can wire the buttons of
 * the share popup that showShareDialog builds.
 */
public class TiKuSheetDetailFragment extends BasePresenterFragment<String, TiKuSheetDetailContract.View, TiKuSheetDetailContract.Presenter> implements TiKuSheetDetailContract.View, CommonPopBuilder.ViewClickListener {

    /**
     * Created with the fragment and handed to the base class through getPresenter, so every view
     * callback and the presenter refer to this one instance.
     */
    private TiKuSheetDetailPresenter mPresenter = new TiKuSheetDetailPresenter();
    private RecyclerView recyclerView;
    private CoordinatorLayout layout_all;
    private AppBarLayout app_bar;
    private RelativeLayout rl_back;
    private RelativeLayout rl_redo;
    private RoundedImageView iv_pic;
    private TextView tv_top_comment;
    private TextView tv_des;
    private TextView tcTitle;
    private TextView tv_writer;
    private LinearLayout ll_comment_top;
    private LinearLayout ll_wrong;
    private LinearLayout ll_note;
    private LinearLayout ll_header_1;
    private LinearLayout ll_header_2;
    private LinearLayout ll_collect;
    private LinearLayout ll_comment;
    private ImageView ivShoucang;
    /**
     * Kept in a field so onDestroyView can remove the same instance from the app bar.
     */
    private BarOffsetChangedListener barOffsetChangedListener;
    private ExpandableListView ex_list_view;
    private TextView tvCacheUserNum;
    /**
     * Set just before leaving for the app market to rate the app, and checked in onResume to
     * decide whether the rating lock should be cleared.
     */
    private boolean isPraiseShare = false;
    /**
     * Lets onResume tell the first resume apart from later returns to the screen.
     */
    private boolean isFirst = true;
    @Override
    @NotNull
    public IPresenter<TiKuSheetDetailContract.View> getPresenter() {
        return mPresenter;
    }

    /**
     * Replaced on every showChapter call; the group and child listeners read it through this
     * field, so they always see the newest adapter.
     */
    private HistoryCaseChapterAdapter adapter;

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_sheet_detail;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPraiseShare && TimeUtils.getNowMills() - SPUtils.getInstance().getLong("praise_share_time") > 5000) {
            isPraiseShare = false;
            mPresenter.clearLock("2");
        }
        if (isFirst) {
            isFirst = false;
        } else {
            if (mPresenter.isFormCase()) {
                mPresenter.refresh();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ((TiKuSheetDetailsActivity) mActivity).setHideDefaultayout();
        recyclerView = mView.findViewById(R.id.recyclerView);
        layout_all = mView.findViewById(R.id.layout_all);
        app_bar = mView.findViewById(R.id.app_bar);
        rl_back = mView.findViewById(R.id.rl_back);
        rl_redo = mView.findViewById(R.id.rl_redo);
        iv_pic = mView.findViewById(R.id.iv_pic);
        tv_top_comment = mView.findViewById(R.id.tv_top_comment);
        tcTitle = mView.findViewById(R.id.tv_title);
        tv_des = mView.findViewById(R.id.tv_des);
        tv_writer = mView.findViewById(R.id.tv_writer);
        ll_comment_top = mView.findViewById(R.id.ll_comment_top);
        ll_wrong = mView.findViewById(R.id.ll_wrong);
        ll_note = mView.findViewById(R.id.ll_note);
        ll_collect = mView.findViewById(R.id.ll_collect);
        ll_comment = mView.findViewById(R.id.ll_comment);
        ivShoucang = mView.findViewById(R.id.tv_sc);
        ll_header_1 = mView.findViewById(R.id.ll_header_1);
        ll_header_2 = mView.findViewById(R.id.ll_header_2);
        tvCacheUserNum = mView.findViewById(R.id.cache_user_num);
        ex_list_view = mView.findViewById(R.id.ex_list_view);
        // Must run after every findViewById above, because the listeners subscribe to these views.
        addListener();
    }

    @Override
    public void showHistoryCaseLayout() {
        // The expandable list and the recycler view share one slot: exactly one of the two is
        // visible after either method runs.
        ex_list_view.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideHistoryCaseLayout() {
        ex_list_view.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    @SuppressLint("CheckResult")
    private void addListener() {
        // Registered on the app bar here and removed in onDestroyView.
        barOffsetChangedListener = new BarOffsetChangedListener();
        app_bar.addOnOffsetChangedListener(barOffsetChangedListener);

        // throttleFirst lets the first click through and drops further clicks for 300 ms, which
        // stops double taps from finishing the activity or opening a screen twice. Every handler
        // below uses the same window.
        RxView.clicks(rl_back).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mActivity.finish();
            }
        });
        // From here on, each handler checks login first; when the check fails, the presenter call
        // is skipped.
        RxView.clicks(ivShoucang).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (UserUtils.Static_2.isLogin()) {
                    mPresenter.addCollect();
                }
            }
        });

        // Redo does not clear at once; it first asks for confirmation through showDialog.
        RxView.clicks(rl_redo).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (UserUtils.Static_2.isLogin()) {
                    showDialog();
                }
            }
        });

        RxView.clicks(tv_des).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (UserUtils.Static_2.isLogin()) {
                    mPresenter.goToDes();
                }
            }
        });

        RxView.clicks(ll_comment_top).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (UserUtils.Static_2.isLogin()) {
                    mPresenter.goToAllComment();
                }
            }
        });

        RxView.clicks(ll_wrong).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (UserUtils.Static_2.isLogin()) {
                    mPresenter.goToWrong();
                }
            }
        });

        RxView.clicks(ll_note).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (UserUtils.Static_2.isLogin()) {
                    mPresenter.goToNote();
                }
            }
        });

        RxView.clicks(ll_collect).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (UserUtils.Static_2.isLogin()) {
                    mPresenter.goToCollect();
                }
            }
        });

        RxView.clicks(ll_comment).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (UserUtils.Static_2.isLogin()) {
                    mPresenter.goToComment();
                }
            }
        });
    }

    @Override
    public void updateView() {
        // Only hides the dialog; all other content is set through the specific show methods.
        hideDialog();
    }

    @Override
    public void showTitle(@NotNull String title) {
        tcTitle.setText(title);
    }

    @Override
    public void showDesc(@NotNull String desc) {
        tv_des.setText(desc);
    }

    @Override
    public void showAuthor(@NotNull String name) {
    }

    @Override
    public void showHeaderImg(@NotNull String img) {
        // The image loads asynchronously, but the night-mode alpha below is set straight away and
        // is not tied to when the load finishes.
        Glide.with(mActivity).load(img).apply(GlideHelp.INSTANCE.defaultOptions()).into(iv_pic);
        if(NightModeUtil.isNightMode()){
            iv_pic.setAlpha((float) 0.5);
        }else{
            iv_pic.setAlpha((float) 1);
        }
    }

    @Override
    public void showCacheUserNum(@NotNull String num) {
        tvCacheUserNum.setText(num);
    }

    @Override
    public void showHeaderBg(@NotNull String img) {
        // A custom target is used because the blurred image becomes the background drawable of the
        // whole layout, not the content of an ImageView.
        SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(@NotNull Drawable resource, Transition<? super Drawable> transition) {
                layout_all.setBackground(resource);
            }
        };
        // Glide runs the blur on the loaded bitmap, so the background is always a blurred copy of
        // the given image.
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(getContext()));
        Glide.with(mActivity).load(img).apply(options).into(simpleTarget);
        // In night mode the whole root layout is dimmed to half opacity, not just its background.
        if(NightModeUtil.isNightMode()){
            layout_all.setAlpha((float) 0.5);
        }else{
            layout_all.setAlpha((float) 1);
        }
    }

    @Override
    public void showIsColl(boolean it) {
        // True shows sheet_uncoll_icon and false shows sheet_colled_icon.
        ivShoucang.setImageResource(it ? R.drawable.sheet_uncoll_icon : R.drawable.sheet_colled_icon);
    }

    @Override
    public void showCommentCount(@NotNull String count) {
        tv_top_comment.setText(count);
    }

    /**
     * Kept so onConfigurationChanged can dismiss it and rebuild it for the new screen size.
     */
    SheetDescDialog descDialog;
    /**
     * The grid adapter's backing list; it is cleared and refilled in place, and the item click
     * handler passes this same list to the presenter.
     */
    ArrayList<ItemSheetQuestionDetailsBean> listOne = new ArrayList<>();
    private SheetOneListAdapter mOneAdapter;
    @Override
    public void showOnList(@NotNull List<ItemSheetQuestionDetailsBean> data, String isUnlock) {
        // Copying into listOne, rather than keeping the incoming list, means the click handler
        // always sees the current contents even though it was created on the first call.
        listOne.clear();
        listOne.addAll(data);
        // The redo button is shown only in grid mode; showChapterList hides it.
        rl_redo.setVisibility(View.VISIBLE);
        // The layout manager, adapter, empty view and click handler are set up on the first call
        // only; later calls just swap in data and the unlock flag. Example for the column count: a
        // 1080 px wide screen at 3x density gives 1080 / 180 = 6 columns, and integer division
        // drops any remainder.
        if (null == mOneAdapter) {
            // One column per 60dp of screen width
            int column = ScreenUtils.getScreenWidth() / DensityUtil.dip2px(mActivity, 60);
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(mActivity, column);
            recyclerView.setLayoutManager(mGridLayoutManager);
            mOneAdapter = new SheetOneListAdapter(isUnlock);
            mOneAdapter.setEmptyView(showNullDataView());
            mOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Sends the tapped index with the whole list, so the presenter can open that
                    // question and move between the others.
                    mPresenter.goToQuestionDetail(position, listOne, isUnlock);
                }
            });
            recyclerView.setAdapter(mOneAdapter);
        }
        // setNewData, setIsUnlock and notifyDataSetChanged run on every call, including the first,
        // so the adapter always shows the latest questions and unlock state.
        mOneAdapter.setNewData(listOne);
        mOneAdapter.setIsUnlock(isUnlock);
        mOneAdapter.notifyDataSetChanged();
    }

    ArrayList<ItemSheetQuestionTwoBean> listTwo = new ArrayList<>();
    private SheetTwoListAdapter mTwoAdapter;
    @Override
    public void showTwoList(@NotNull ArrayList<ItemSheetQuestionTwoBean> listTwo) {
    }

    /**
     * Holds the SheetChapter items as MultiItemEntity so the multi-type chapter adapter can take
     * them.
     */
    ArrayList<MultiItemEntity> listThree = new ArrayList<>();
    private SheetThreeListAdapter mThreeAdapter;
    @Override
    public void showThreeList(@NotNull ArrayList<MultiItemEntity> listThree) {
    }

    @Override
    public void showChapterList(@NotNull List<SheetChapter> it, String is_unlock) {
        // Same in-place refill as listOne, then the redo button is hidden because this is chapter
        // mode.
        listThree.clear();
        listThree.addAll(it);
        rl_redo.setVisibility(View.GONE);
        // Runs on the first call only, so the divider decoration is added once and does not stack
        // up on later calls. Its colour is chosen by the night mode in effect at that time.
        if (null == mThreeAdapter) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new RecyclerDecorationHelper(
                    getResources().getDimensionPixelSize(R.dimen.dp_0_5),
                    NightModeUtil.isNightMode() ? getResources().getColor(R.color.color_38404b) : getResources().getColor(R.color.gray_eaeaea)));

            // The adapter starts from an empty list; its real content arrives through setNewData
            // below.
            ArrayList<MultiItemEntity> list = new ArrayList<>();
            mThreeAdapter = new SheetThreeListAdapter(list, is_unlock);
            recyclerView.setAdapter(mThreeAdapter);
            mThreeAdapter.setEmptyView(showLogoNullDataView("暂无数据"));
            // Tapping a child chapter opens its answer card at once with the child's title and id.
            // Tapping a group goes through checkLockType with the parent title, parent id and the
            // unlock flag. Both Kotlin callbacks return null to satisfy Function1<..., Unit>.
            mThreeAdapter.setChildClickListener(new Function1<SheetChildChapter, Unit>() {
                @Override
                public Unit invoke(SheetChildChapter childChapter) {
                    mPresenter.goToAnswerCardThree(childChapter.getChapter_title(), childChapter.getChapter_id(), "0");
                    return null;
                }
            });
            mThreeAdapter.setGroupClickListener(new Function1<SheetChapter, Unit>() {
                @Override
                public Unit invoke(SheetChapter sheetChapter) {
                    mPresenter.checkLockType(sheetChapter.getChapter_parent_title(), "0", sheetChapter.getChapter_parent_id(), is_unlock);
                    return null;
                }
            });
        }
        // Runs on every call, so the adapter gets the latest chapters and the unlock flag each
        // time.
        mThreeAdapter.setNewData(listThree);
        mThreeAdapter.setIsUnlock(is_unlock);
        mThreeAdapter.notifyDataSetChanged();
    }


    @Override
    public void showDes(@NotNull SheetInfoNewBean sheetInfoNewBean) {
        // A new dialog is built on every call and covers the whole screen, centred on the root
        // layout; the field keeps it for configuration changes.
        descDialog = new SheetDescDialog(mActivity, sheetInfoNewBean);
        descDialog.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        descDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        descDialog.showAtLocation(layout_all, Gravity.CENTER, 0, 0);
        // Layout params are reset after showAtLocation, so they apply to the dialog that is
        // already showing.
        descDialog.resetLayoutParams();
    }

    @Override
    public void showChapter(@NotNull ArrayList<ChapterBean> mChapter, String is_unlock) {
        // Makes the list behave like an accordion: expanding a group collapses every other group.
        // Example: with group 1 open, expanding group 3 collapses groups 0, 1 and 2.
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
        // A new adapter is built from the given chapters on each call and replaces the previous
        // one below.
        adapter = new HistoryCaseChapterAdapter(mActivity, mChapter, is_unlock);
        TiKuHelper.INSTANCE.setDivider(ex_list_view);
        // Returning true consumes every group tap, so the list never expands a group on its own.
        // When is_unlock is "1", a tap toggles only groups whose question_num is above 0, and
        // empty groups stay shut. For any other value, the tap asks the presenter to unlock the
        // history cases instead.
        ex_list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int childPosition, long id) {
                if ("1".equals(is_unlock)) {
                    if (((ChapterBean) adapter.getGroup(childPosition)).getQuestion_num() > 0) {
                        if (parent.isGroupExpanded(childPosition)) {
                            parent.collapseGroup(childPosition);
                        } else {
                            parent.expandGroup(childPosition, false);
                        }
                    }
                } else {
                    mPresenter.toUnlockHistoryCase();
                }
                return true;
            }
        });
        ex_list_view.setAdapter(adapter);
        adapter.setOnChildItemClickListener(new HistoryCaseChapterAdapter.OnChildItemClickListener() {
            @Override
            public void onClick(int groupPosition, int childPosition) {
                // A child opens the answer card only if it is a ChapterBean, the user is logged in
                // and it has at least one question. The user count is bumped first, then the
                // intent carries the group title and id as the parent and the child's id and
                // title.
                if (adapter.getChild(groupPosition, childPosition) != null && adapter.getChild(groupPosition, childPosition) instanceof ChapterBean
                        && UserUtils.Static_2.isLogin() && ((ChapterBean) adapter.getChild(groupPosition, childPosition)).getQuestion_num() > 0) {
                    mPresenter.addCaseSheetUserNum();
                    Intent intent = new Intent(mActivity, TiKuAnswerCardActivity.class);
                    intent.putExtra("chapterTitle", ((ChapterBean) adapter.getGroup(groupPosition)).getTitle());
                    intent.putExtra("chapter_id", ((ChapterBean) adapter.getChild(groupPosition, childPosition)).getChapter_id());
                    intent.putExtra("chapter_parent_id", ((ChapterBean) adapter.getGroup(groupPosition)).getChapter_id());
                    intent.putExtra("like", TiKuHelper.INSTANCE.getYearsByLike());
                    // source_type 1 and is_case true mark this answer card as opened from the
                    // history-case chapter list.
                    intent.putExtra("source_type", 1);
                    intent.putExtra("is_case", true);
                    intent.putExtra("title", ((ChapterBean) adapter.getChild(groupPosition, childPosition)).getTitle());
                    startActivity(intent);
                }
            }
        });
    }


    @NotNull
    @Override
    public Intent getIntent() {
        // Gives the presenter the host activity's launch intent, so it reads its arguments from
        // the activity, not from fragment arguments.
        return mActivity.getIntent();
    }

    // Fades the header rows out as the app bar collapses
    private class BarOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {


        /**
         * Uses the app bar's measured height, less 250 px, as the fade range. Example: height 750
         * gives a range of 500; offset -200 gives alpha (500 - 200) / 500 = 0.6 on both header
         * rows, and any offset beyond -500 hides both rows at alpha 0.
         */
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, final int offsetInt) {
            final int totalScrollRange = appBarLayout.getMeasuredHeight();
            final int value = totalScrollRange - 250;
            if (Math.abs(offsetInt) > value) {
                ll_header_1.setVisibility(View.GONE);
                ll_header_2.setVisibility(View.GONE);
                ll_header_1.setAlpha((float) 0);
                ll_header_2.setAlpha((float) 0);
            } else {
                ll_header_1.setVisibility(View.VISIBLE);
                ll_header_2.setVisibility(View.VISIBLE);
                ll_header_1.setAlpha((value * 1.0f - Math.abs(offsetInt)) / value);
                ll_header_2.setAlpha((value * 1.0f - Math.abs(offsetInt)) / value);
            }
        }

    }

    @Override
    public void onDestroyView() {
        // Removes the listener while app_bar is still referenced, so the app bar does not keep
        // calling into a destroyed view.
        app_bar.removeOnOffsetChangedListener(barOffsetChangedListener);
        super.onDestroyView();
    }

    @SuppressLint("CheckResult")
    private void showDialog() {
        // Shows a confirmation dialog; only a positive answer shows the wait dialog and asks the
        // presenter to clear the answer record. Cancelling does nothing.
        DialogHelper.INSTANCE.showDialog(mActivity, StringUtils.getString(R.string.redo_tip), StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.clear_redo), true, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean b) {
                if (b) {
                    showWaitDialog("加载中");
                    mPresenter.clearAnswerRecord();
                }
                return null;
            }
        });
    }

    PickUpNewPeopleDialog mPickUpDialog = null;
    /**
     * Used only by the invite dialog; it shows a toast for each result and clears no lock, unlike
     * mShareListener.
     */
    private ShareUtils.ShareListener mPickUpShareListener = new ShareUtils.ShareListener() {
        @Override
        public void onReuslt(@NotNull final ShareUtils.SHARE_TYPE share_type) {
            ToastUtils.showShort("分享成功");
        }

        @Override
        public void onError(@NotNull final ShareUtils.SHARE_TYPE share_type, @NotNull final Throwable throwable) {
            ToastUtils.showShort("分享失败");
        }

        @Override
        public void onCancel(@NotNull final ShareUtils.SHARE_TYPE share_type) {
            ToastUtils.showShort("分享取消");
        }
    };

    @Override
    public void showRegister(SheetInfoNewBean sheetCateInfo) {
        // Without sheet info the dialog cannot be filled, so a toast is shown and nothing else
        // happens.
        if (sheetCateInfo == null) {
            ToastUtils.showShort("获取拉新锁信息失败");
            return;
        }
        // Built from the unlock image, the number of invites needed and the number already made.
        // Its share button sends the invite URL through mPickUpShareListener.
        mPickUpDialog = new PickUpNewPeopleDialog(mActivity, sheetCateInfo.getUnlock_img(),
                sheetCateInfo.getUnlock_invite_num(), sheetCateInfo.getInvite_num());
        mPickUpDialog.setShareListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShareUtils.shareWeiXin(mActivity,
                        sheetCateInfo.getUnlock_title(), sheetCateInfo.getUnlock_head(),
                        sheetCateInfo.getUnlock_img(),
                        sheetCateInfo.getInvite_url(),
                        mPickUpShareListener);
                return null;
            }
        });
        mPickUpDialog.show();
        mPickUpDialog.resetLayoutParams();
    }

    @Override
    public void showWxService(SheetInfoNewBean sheetCateInfo) {
        if (sheetCateInfo == null) {
            ToastUtils.showShort("获取公众号信息失败");
            return;
        }
        // Passes the unlock image, account number and down_time of the sheet info to the shared
        // helper, which shows the dialog.
        WxTeacherServiceUtil.INSTANCE.showWxService(mActivity,
                sheetCateInfo.getUnlock_img(), sheetCateInfo.getWx_num(), sheetCateInfo.getDown_time());
    }

    private CommonPopWindow shareDialog = null;

    @Override
    public void showShareDialog() {
        // The popup is built once and reused; passing this as the click listener is what routes
        // its inflated view to getChildView.
        if (shareDialog == null) {
            shareDialog = new CommonPopBuilder()
                    .setView(R.layout.pop_share_wx_qq)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setOutsideTouchable(false)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .setTitle("分享可免费解锁")
                    .build(mActivity);
        }
        shareDialog.showAtLocation(layout_all, Gravity.BOTTOM, 0, 0);
    }

    private OfficialAccountDialog gzhDialog = null;

    @Override
    public void showShareGzhDialog() {
        // The dialog's image and its share both come from the presenter's sheet info, so nothing
        // is shown without it.
        if (mPresenter.getSheetInfo() == null) {
            ToastUtils.showShort("获取公众号信息失败");
            return;
        }
        gzhDialog = new OfficialAccountDialog(mActivity, mPresenter.getSheetInfo().getUnlock_img());
        gzhDialog.show();
        gzhDialog.resetLayoutParams();
        // The click handler is attached after show; it checks for the target client package before
        // sharing the unlock image.
        gzhDialog.setOnClickListener(new OfficialAccountDialog.OnClickListener() {
            @Override
            public void onClick() {
                // 判断是否有微信客户端
                if (mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
                    ToastUtils.showShort("您还未下载微信客户端");
                    return;
                }
                // Uses mShareListenerPublic, so a successful share here only shows a toast and
                // logs, and does not clear a lock.
                ShareUtils.sharePicWeiXin(mActivity,
                        mPresenter.getSheetInfo().getUnlock_img(), mShareListenerPublic);
            }
        });

    }

    @SuppressLint("CheckResult")
    @Override
    public void getChildView(final PopupWindow mPopupWindow, View view, int layoutResId) {
        // Only the share popup layout is handled; any other layout id is ignored. Each of the
        // three share buttons starts its share first and then dismisses the popup, while cancel
        // only dismisses.
        if (layoutResId == R.layout.pop_share_wx_qq) {
            View mCancel = view.findViewById(R.id.tv_cancel);
            View mWxFriend = view.findViewById(R.id.ll_wx_friend);
            View mWxAround = view.findViewById(R.id.ll_wx_around);
            View mQQClass = view.findViewById(R.id.ll_qq_class);
            RxView.clicks(mCancel).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    mPopupWindow.dismiss();
                }
            });
            RxView.clicks(mWxFriend).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN);
                            mPopupWindow.dismiss();
                        }
                    });
            RxView.clicks(mWxAround).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE);
                            mPopupWindow.dismiss();
                        }
                    });
            RxView.clicks(mQQClass).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ);
                            mPopupWindow.dismiss();
                        }
                    });
        }
    }

    /**
     * The only share listener that clears a lock: a successful share from the share popup clears
     * lock "1". Errors and cancels only show a toast and log.
     */
    private ShareUtils.ShareListener mShareListener = new ShareUtils.ShareListener() {
        @Override
        public void onReuslt(@NotNull final ShareUtils.SHARE_TYPE share_type) {
            ToastUtils.showShort("分享成功");
            LogUtils.d("sheet share 分享成功");
            mPresenter.clearLock("1");
        }

        @Override
        public void onError(@NotNull final ShareUtils.SHARE_TYPE share_type, @NotNull final Throwable throwable) {
            ToastUtils.showShort("分享失败");
            LogUtils.d("sheet share 分享失败");
        }

        @Override
        public void onCancel(@NotNull final ShareUtils.SHARE_TYPE share_type) {
            ToastUtils.showShort("分享取消");
            LogUtils.d("sheet share 分享取消");
        }
    };

    /**
     * Reports results with a toast and a log only, and clears no lock.
     */
    private ShareUtils.ShareListener mShareListenerPublic = new ShareUtils.ShareListener() {
        @Override
        public void onReuslt(@NotNull final ShareUtils.SHARE_TYPE share_type) {
            ToastUtils.showShort("分享成功");
            LogUtils.d("sheet share 分享成功");
        }

        @Override
        public void onError(@NotNull final ShareUtils.SHARE_TYPE share_type, @NotNull final Throwable throwable) {
            ToastUtils.showShort("分享失败");
            LogUtils.d("sheet share 分享失败");
        }

        @Override
        public void onCancel(@NotNull final ShareUtils.SHARE_TYPE share_type) {
            ToastUtils.showShort("分享取消");
            LogUtils.d("sheet share 分享取消");
        }
    };

    /**
     * Every branch shares the same unlock title, head, image and share URL through mShareListener,
     * so success clears lock "1". A type other than QQ, WEIXIN_CIRCLE or WEIXIN does nothing.
     */
    private void shareWXAndQQ(ShareUtils.SHARE_TYPE type) {
        if (mPresenter.getSheetInfo() == null) {
            ToastUtils.showShort("获取分享信息失败");
            return;
        }
        if (type == ShareUtils.SHARE_TYPE.QQ) {
            ShareUtils.shareQQ(mActivity,
                    mPresenter.getSheetInfo().getUnlock_title(), mPresenter.getSheetInfo().getUnlock_head(),
                    mPresenter.getSheetInfo().getUnlock_img(), mPresenter.getSheetInfo().getUnlock_share_url(), mShareListener);
        } else if (type == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE) {
            ShareUtils.shareWeiXinCircle(mActivity,
                    mPresenter.getSheetInfo().getUnlock_title(), mPresenter.getSheetInfo().getUnlock_head(),
                    mPresenter.getSheetInfo().getUnlock_img(), mPresenter.getSheetInfo().getUnlock_share_url(), mShareListener);
        } else if (type == ShareUtils.SHARE_TYPE.WEIXIN) {
            ShareUtils.shareWeiXin(mActivity,
                    mPresenter.getSheetInfo().getUnlock_title(), mPresenter.getSheetInfo().getUnlock_head(),
                    mPresenter.getSheetInfo().getUnlock_img(), mPresenter.getSheetInfo().getUnlock_share_url(), mShareListener);
        }

    }

    PositiveUnlockDialog positiveUnlockDialog;

    @SuppressLint("CheckResult")
    @Override
    public void showUnlockingDialog() {
        // Needs sheet info for the image and the two praise titles; without it a toast is shown
        // and no dialog appears.
        if (mPresenter.getSheetInfo() == null) {
            ToastUtils.showShort("获取好评锁信息失败");
            return;
        }
        positiveUnlockDialog = new PositiveUnlockDialog(mActivity, mPresenter.getSheetInfo().getUnlock_img(),
                mPresenter.getSheetInfo().getPraise_title_a(), mPresenter.getSheetInfo().getPraise_title_b());
        positiveUnlockDialog.show();
        positiveUnlockDialog.resetLayoutParams();
        // The only action of the dialog is to open the app market, which starts the rating unlock
        // measured in onResume.
        positiveUnlockDialog.setOnClickListener(new PositiveUnlockDialog.OnClickListener() {
            @Override
            public void onClick() {
                goApplicationMarket();
            }
        });
    }

    private void goApplicationMarket() {
        try {
            // The flag and timestamp are saved before startActivity, so onResume can measure how
            // long the user was away. If the launch throws, the catch clears the flag again so
            // that no lock is cleared on return.
            isPraiseShare = true;
            SPUtils.getInstance().put("praise_share_time", TimeUtils.getNowMills());
            Uri uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // On the one device model named in the string, the intent is pinned to a single market
            // package instead of letting the system choose.
            if ("Redmi 8A".equals(android.os.Build.MODEL)) {
                intent.setPackage("com.xiaomi.market");
            }
            // FLAG_ACTIVITY_NEW_TASK opens the market in its own task, apart from this app's back
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("请下载应用宝进行好评解锁!");
            isPraiseShare = false;
        }
    }

    @Override
    public void receiveEvent(@NotNull String event) {
        // Any of the three answer events (cleared record, deleted wrong question, added comment)
        // triggers a full refresh with answer-refresh set first. Payment events only refresh, and
        // any other event is ignored.
        if (event.equals("sheet_clear_answer_record") ||
                event.equals("sheet_delete_wrong_question_success") |
                        event.equals("sheet_question_add_comment_success")) {
            if(mPresenter.isFormCase()){
                // In case mode the presenter's added-comment count is raised by one, for example 2
                // becomes 3, and a refresh_sheet_home event is posted for other screens.
                int addCommentCount = mPresenter.getAddCommentCount();
                mPresenter.setAddCommentCount(addCommentCount + 1);
                EventBus.getDefault().post("refresh_sheet_home");
            }
            mPresenter.setIsAnswerRefresh();
            mPresenter.refresh();
        } else if (event.equals("pay_sucess") || event.equals("wx_pay_success")) {
            mPresenter.refresh();
        }
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When is_level is "0", the grid gets a new layout manager with the column count worked
        // out again from the new screen width. Example: 1080 px gives 6 columns, and turning to a
        // 1920 px width at 3x density gives 1920 / 180 = 10 columns. In any other case the chapter
        // adapter is set again.
        if ("0".equals(mPresenter.is_level())) {
            int column = ScreenUtils.getScreenWidth() / DensityUtil.dip2px(mActivity, 60);
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(mActivity, column);
            recyclerView.setLayoutManager(mGridLayoutManager);
            recyclerView.setAdapter(mOneAdapter);
        } else {
            recyclerView.setAdapter(mThreeAdapter);
        }
        // Open unlock and account dialogs keep showing and only have their layout params reset for
        // the new size.
        if (positiveUnlockDialog != null && positiveUnlockDialog.isShowing()) {
            positiveUnlockDialog.resetLayoutParams();
        }
        if (gzhDialog != null && gzhDialog.isShowing()) {
            gzhDialog.resetLayoutParams();
        }
        // The description dialog cannot be resized in place, so it is dismissed and built again
        // through showDes, but only while sheet info is still there.
        if (descDialog != null && descDialog.isShowing()){
            descDialog.dismiss();
            if (mPresenter.getSheetInfo()!=null){
                showDes(mPresenter.getSheetInfo());
            }
        }
    }


}
