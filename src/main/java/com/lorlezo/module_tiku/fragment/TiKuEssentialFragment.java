/*
 * Shows a pull-to-refresh expandable list of exam-point chapters, with question sets as children,
 * under a clickable top ad image, and runs the unlock flows for locked chapters. initData calls
 * refurbishData, which asks the presenter for the ad and the chapter list; the results come back
 * through showAdData, showAd and showChapter. A tap on a locked chapter opens a buy dialog or
 * calls the presenter's toUnlock, and the unlock views (praise, share, official account, invite,
 * WeChat service) answer through the contract's show methods. The chapter being unlocked is kept
 * in nowTestCenterBean, which the share callback and onResume read when they report the unlock
 * through addPraiseShare. Vertical swipes on the list are passed to an optional ScrollListener
 * that the host registers.
 */
package com.lorlezo.module_tiku.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.Constants;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.BannerData;
import com.lorlezo.lib_model.bean.tiku.ChapterYearListBean;
import com.lorlezo.lib_model.bean.tiku.EssentialDoingBean;
import com.lorlezo.lib_model.bean.tiku.TestCenterBean;
import com.lorlezo.lib_model.dialog.OfficialAccountDialog;
import com.lorlezo.lib_model.dialog.PickUpNewPeopleDialog;
import com.lorlezo.lib_model.dialog.PositiveUnlockDialog;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.CustomerUtils;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.ShareUtils;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.util.WxTeacherServiceUtil;
import com.lorlezo.lib_model.widget.CommonPopBuilder;
import com.lorlezo.lib_model.widget.CommonPopWindow;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuEssentialCardActivity;
import com.lorlezo.module_tiku.adapter.TiKuEssentialExpandAdapter;
import com.lorlezo.module_tiku.contract.TiKuEssentialContract;
import com.lorlezo.module_tiku.presenter.TiKuEssentialPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * 题库主页-必背考点页面
 */
public class TiKuEssentialFragment extends BasePresenterFragment<String, TiKuEssentialContract.View, TiKuEssentialContract.Presenter> implements TiKuEssentialContract.View, CommonPopBuilder.ViewClickListener {

    /**
     * Created when the fragment is built and handed to the base class through getPresenter, so it
     * is the same object used by every call in this fragment.
     */
    private TiKuEssentialPresenter mPresenter = new TiKuEssentialPresenter();
    /**
     * Assigned in initView only after the list listeners are set; the listeners read it when an
     * event fires, not when they are registered.
     */
    private TiKuEssentialExpandAdapter adapter;
    private ExpandableListView ex_list_view;
    PositiveUnlockDialog positiveUnlockDialog;
    PickUpNewPeopleDialog mPickUpDialog;
    /**
     * Set to true just before leaving for the app market and read in onResume to decide whether to
     * record a praise unlock.
     */
    private boolean isPraiseShare = false;

    private SmartRefreshLayout tiKuRefreshLayout;
    private ImageView topAdImg;
    /**
     * Built on the first showShareDialog and then reused for every later share.
     */
    private CommonPopWindow shareDialog = null;
    private OfficialAccountDialog gzhDialog = null;

    public static TiKuEssentialFragment getInstance() {
        TiKuEssentialFragment fragment = new TiKuEssentialFragment();
        return fragment;
    }

    @NotNull
    @Override
    public IPresenter<TiKuEssentialContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_ti_ku_subject_matter;
    }

    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    @Override
    protected void initView() {
        super.initView();
        ex_list_view = mView.findViewById(R.id.ex_list_view);
        tiKuRefreshLayout = mView.findViewById(R.id.tiKuRefreshLayout);
        topAdImg = mView.findViewById(R.id.exam_point_top_ad_img);
        // Puts the refresh layout in its no-more-data state at once, so only pull-to-refresh is
        // left for reloading.
        tiKuRefreshLayout.finishLoadMoreWithNoMoreData();
        TiKuHelper.INSTANCE.setDivider(ex_list_view);
        //只展开一个group
        ex_list_view.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // Keeps at most one group open; for example, when group 2 expands, groups 0, 1, 3
                // and the rest are collapsed.
                for (int j = 0; j < adapter.getGroupCount(); j++) {
                    if (j != i) {
                        ex_list_view.collapseGroup(j);
                    }
                }
            }
        });
        ex_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Only children that are ChapterYearListBean open the card screen, and the group
                // must be present because its title goes into the intent.
                if (adapter.getGroup(i) != null && adapter.getChild(i, i1) != null && adapter.getChild(i, i1) instanceof ChapterYearListBean) {
                    String total = ((ChapterYearListBean) adapter.getChild(i, i1)).getTotal_num();
                    // Needs a logged-in user and a total_num that parses to a positive number, so
                    // "0" or a blank total does nothing.
                    if (UserUtils.Static_2.isLogin() && !StringUtils.isTrimEmpty(total) && Integer.valueOf(total) > 0) {
                        Intent intent = new Intent(mActivity, TiKuEssentialCardActivity.class);
                        // The card screen gets the chapter title from the group, and the
                        // chapter_id and title from the tapped child.
                        intent.putExtra("chapterTitle", ((TestCenterBean) adapter.getGroup(i)).getTitle());
                        intent.putExtra("chapter_id", ((ChapterYearListBean) adapter.getChild(i, i1)).getChapter_id());
                        intent.putExtra("title", ((ChapterYearListBean) adapter.getChild(i, i1)).getTitle());
                        startActivity(intent);
                    }
                }
                // Returning false leaves the child click unconsumed.
                return false;
            }
        });
        ex_list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // When no user is logged in nothing happens, yet the method still returns true, so
                // the group neither opens nor closes.
                if (UserUtils.Static_2.isLogin()) {
                    String total = ((TestCenterBean) adapter.getGroup(i)).getTotal_num();
                    // A chapter counts as unlocked only when is_unlock equals "1"; then a tap
                    // toggles it, with no animation on expand.
                    if (!TextUtils.isEmpty(total) && Integer.valueOf(total) > 0 && ((TestCenterBean) adapter.getGroup(i)).getIs_unlock().equals("1")) {
                        if (expandableListView.isGroupExpanded(i)) {
                            expandableListView.collapseGroup(i);
                        } else {
                            expandableListView.expandGroup(i, false);
                        }
                    } else if (!TextUtils.isEmpty(total) && Integer.valueOf(total) > 0 && !((TestCenterBean) adapter.getGroup(i)).getIs_unlock().equals("1")) {
                        // The TiKuHelper health flag chooses the paid buy dialog for this
                        // chapter's service over the presenter's unlock flow.
                        if (TiKuHelper.INSTANCE.getIsHealth()) {//卫健委题库弹出购买对话框
                            CustomerUtils.INSTANCE.getBuyDialog(mActivity, ((TestCenterBean) adapter.getGroup(i)).getService_id(), "1", "2");
                        } else {
                            mPresenter.toUnlock(((TestCenterBean) adapter.getGroup(i)));
                        }
                    }
                }
                // Returning true consumes the click, so the list never toggles groups by itself;
                // only the explicit calls above expand or collapse one.
                return true;
            }
        });
        adapter = new TiKuEssentialExpandAdapter(mActivity);
        ex_list_view.setAdapter(adapter);
        // Nested scrolling on a view needs API 21, so it is switched on only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ex_list_view.setNestedScrollingEnabled(true);
        }
        ex_list_view.setOnTouchListener(new View.OnTouchListener() {
            // These fields live in the listener object, so each ACTION_UP is measured from the
            // last ACTION_DOWN.
            private float startX;
            private float startY;
            private float offsetX;
            private float offsetY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // 抬起时相对按下位置的X和Y偏移
                            offsetX = event.getX() - startX;
                            offsetY = event.getY() - startY;
                            // Only gestures that move more vertically than horizontally count; for
                            // example, dx=3 and dy=-20 reports 1 (up), and dx=30 and dy=-10 is
                            // ignored.
                            if (Math.abs(offsetX) <= Math.abs(offsetY)) { //y轴滑动
                                // The 5-pixel dead zone keeps plain taps from being reported as
                                // swipes.
                                if (offsetY < -5) { //向上滑动
                                    mScrollListener.onScrollListener(1);
                                } else if (offsetY > 5) { //向下滑动
                                    mScrollListener.onScrollListener(0);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the touch to the list, so scrolling and clicks still
                // work.
                return false;
            }
        });
        // throttleFirst lets through only the first tap in each 300 ms window, and the
        // subscription is registered through addDispose.
        addDispose(RxView.clicks(topAdImg).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (UserUtils.Static_2.isLogin()) {
                    // A logged-in tap on the ad opens the buy dialog for the service id held by
                    // the presenter.
                    CustomerUtils.INSTANCE.getBuyDialog(mActivity, mPresenter.getServiceId(), "1", "2");
                }
            }
        }));
    }

    @Override
    protected void initData() {
        super.initData();
        refurbishData();
    }

    @Override
    public void showChapter(List<? extends TestCenterBean> list) {
        // A raw cast is used because the list type is wildcarded.
        adapter.setList((List) list);
        // The in-progress markers are set before notifyDataSetChanged, so one redraw shows both
        // the new list and the markers.
        setDoingChapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Both requests start together; each result comes back through its own show method.
     */
    public void refurbishData() {
        mPresenter.getAdImg();
        mPresenter.getTestCenterChapter();
    }

    /**
     * Re-applies the divider and uses the same ad alpha rule as showAdData: 0.5 in night mode, 1.0
     * otherwise.
     */
    public void nightModeChange() {
        TiKuHelper.INSTANCE.setDivider(ex_list_view);
        if (NightModeUtil.isNightMode()) {
            topAdImg.setAlpha(0.5f);
        } else {
            topAdImg.setAlpha(1.0f);
        }
    }

    /**
     * Reloads the data and closes every open group, so no group stays expanded over a list that is
     * being replaced.
     */
    public void collapseGroupRefurbishData() {
        refurbishData();
        collapseGroup();
    }

    public void collapseGroup() {
        // The adapter check lets this run safely before initView has created the adapter.
        if (adapter != null && adapter.getGroupCount() > 0) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                if (ex_list_view.isGroupExpanded(i)) {
                    ex_list_view.collapseGroup(i);
                }
            }
        }
    }

    private void setDoingChapter() {
        try {
            // Reads the stored doing-record with key 4 as a JSON string and maps it to an
            // EssentialDoingBean.
            String record = TiKuHelper.INSTANCE.getQuestionDoingRecord(4);
            if (!StringUtils.isTrimEmpty(record)) {
                EssentialDoingBean bean = GsonUtils.fromJson(record, EssentialDoingBean.class);
                // A blank cateId skips the markers entirely; chapterId is passed on as it is.
                if (bean != null && !StringUtils.isTrimEmpty(bean.getCateId())) {
                    adapter.setDoingChapter(bean.getChapterId());
                    adapter.setDoingParent(bean.getCateId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //从应用市场返回后，添加好评解锁记录
        if (isPraiseShare) {
            long nowMills = TimeUtils.getNowMills();
            long lastTime = SPUtils.getInstance().getLong("praise_share_time");
            //时间超过5s，认为是好评返回
            if (nowMills - lastTime > 5000) {
                isPraiseShare = false;
                // The chapter reported here is the one stored by showUnlockingDialog before the
                // market was opened.
                mPresenter.addPraiseShare(nowTestCenterBean);
            }
        }
    }

    /**
     * The chapter in the current unlock flow; each unlock view replaces it, and the share callback
     * and onResume read it.
     */
    private TestCenterBean nowTestCenterBean;

    @Override
    @SuppressLint("CheckResult")
    public void showUnlockingDialog(@NotNull TestCenterBean data) {
        // Shows the dialog only for a chapter with an id and a logged-in user; otherwise it keeps
        // the previous chapter.
        if (data != null && !TextUtils.isEmpty(data.getId()) && UserUtils.Static_2.isLogin()) {
            nowTestCenterBean = data;
            positiveUnlockDialog = new PositiveUnlockDialog(mActivity, data.getUnlock_img(), data.getPraise_title_a(), data.getPraise_title_b());
            positiveUnlockDialog.show();
            // Layout params are reset after show, and again in onConfigurationChanged while the
            // dialog is showing.
            positiveUnlockDialog.resetLayoutParams();
            positiveUnlockDialog.setOnClickListener(new PositiveUnlockDialog.OnClickListener() {
                @Override
                public void onClick() {
                    goApplicationMarket();
                }
            });
        }
    }

    private void goApplicationMarket() {
        try {
            // The flag and the timestamp are saved before startActivity so that onResume can
            // measure how long the user was away.
            isPraiseShare = true;
            SPUtils.getInstance().put("praise_share_time", TimeUtils.getNowMills());
            // A market URI for this app's own package, so the store opens on this app's page.
            Uri uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            //Redmi 8A 指定用小米应用商店打开
            if ("Redmi 8A".equals(Build.MODEL)) {
                intent.setPackage("com.xiaomi.market");
            }
            // NEW_TASK starts the store in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // If starting the store throws, for example when no app can handle the URI, the flag
            // is cleared so onResume records nothing.
            ToastUtils.showShort("请下载应用宝进行好评解锁!");
            isPraiseShare = false;
        }
    }

    @Override
    public void showShareDialog(@NotNull TestCenterBean data) {
        nowTestCenterBean = data;
        // Only the first call builds the popup; later calls reuse it, and the chapter it shares
        // for comes from nowTestCenterBean, which was just updated.
        if (shareDialog == null) {
            shareDialog = new CommonPopBuilder()
                    .setView(R.layout.pop_share_wx_qq)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setBackgroundDarkEnable(true)
                    .setTitle("分享可免费解锁")
                    .setBackgroundAlpha(0.6f)
                    .build(mActivity);
        }
        // Shown full width at the bottom of the R.id.main view.
        shareDialog.showAtLocation(mView.<View>findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showShareGzhDialog(@NotNull TestCenterBean data) {
        nowTestCenterBean = data;
        // A new dialog is built on each call and replaces the stored reference, which
        // onConfigurationChanged uses.
        gzhDialog = new OfficialAccountDialog(mActivity, nowTestCenterBean.getUnlock_img());
        gzhDialog.show();
        gzhDialog.resetLayoutParams();
        gzhDialog.setOnClickListener(new OfficialAccountDialog.OnClickListener() {
            @Override
            public void onClick() {
                // The field is read when the button is clicked, so a later unlock flow can change
                // which image is shared.
                goToWx(nowTestCenterBean.getUnlock_img());
            }
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public void getChildView(PopupWindow mPopupWindow, View view, int layoutResId) {
        // Only the share popup's layout is wired: cancel just closes it, and each of the three
        // targets shares and then closes it, all throttled to 300 ms.
        if (layoutResId == R.layout.pop_share_wx_qq) {
            RxView.clicks(view.findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    mPopupWindow.dismiss();
                }
            });
            RxView.clicks(view.findViewById(R.id.ll_wx_friend)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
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

    private void shareWXAndQQ(ShareUtils.SHARE_TYPE type) {
        // Each channel gets the same title, head text and link; when unlock_img is empty the
        // default share image from Constants is used. With no current chapter, nothing is shared.
        if (type == ShareUtils.SHARE_TYPE.QQ) {
            if (nowTestCenterBean != null) {
                if (StringUtils.isEmpty(nowTestCenterBean.getUnlock_img())) {
                    ShareUtils.shareQQ(mActivity, nowTestCenterBean.getUnlock_title(), nowTestCenterBean.getUnlock_head(), Constants.INSTANCE.getShareImageUrl(), nowTestCenterBean.getUnlock_share_url(), mShareListener);
                } else {
                    ShareUtils.shareQQ(mActivity, nowTestCenterBean.getUnlock_title(), nowTestCenterBean.getUnlock_head(), nowTestCenterBean.getUnlock_img(), nowTestCenterBean.getUnlock_share_url(), mShareListener);
                }
            }
        } else if (type == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE) {
            if (nowTestCenterBean != null) {
                if (StringUtils.isEmpty(nowTestCenterBean.getUnlock_img())) {
                    ShareUtils.shareWeiXinCircle(mActivity, nowTestCenterBean.getUnlock_title(), nowTestCenterBean.getUnlock_head(), Constants.INSTANCE.getShareImageUrl(), nowTestCenterBean.getUnlock_share_url(), mShareListener);
                } else {
                    ShareUtils.shareWeiXinCircle(mActivity, nowTestCenterBean.getUnlock_title(), nowTestCenterBean.getUnlock_head(), nowTestCenterBean.getUnlock_img(), nowTestCenterBean.getUnlock_share_url(), mShareListener);
                }
            }
        } else if (type == ShareUtils.SHARE_TYPE.WEIXIN) {
            if (nowTestCenterBean != null) {
                if (StringUtils.isEmpty(nowTestCenterBean.getUnlock_img())) {
                    ShareUtils.shareWeiXin(mActivity, nowTestCenterBean.getUnlock_title(), nowTestCenterBean.getUnlock_head(), Constants.INSTANCE.getShareImageUrl(), nowTestCenterBean.getUnlock_share_url(), mShareListener);
                } else {
                    ShareUtils.shareWeiXin(mActivity, nowTestCenterBean.getUnlock_title(), nowTestCenterBean.getUnlock_head(), nowTestCenterBean.getUnlock_img(), nowTestCenterBean.getUnlock_share_url(), mShareListener);
                }
            }
        }
    }

    /**
     * Used by the invite share; it only shows toasts and records no unlock.
     */
    private ShareUtils.ShareListener mPickUpShareListener = new ShareUtils.ShareListener() {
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

    /**
     * On a successful share it reports the current chapter through addPraiseShare, the same call
     * the market-return path uses.
     */
    private ShareUtils.ShareListener mShareListener = new ShareUtils.ShareListener() {
        @Override
        public void onReuslt(ShareUtils.SHARE_TYPE share_type) {
            mPresenter.addPraiseShare(nowTestCenterBean);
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

    /**
     * Used for the official-account picture share; like the invite listener, it only shows toasts.
     */
    private ShareUtils.ShareListener mShareGzhListener = new ShareUtils.ShareListener() {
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

    //分享图片到微信
    private void goToWx(String url) {
        // With no launch intent for the WeChat package, a toast is shown and nothing is shared.
        if (mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
            Toast.makeText(mActivity, "您还未下载微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(url)) {
                // An empty url falls back to the default share image from Constants.
                ShareUtils.sharePicWeiXin(mActivity, Constants.INSTANCE.getShareImageUrl(), mShareGzhListener);
            } else {
                ShareUtils.sharePicWeiXin(mActivity, url, mShareGzhListener);
            }
        }
    }

    @Override
    public void showRegister(@NotNull TestCenterBean item) {
        // The invite dialog shows the unlock image, the required invite count and the current
        // invite count.
        mPickUpDialog = new PickUpNewPeopleDialog(mActivity, item.getUnlock_img(), item.getUnlock_invite_num(), item.getInvite_num());
        mPickUpDialog.setShareListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Shares the invite_url, not the unlock share url, with the toast-only listener,
                // so finishing this share does not unlock the chapter.
                ShareUtils.shareWeiXin(mActivity, item.getUnlock_title(), item.getUnlock_head(), item.getUnlock_img(), item.getInvite_url(), mPickUpShareListener);
                return null;
            }
        });
        mPickUpDialog.show();
        mPickUpDialog.resetLayoutParams();
    }

    /**
     * The host gets 1 for an upward swipe and 0 for a downward one, as classified in the list's
     * touch listener.
     */
    public interface ScrollListener {
        void onScrollListener(int sate);
    }

    public void setScrollListener(ScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }

    private ScrollListener mScrollListener;

    @Override
    public void showAdData(List<? extends BannerData> data) {
        // Only the first banner's image is loaded; a null or empty list, or a blank image url,
        // leaves the ad image as it was.
        if (data != null && data.size() > 0) {
            if (!TextUtils.isEmpty(data.get(0).getAnd_img_url())) {
                Glide.with(mActivity).load(data.get(0).getAnd_img_url()).into(topAdImg);
                if (NightModeUtil.isNightMode()) {
                    topAdImg.setAlpha(0.5f);
                } else {
                    topAdImg.setAlpha(1.0f);
                }
            }
        }
    }

    @Override
    public void showAd(boolean isShow) {
        // GONE instead of INVISIBLE, so a hidden ad takes up no space in the layout.
        if (isShow) {
            topAdImg.setVisibility(View.VISIBLE);
        } else {
            topAdImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWxService(@NotNull TestCenterBean data) {
        // Hands the chapter's unlock image, WeChat number and down time to the shared WeChat
        // service helper.
        WxTeacherServiceUtil.INSTANCE.showWxService(mActivity, data.getUnlock_img(), data.getWx_num(), data.getDown_time());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each unlock dialog that is still showing gets its layout params reset for the new
        // configuration.
        if (positiveUnlockDialog != null && positiveUnlockDialog.isShowing()) {
            LogUtils.d("必背考点  onConfigurationChange -->");
            positiveUnlockDialog.resetLayoutParams();
        }
        if (mPickUpDialog != null && mPickUpDialog.isShowing()) {
            mPickUpDialog.resetLayoutParams();
        }
        if (gzhDialog != null && gzhDialog.isShowing()) {
            gzhDialog.resetLayoutParams();
        }
    }
}
