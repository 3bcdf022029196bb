/*
 * Shows a swipeable pager of questions taken from QuestionConstants, with a header for progress
 * and a bottom bar for collecting, notes, comments, revealing answers, deleting and accuracy
 * statistics. Launch options come from the host activity's intent, and sourceType and type decide
 * which controls appear and which resume marker is written. Local lookups go to the user DAO
 * session or, when isFromHistoryCase is set, to the separate case session. Network work goes
 * through TiKuQuestionDetailsPresenter, which reports back through the view callbacks such as
 * updateDelView, updateCollectionView and getIsQuestionComment. Each page change saves a resume
 * marker and each pause commits history; attaching a photo runs through TakePhoto and reopens the
 * comment dialog.
 */
package com.lorlezo.module_tiku.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.utils.NetWatchdog;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_comment.dialog.ReplyCommentDialog;
import com.lorlezo.lib_comment.dialog.ReplyCommentSendListener;
import com.lorlezo.lib_model.Event.QuestionSeeAnswerEvent;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionCommentNoteBean;
import com.lorlezo.lib_model.bean.tiku.SubjectDoingBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.bean.tiku.YearDoingBean;
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionBeanDao;
import com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.MyScreenUtils;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.SharePreferencesUserUtil;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.TimeUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardActivity;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardRandomActivity;
import com.lorlezo.module_tiku.activity.TiKuQuestionDetailsActivity;
import com.lorlezo.module_tiku.adapter.TiKuQuestionFragmentAdapter;
import com.lorlezo.module_tiku.contract.TiKuQuestionDetailsContract;
import com.lorlezo.module_tiku.presenter.TiKuQuestionDetailsPresenter;
import com.lorlezo.module_tiku.widget.ViewPagerCompat;
import com.wind.me.xskinloader.SkinManager;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 答题详情页
 */
public class TiKuQuestionDetailsFragment extends BasePresenterFragment<String, TiKuQuestionDetailsContract.View, TiKuQuestionDetailsContract.Presenter> implements TiKuQuestionDetailsContract.View, View.OnClickListener, ReplyCommentSendListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Returns the presenter built by the field initializer, so the base class gets a non-null
     * instance whenever it asks, including before initView runs.
     */
    @NotNull
    @Override
    public IPresenter<TiKuQuestionDetailsContract.View> getPresenter() {
        return mPresenter;
    }

    /**
     * One presenter serves the fragment's whole lifetime. Every network and persistence action
     * below is delegated to it, and results come back through the contract's view callbacks.
     */
    private TiKuQuestionDetailsPresenter mPresenter = new TiKuQuestionDetailsPresenter();
    private TextView tv_progress;
    private TextView tv_progress_right;
    private TextView tv_static;
    private ViewPagerCompat viewPager;
    private ImageView iv_del;
    private LinearLayout layout_write_comment;
    private ImageView iv_s_c;
    private ImageView iv_b_j;
    private ImageView iv_comment;
    private ImageView iv_find_answer;
    private TiKuQuestionFragmentAdapter mAdapter;
    private Intent intent;
    /**
     * Launch source from the intent. initView folds 4 into 1; the value then picks the controls
     * that are shown, the resume key setProgress writes and the answer card class back() returns.
     */
    private int sourceType;
    private int type;
    /**
     * Question count shown as the total in the progress header. It is set in initData and
     * refreshed in updateDelView after a removal.
     */
    private int sizeTi;
    /**
     * Index of the page on screen. Every toolbar action reads list.get(position), so any code that
     * moves the pager must also update this field.
     */
    private int position;
    private List<QuestionBean> list = new ArrayList<>();
    /**
     * Reveal-answers toggle. The find-answer icon flips it, and onClick pushes the new value both
     * to the adapter and to page fragments through EventBus.
     */
    private boolean isFind;
    private PopupWindow mPopupWindow;
    private String title;
    /**
     * Time string loaded in initView. setProgress writes it as the prefix of the resume markers,
     * producing values shaped like time;json.
     */
    private String lastDoingTime;
    private String year, chapter_parent_id, chapter_id,yearUnit;
    private LinearLayout item_questions_bottom_view;
    private TextView tv_question_name;
    String IMAGE_FILE_NAME_TEMP = "add_comment_img.jpg";
    /**
     * Fixed crop target in the external storage root. Every camera or gallery pick writes to this
     * one file, so each new pick replaces the previous image.
     */
    private File cropFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_TEMP);
    private Uri imageCropUri = Uri.fromFile(cropFile);
    private String like;
    private String photoPath = "";
    private TakePhoto takePhoto;
    /**
     * TakePhoto call held by invoke() while a permission request is pending, so
     * RequestPermissionsResult can hand it back to PermissionManager.
     */
    private InvokeParam invokeParam;
    private boolean isFromHistoryCase = false;
    /**
     * Eleven bucket edges for getScalePosition. Entry i (for i ≥ 1) is the upper bound of bucket
     * i-1, which gives ten buckets of ten points each.
     */
    String[] scale_bottom = new String[]{"0%", "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"};

    @Override
    public int initLayoutId() {
        return R.layout.activity_questions_details;
    }

    /**
     * Reads every launch option before looking up views, because the visibility rules further down
     * depend on sourceType, type and the case flag.
     */
    @Override
    protected void initView() {
        super.initView();
        intent = mActivity.getIntent();
        // Resets a height value kept in TiKuHelper to 0, so this screen does not start with a
        // value left by an earlier screen.
        TiKuHelper.INSTANCE.setCurrentCaiLiaoHeight(0);
        if (intent != null) {
            title = intent.getStringExtra("title");
            isFromHistoryCase = intent.getBooleanExtra("is_case", false);
            position = intent.getIntExtra("position", 0);
            sourceType = intent.getIntExtra("source_type", 0);
            type = intent.getIntExtra("type", 0);
            chapter_id = intent.getStringExtra("chapter_id");
            year = intent.getStringExtra("year");
            yearUnit = intent.getStringExtra("year_unit");
            chapter_parent_id = intent.getStringExtra("chapter_parent_id");
            like = intent.getStringExtra("like");
        }
        // From here on, source 4 behaves exactly like source 1: it shares its visibility rules,
        // its resume key and its answer card.
        if (sourceType == 4) {
            sourceType = 1;
        }
        // The case flag selects a separate stored time. Later lookups in this class also switch to
        // the case DAO session.
        if (isFromHistoryCase) {
            lastDoingTime = TiKuHelper.INSTANCE.getQuestionCaseDoingTime();
        } else {
            lastDoingTime = TiKuHelper.INSTANCE.getQuestionDoingTime(sourceType);
        }
        tv_question_name = (TextView) mView.findViewById(R.id.tv_question_name);
        tv_progress = (TextView) mView.findViewById(R.id.tv_progress);
        tv_progress_right = (TextView) mView.findViewById(R.id.tv_progress_right);
        tv_static = (TextView) mView.findViewById(R.id.tv_static);
        viewPager = (ViewPagerCompat) mView.findViewById(R.id.viewPager);
        iv_s_c = (ImageView) mView.findViewById(R.id.iv_s_c);
        iv_b_j = (ImageView) mView.findViewById(R.id.iv_b_j);
        iv_comment = (ImageView) mView.findViewById(R.id.iv_comment);
        iv_find_answer = (ImageView) mView.findViewById(R.id.iv_find_answer);
        iv_del = (ImageView) mView.findViewById(R.id.iv_del);
        layout_write_comment = (LinearLayout) mView.findViewById(R.id.layout_write_comment);
        item_questions_bottom_view = (LinearLayout) mView.findViewById(R.id.item_questions_bottom_view);
        if (!TextUtils.isEmpty(title)) {
            ((TiKuQuestionDetailsActivity) mActivity).setDefaultTitle(title);
        }
        // Visibility matrix. Sources 5 and 2 disable find-answer and show the statistics text
        // unless type is 0. For the others, type 1 hides find-answer and shows delete. For sources
        // 1, 7 and 3, the statistics text is hidden only when type is 2. Any other combination
        // keeps the layout defaults.
        if (sourceType == 5 || sourceType == 2) {
            SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_find_answer_n_unable);
            iv_find_answer.setEnabled(false);
            if (type == 0) {
                tv_static.setVisibility(View.GONE);
            } else {
                tv_static.setVisibility(View.VISIBLE);
            }
        } else {
            if (type == 1) {
                iv_find_answer.setVisibility(View.GONE);
                iv_del.setVisibility(View.VISIBLE);
                tv_static.setVisibility(View.GONE);
            } else {
                if (sourceType == 1 || sourceType == 7 || sourceType == 3) {
                    if (type == 2) {
                        tv_static.setVisibility(View.GONE);
                    } else {
                        tv_static.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The bracketed question number is hidden for case-history questions and shown otherwise.
        if (isFromHistoryCase) {
            tv_question_name.setVisibility(View.GONE);
        } else {
            tv_question_name.setVisibility(View.VISIBLE);
        }
        // Builds the popup now so it exists before the settings icon is first tapped, then
        // attaches the first-use guide to the views that were just found.
        initPopWindow();
        showGuidePager();
    }

    @Override
    protected void initData() {
        super.initData();
        // The list comes from a shared holder filled before this screen opened. The adapter and
        // this fragment index the same list, so removing an item in updateDelView affects both.
        list = QuestionConstants.getQuestionList();
        sizeTi = list != null ? list.size() : 0;
        // Stored text scale, defaulting to 1. Headers use 14 and 10 sp bases, so a scale of 1.2
        // gives 16.8 sp and 12 sp.
        float fontSize = (Float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1f);
        mAdapter = new TiKuQuestionFragmentAdapter(list, sourceType, fontSize, getChildFragmentManager(), isFromHistoryCase);
        tv_progress.setTextSize(14 * fontSize);
        tv_progress_right.setTextSize(10 * fontSize);
        tv_question_name.setTextSize(14 * fontSize);
        viewPager.setAdapter(mAdapter);
        // The requested start page is restored only when it lies inside the list. Otherwise the
        // pager stays on page 0 and the header stays empty until a page is selected.
        if (position < list.size()) {
            viewPager.setCurrentItem(position, false);
            setProgress(position);
        }
        // Asks the presenter for counts filtered by chapter, year and the like value, then for
        // note and comment flags for all loaded questions.
        mPresenter.getCountList(chapter_id, year, like,(ArrayList<QuestionBean>) list);
        mPresenter.getAllIsQuestionComment(list);
        //让页面获取到焦点,不然没法响应
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        addListener();
    }

    /**
     * Wires every control. It runs once from initData after the adapter is attached, because the
     * handlers read list and position.
     */
    private void addListener() {
        ((TiKuQuestionDetailsActivity) mActivity).setDefaultRightIcon(R.drawable.ico_setting, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The popup is rebuilt on every tap, so it always uses the current screen width
                // before it drops below the title bar.
                initPopWindow();
                mPopupWindow.showAsDropDown(mView.findViewById(R.id.rt_title), 0, 0);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // position is stored first because both setProgress and the note/comment query
                // index the list with it.
                position = i;
                setProgress(i);
                setIsQuestionComment(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // throttleFirst lets through only the first tap in any 300 ms window. The lookup matches
        // both question id and ti type in the user or case session. unique() throws when several
        // rows match; that case ends up in the catch and nothing else happens.
        addDispose(RxView.clicks(iv_s_c).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    CollectionQuestionBean collection = null;
                    if (isFromHistoryCase) {
                        collection = SqLiteHelper.getInstance().getCaseUserDaoSession().getCollectionQuestionBeanDao().queryBuilder().where(CollectionQuestionBeanDao.Properties.Question_id.eq(list.get(position).getQuestion_id()), CollectionQuestionBeanDao.Properties.Question_ti_type.eq(list.get(position).getQuestionTiType())).unique();
                    } else {
                        collection = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder().where(CollectionQuestionBeanDao.Properties.Question_id.eq(list.get(position).getQuestion_id()), CollectionQuestionBeanDao.Properties.Question_ti_type.eq(list.get(position).getQuestionTiType())).unique();
                    }
                    // When a row already exists and there is no network, a toast is shown and both
                    // the record and the icon stay as they were.
                    if (!NetWatchdog.hasNet(mActivity) && null != collection) {
                        ToastUtils.showShort("当前无网络，请检查网络设置");
                        return;
                    }
                    // A missing row becomes a new bean built from the current question; an
                    // existing row is flagged 1. The presenter stores it and later calls
                    // updateCollectionView. The daily rating counter advances only when the flag
                    // ends up as 1.
                    if (collection == null) {
                        collection = new CollectionQuestionBean(list.get(position));
                    } else {
                        collection.setIsCollect(1);
                    }
                    mPresenter.setCollection(collection);
                    if (null != collection && collection.getIsCollect() == 1) {
                        toMarket();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }));
        // Opening the delete confirmation needs a non-empty list, because its confirm handler
        // reads list.get(position).
        addDispose(RxView.clicks(iv_del).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (list != null && list.size() > 0)
                    showDelDialog();
            }
        }));
        // The comment dialog reports to this fragment, so sending arrives in replyComment, and the
        // camera or album choices arrive in takePhotoSelected or albumSelected.
        addDispose(RxView.clicks(layout_write_comment).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                ReplyCommentDialog replyCommentDialog = new ReplyCommentDialog(mActivity, false);
                replyCommentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                replyCommentDialog.show();
                replyCommentDialog.setonReplyCommentListener(TiKuQuestionDetailsFragment.this);
            }
        }));
        // These three icons use ordinary click listeners routed through onClick, without
        // throttling.
        iv_b_j.setOnClickListener(this);
        iv_comment.setOnClickListener(this);
        iv_find_answer.setOnClickListener(this);
        addDispose(RxView.clicks(tv_static).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showRightDialog();
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        setIsQuestionComment(position, true);
    }

    @Override
    public void onPause() {
        // The history commit runs on every pause, including background moves, not only when the
        // screen closes.
        super.onPause();
        //保存答题记录
        mPresenter.commitQuestionHistory(sourceType);
    }

    /**
     * Hides any waiting dialog and sets an OK result whose intent names the random answer card for
     * sources 6 and 5, or the regular card otherwise. It does not finish the activity itself.
     */
    public void back() {
        hideDialog();
        Intent it;
        if (6 == sourceType || 5 == sourceType) {
            it = new Intent(mActivity, TiKuAnswerCardRandomActivity.class);
        } else {
            it = new Intent(mActivity, TiKuAnswerCardActivity.class);
        }
        mActivity.setResult(Activity.RESULT_OK, it);
    }

    /**
     * Per-day collect counter kept in user prefs. The first collect of a new day stores today and
     * a count of 1. Later collects store count+1, and the dialog opens when the value read before
     * the increment is 19 or 39, which means the 20th and 40th collect of that day.
     */
    private void toMarket() {
        long storeTimesDate = (long) SharePreferencesUserUtil.getInstance().getValue("storeTimesDate", 0L);
        int storeTimes = (int) SharePreferencesUserUtil.getInstance().getValue("storeTimes", 0);
        long toDayTimes = TimeUtil.getTodayTimes();
        if (storeTimesDate == 0 || toDayTimes != storeTimesDate) {
            SharePreferencesUserUtil.getInstance().putValue("storeTimesDate", toDayTimes);
            SharePreferencesUserUtil.getInstance().putValue("storeTimes", 1);
        } else {
            SharePreferencesUserUtil.getInstance().putValue("storeTimes", (storeTimes + 1));
            if (storeTimes == 19 || storeTimes == 39) {
                showMarketDialog();
            }
        }
    }

    /**
     * Store-rating prompt: the left button only dismisses, and the right button opens the app
     * store page before dismissing.
     */
    private void showMarketDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_blue, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView btn_left = (TextView) view.findViewById(R.id.btn_left);
        TextView btn_right = (TextView) view.findViewById(R.id.btn_right);
        tv_content.setText(getContext().getString(R.string.to_market_tip));
        btn_left.setText(getContext().getString(R.string.next_time));
        btn_right.setText(getContext().getString(R.string.to_market));
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        addDispose(RxView.clicks(btn_left).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
            }
        }));
        addDispose(RxView.clicks(btn_right).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                toMarket("");
                dialog.dismiss();
            }
        }));
    }

    /**
     * The url argument is not read. The market URI is built from this app's package name. NEW_TASK
     * allows starting from any context, and a failed start, such as having no store app, is caught
     * and only logged.
     */
    private void toMarket(String url) {
        try {
            Uri uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // For one specific device model the intent is pinned to that vendor's store package
            // instead of letting the system choose.
            if ("Redmi 8A".equals(Build.MODEL)) {
                intent.setPackage("com.xiaomi.market");
            }
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removal confirmation for the current question. Only the right button acts, and it needs a
     * network connection.
     */
    private void showDelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_red, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView btn_left = (TextView) view.findViewById(R.id.btn_left);
        TextView btn_right = (TextView) view.findViewById(R.id.btn_right);
        tv_content.setText(getContext().getString(R.string.wrong_del));
        btn_left.setText(getContext().getString(R.string.cancel));
        btn_right.setText(getContext().getString(R.string.remove));
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        addDispose(RxView.clicks(btn_left).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
            }
        }));
        addDispose(RxView.clicks(btn_right).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The waiting dialog stays up until the presenter answers through updateDelView,
                // which hides it and removes the item locally. Without network only a toast
                // appears, and the dialog closes either way.
                if (NetWatchdog.hasNet(getContext())) {
                    showWaitDialog("加载中");
                    mPresenter.clearWrongAnswerRecord(list.get(position), position);
                } else {
                    ToastUtils.showShort("当前无网络，请检查网络设置");
                }
                dialog.dismiss();
            }
        }));
    }

    /**
     * getCount gives the number of unanswered questions. For 20 questions with 12 answered the
     * prompt shows 8 and asks for confirmation; when every question is answered the statistics
     * open directly.
     */
    private void showRightDialog() {
        if (list == null || list.size() == 0) {
            return;
        }
        int i = getCount();
        if (i > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_red, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            TextView btn_left = (TextView) view.findViewById(R.id.btn_left);
            TextView btn_right = (TextView) view.findViewById(R.id.btn_right);
            tv_content.setText("您还有" + i + "道题没做，确定统计正确率吗？");
            btn_left.setText(getContext().getString(R.string.cancel));
            btn_right.setText(getContext().getString(R.string.sure));
            final Dialog dialog = builder.create();
            dialog.show();
            dialog.getWindow().setContentView(view);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            addDispose(RxView.clicks(btn_left).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    dialog.dismiss();
                }
            }));
            addDispose(RxView.clicks(btn_right).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    showDataDialog();
                    dialog.dismiss();
                }
            }));
        } else {
            showDataDialog();
        }
    }

    /**
     * Counts answered and correct questions by reading each stored answer row, then shows totals,
     * accuracy and a bucket message in a dialog. An empty list returns early, which also keeps the
     * divisions below from dividing by zero.
     */
    private void showDataDialog() {
        if (list == null || list.size() == 0) {
            return;
        }
        int allDo = 0;
        double right = 0;
        try {
            // detachAll empties greenDAO's identity scope, so the queries below reload rows from
            // the database instead of returning entities already cached in memory.
            SqLiteHelper.getInstance().getUserDaoSession().getUserAnswerCacheBeanDao().detachAll();
            for (QuestionBean div : list) {
                SqLiteHelper.getInstance().getUserDaoSession().getUserAnswerBeanDao().detachAll();
                UserAnswerBean bean = null;
                if (isFromHistoryCase) {
                    // Case questions are looked up by the case ti type derived from the current
                    // type, and regular questions by the current type itself, each matched with
                    // the question id.
                    bean = SqLiteHelper.getInstance().getCaseUserDaoSession().getUserAnswerBeanDao().queryBuilder().where(UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getHistoryCaseType(TiKuHelper.INSTANCE.getTiKuType())), UserAnswerBeanDao.Properties.Question_id.eq(div.getQuestion_id())).build().unique();
                } else {
                    bean = SqLiteHelper.getInstance().getUserDaoSession().getUserAnswerBeanDao().queryBuilder().where(UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()), UserAnswerBeanDao.Properties.Question_id.eq(div.getQuestion_id())).build().unique();
                }
                if (bean != null) {
                    allDo++;
                    // A question counts as right only when the stored answer string equals the key
                    // exactly. Any exception stops the loop, and the dialog shows the counts
                    // reached so far.
                    if (bean.getUser_answer().equals(div.getAnswer())) {
                        right++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Accuracy is measured against every question, not only the answered ones. With 20
        // questions, 12 answered and 9 right, it shows 45.0, 3 wrong and the message for bucket 4.
        DecimalFormat df = new DecimalFormat("0.0");
        String trueNum = df.format((right * 100) / (double) list.size());
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sheet_data, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_answer_num = (TextView) view.findViewById(R.id.tv_answer_num);
        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        TextView tv_wrong = (TextView) view.findViewById(R.id.tv_wrong);
        TextView tv_right_count = (TextView) view.findViewById(R.id.tv_right_count);
        TextView tv_des = (TextView) view.findViewById(R.id.tv_des);
        RelativeLayout rl_close = (RelativeLayout) view.findViewById(R.id.rl_close);
        // The year source (3) shows the question's year and adds the title only when it differs
        // from the year. Every other source shows the current question's parent chapter title and
        // chapter title, hiding whichever is blank.
        if (sourceType != 3) {
            if (!StringUtils.isTrimEmpty(list.get(position).getChapter_parent_title())) {
                tv_content.setText(list.get(position).getChapter_parent_title());
                tv_content.setVisibility(View.VISIBLE);
            } else {
                tv_content.setVisibility(View.GONE);
            }
            if (!StringUtils.isTrimEmpty(list.get(position).getChapter_title())) {
                tv_content2.setText(list.get(position).getChapter_title());
                tv_content2.setVisibility(View.VISIBLE);
            } else {
                tv_content2.setVisibility(View.GONE);
            }
        } else {
            if (!StringUtils.isTrimEmpty(list.get(position).getYear())) {
                tv_content.setText(list.get(position).getYear());
                tv_content.setVisibility(View.VISIBLE);
                if (!StringUtils.isTrimEmpty(title)) {
                    if (title.equals(list.get(position).getYear())) {
                        tv_content2.setVisibility(View.GONE);
                    } else {
                        tv_content2.setText(title);
                        tv_content2.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_content2.setVisibility(View.GONE);
                }
            } else {
                tv_content.setVisibility(View.GONE);
                tv_content2.setVisibility(View.GONE);
            }
        }
        tv_num.setText(list.size() + "");
        tv_answer_num.setText(allDo + "");
        tv_right.setText((int) right + "");
        tv_wrong.setText(allDo - (int) right + "");
        tv_right_count.setText(trueNum);
        // The same percentage, unformatted, picks the bucket message through getMsg.
        tv_des.setText(getMsg((right * 100) / list.size()));
        final Dialog dialog = builder.create();
        // Touching outside does not close it; only the close area dismisses the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        addDispose(RxView.clicks(rl_close).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
            }
        }));
    }

    /**
     * Returns list size minus the number of questions with a stored answer row. An exception
     * leaves allDo at the partial count, so more questions are reported as unanswered.
     */
    private int getCount() {
        // 已做的
        int allDo = 0;
        try {
            if (isFromHistoryCase) {
                SqLiteHelper.getInstance().getCaseUserDaoSession().getUserAnswerCacheBeanDao().detachAll();
                for (QuestionBean div : list) {
                    UserAnswerBean bean = SqLiteHelper.getInstance().getCaseUserDaoSession().getUserAnswerBeanDao().queryBuilder().where(UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getHistoryCaseType(TiKuHelper.INSTANCE.getTiKuType())), UserAnswerBeanDao.Properties.Question_id.eq(div.getQuestion_id())).build().unique();
                    if (bean != null) {
                        allDo++;
                    }
                }
            } else {
                SqLiteHelper.getInstance().getUserDaoSession().getUserAnswerCacheBeanDao().detachAll();
                for (QuestionBean div : list) {
                    UserAnswerBean bean = SqLiteHelper.getInstance().getUserDaoSession().getUserAnswerBeanDao().queryBuilder().where(UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()), UserAnswerBeanDao.Properties.Question_id.eq(div.getQuestion_id())).build().unique();
                    if (bean != null) {
                        allDo++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list.size() - allDo;
    }

    /**
     * Picks the message for the percentage's bucket from a list saved in prefs under
     * sheet_share_txt. A missing list, or one too short for the index, yields an empty string.
     */
    private String getMsg(double percent) {
        String shareTxt = "";
        int position = getScalePosition(percent);
        List<String> txtList = (List<String>) SharedPreferencesUtil.getInstance().getObject("sheet_share_txt");
        if (txtList != null && txtList.size() > position) {
            shareTxt = txtList.get(position);
        }
        return shareTxt;
    }

    /**
     * Finds the first edge from index 1 that is at least the percentage. For 55, the first match
     * is 60 at i=6, giving 5; 0 and exactly 10 give 0; 100 gives 9. A value above 100 never
     * matches and stays 0.
     */
    private int getScalePosition(double percent) {
        int p = 0;
        for (int i = 1; i < scale_bottom.length; i++) {
            if (percent <= Double.valueOf(scale_bottom[i].replace("%", ""))) {
                p = i - 1;
                break;
            }
        }
        return p;
    }

    /**
     * Updates the header for the given index, saves where to resume for the current source and
     * refreshes the collect icon. The index must be inside the list.
     */
    private void setProgress(int position) {
        // Current index and total are split over two views with different sizes, so page 3 of 40
        // shows "3/" and "40".
        tv_progress.setText((position + 1) + "/");
        tv_progress_right.setText(sizeTi + "");
        if (list.get(position) != null) {
            if (TextUtils.isEmpty(list.get(position).getNumber())) {
                tv_question_name.setText("");
            } else {
                tv_question_name.setText("【" + list.get(position).getNumber() + "】");
            }
        } else {
            tv_question_name.setText("");
        }
        // Resume markers by source: 6 stores the bare question id; 3 stores time;json with year
        // and id; 1 and 7 store time;json with the chapter pair and id, under the case key or the
        // regular key. Other sources store nothing.
        if (6 == sourceType) {
            SharePreferencesUserUtil.getInstance().putValue(TiKuHelper.INSTANCE.getQuestionDoingKey(6), list.get(position).getQuestion_id());
        } else if (3 == sourceType) {
            SharePreferencesUserUtil.getInstance().putValue(TiKuHelper.INSTANCE.getQuestionDoingKey(3), lastDoingTime + ";" + GsonUtils.toJson(new YearDoingBean(year, list.get(position).getQuestion_id())));
        } else if (1 == sourceType || 7 == sourceType) {
            if (isFromHistoryCase) {
                SharePreferencesUserUtil.getInstance().putValue(TiKuHelper.INSTANCE.getHistoryCaseQuestionDoingKey(), lastDoingTime + ";" + GsonUtils.toJson(new SubjectDoingBean(chapter_parent_id, chapter_id, list.get(position).getQuestion_id())));
            } else {
                SharePreferencesUserUtil.getInstance().putValue(TiKuHelper.INSTANCE.getQuestionDoingKey(1), lastDoingTime + ";" + GsonUtils.toJson(new SubjectDoingBean(chapter_parent_id, chapter_id, list.get(position).getQuestion_id())));
            }
        }
        setCollectView(list.get(position).getQuestion_id(), list.get(position).getQuestionTiType());
    }

    /**
     * Sets the collect icon to highlighted when a collection row exists for the question. Case
     * lookups match the helper's case type rather than the questionTiType argument.
     */
    private void setCollectView(String questionID, String questionTiType) {
        CollectionQuestionBean collection = null;
        if (isFromHistoryCase) {
            collection = SqLiteHelper.getInstance().getCaseUserDaoSession().getCollectionQuestionBeanDao().queryBuilder().where(CollectionQuestionBeanDao.Properties.Question_id.eq(questionID), CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getHistoryCaseType())).unique();
        } else {
            collection = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder().where(CollectionQuestionBeanDao.Properties.Question_id.eq(questionID), CollectionQuestionBeanDao.Properties.Question_ti_type.eq(questionTiType)).unique();
        }
        if (collection != null) {
            SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_h);
        } else {
            SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_n);
        }
    }

    /**
     * Builds the settings popup for day/night mode and text size. Being focusable and
     * outside-touchable with a transparent background lets a tap outside close it, and the
     * background view also dismisses it.
     */
    private void initPopWindow() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.activity_mode_night, null);
        mPopupWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        contentView.findViewById(R.id.lt_mode_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change event is posted only when the mode really switches, so tapping the
                // mode already in use just closes the popup.
                boolean isNightMode = (boolean) SharedPreferencesUtil.getInstance().getValue("isNightMode", false);
                if (isNightMode) {
                    NightModeUtil.setDayMode();
                    EventBus.getDefault().post("night_mode_change");
                }
                mPopupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.lt_mode_night).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNightMode = (boolean) SharedPreferencesUtil.getInstance().getValue("isNightMode", false);
                if (!isNightMode) {
                    NightModeUtil.setNightMode();
                    EventBus.getDefault().post("night_mode_change");
                }
                mPopupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.lt_size_big).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps up through 1.0, 1.1, 1.2, 1.3 and 1.4. Exact float comparison works
                // because only these literals are ever stored; at 1.4, or any other stored value,
                // a toast appears and nothing is saved.
                float fontSize = (Float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);
                if (fontSize == 1f) {
                    fontSize = 1.1f;
                } else if (fontSize == 1.1f) {
                    fontSize = 1.2f;
                } else if (fontSize == 1.2f) {
                    fontSize = 1.3f;
                } else if (fontSize == 1.3f) {
                    fontSize = 1.4f;
                } else {
                    ToastUtils.showShort("已经最大了~");
                    return;
                }
                SharedPreferencesUtil.getInstance().putValue("fontSize", fontSize);
                setTextSize(fontSize);
            }
        });
        contentView.findViewById(R.id.lt_size_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the enlarge handler: it steps 1.4 down to 1.0, and at 1.0 or any value
                // not in the ladder it shows a toast and returns.
                float fontSize = (Float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);
                if (fontSize == 1.4f) {
                    fontSize = 1.3f;
                } else if (fontSize == 1.3f) {
                    fontSize = 1.2f;
                } else if (fontSize == 1.2f) {
                    fontSize = 1.1f;
                } else if (fontSize == 1.1f) {
                    fontSize = 1f;
                } else {
                    ToastUtils.showShort("已经最小了~");
                    return;
                }
                SharedPreferencesUtil.getInstance().putValue("fontSize", fontSize);
                setTextSize(fontSize);
            }
        });
        contentView.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

    }

    /**
     * Applies the scale to the header with the same 14 and 10 sp bases as initData, then lets the
     * adapter apply it to the question pages.
     */
    private void setTextSize(float fontSize) {
        tv_progress.setTextSize(14 * fontSize);
        tv_progress_right.setTextSize(10 * fontSize);
        tv_question_name.setTextSize(14 * fontSize);
        mAdapter.applyFontSizeChange(fontSize);
    }

    /**
     * Request code 1 is the answer card returning the chosen question id; the pager and header
     * jump to it. Every other request code is handed to TakePhoto so camera, gallery and crop
     * results reach takeSuccess or takeCancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                position = getPosition(data.getStringExtra("question_id"));
                viewPager.setCurrentItem(position);
                setProgress(position);
            }
        } else {
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Linear search for the index of a question id. A blank id, an empty list or no match keeps
     * the current position, so the pager does not move.
     */
    private int getPosition(String question_id) {
        int pos = position;
        if (list != null && list.size() > 0 && !StringUtils.isTrimEmpty(question_id)) {
            for (int i = 0; i < list.size(); i++) {
                if (question_id.equals(list.get(i).getQuestion_id())) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    @Override
    public void onClick(View v) {
        // Notes and comments open through ARouter routes, passing the current question id and the
        // case flag. Notes also pass type "1", and comments pass source code 11.
        if (v.getId() == R.id.iv_b_j) {
            ARouter.getInstance().build("/module_tiku/TiKuWriteNotesActivity").withString("questionId", list.get(position).getQuestion_id()).withBoolean("is_case", isFromHistoryCase).withString("type", "1").navigation();
        } else if (v.getId() == R.id.iv_comment) {
            ARouter.getInstance().build("/app/CommonCommentActivity").withString("question_id", list.get(position).getQuestion_id()).withInt("comment_from_type", 11).withBoolean("is_case", isFromHistoryCase).navigation();
        } else if (v.getId() == R.id.iv_find_answer) {
            // Each tap flips the reveal state and its icon. Only switching it on shows the tip
            // toast.
            if (!isFind) {
                isFind = true;
                SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_find_answer_h);
                ToastUtils.showShort(getActivity().getResources().getString(R.string.find_tip));
            } else {
                isFind = false;
                SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_find_answer_n);
            }
            mAdapter.setIsSee(isFind);
            EventBus.getDefault().post(new QuestionSeeAnswerEvent(isFind));
        }
    }

    @Override
    public void updateDelView(int t) {
        hideDialog();
        list.remove(position);
        sizeTi = list.size();
        if (sizeTi == 0) {
            finishActivity();
        } else {
            // Removing the last item steps back one page: with 5 questions and position 4, sizeTi
            // becomes 4 and position 3. Otherwise the next question moves into the same index.
            if (position >= sizeTi) {
                position--;
                setProgress(position);
            } else {
                setProgress(position);
            }
        }
        // The adapter is notified before the pager is moved, so setCurrentItem sees the new page
        // count.
        mAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
    }

    @Override
    public void updateCountList() {
    }

    @Override
    public void updateCollectionView(@NotNull CollectionQuestionBean bean) {
        setCollectView(bean.getQuestion_id(), bean.getQuestion_ti_type());
    }

    @Override
    public void replyComment(@NotNull String comment, @NotNull String imgUrl) {
        // Sends the current question's comment text and image path to the presenter along with the
        // signed-in user's id; the remaining fields are empty strings.
        int p = position;
        mPresenter.uploadImg(p, list.get(p).getQuestion_id(), "", "", comment, imgUrl, "", "", "", UserUtils.Static_2.getUserID());
    }

    @Override
    public void takePhotoSelected() {
        // Camera capture followed by a square crop, written to the shared crop file; the result
        // comes back through onActivityResult to takeSuccess.
        getTakePhoto().onPickFromCaptureWithCrop(imageCropUri, getCropOptions());
    }

    @Override
    public void albumSelected() {
        getTakePhoto().onPickFromGalleryWithCrop(imageCropUri, getCropOptions());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its saved state from the bundle before the base fragment is created.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Created lazily on first use. The invocation-handler proxy checks permissions through
     * invoke() before forwarding each call to the real TakePhotoImpl.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }


        return takePhoto;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto store its pending state, so a capture in progress survives the fragment
        // being recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * The argument is not read; it starts the same camera-and-crop flow as takePhotoSelected.
     */
    public void takePhoto(String imgResource) {
        getTakePhoto().onPickFromCaptureWithCrop(imageCropUri, getCropOptions());
    }


    public void getImgFromGallery() {
        getTakePhoto().onPickFromGalleryWithCrop(imageCropUri, getCropOptions());
    }

    /**
     * A 1:1 crop scaled to 600 by 600 pixels, using the system crop screen instead of TakePhoto's
     * own cropper.
     */
    public CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(1).setAspectY(1).setOutputX(600).setOutputY(600);
        builder.setWithOwnCrop(false);
        return builder.create();
    }


    /**
     * Converts the permission result into a TakePhoto permission type and lets PermissionManager
     * resume or drop the call held in invokeParam.
     */
    public void RequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mActivity, type, invokeParam, this);

    }

    @Override
    public void takeSuccess(TResult result) {
        // Prefers the compressed path and falls back to the original. Nothing happens when there
        // is no original path; otherwise a fresh comment dialog reopens with the picked image and
        // empty text.
        TImage image = result.getImage();
        String originalPath = image.getOriginalPath();
        String compressPath = image.getCompressPath();
        if (!TextUtils.isEmpty(originalPath)) {
            if (!TextUtils.isEmpty(compressPath)) {
                photoPath = compressPath;
            } else {
                photoPath = originalPath;
            }
            ReplyCommentDialog replyCommentDialog = new ReplyCommentDialog(mActivity, false);
            replyCommentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            replyCommentDialog.show();
            replyCommentDialog.setonReplyCommentListener(TiKuQuestionDetailsFragment.this);
            replyCommentDialog.setCommentContent("");
            replyCommentDialog.setImgResource(photoPath != null ? photoPath : "");
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {
        // Cancelling a pick still reopens the comment dialog, with no text and no image, so the
        // user returns to writing.
        ReplyCommentDialog replyCommentDialog = new ReplyCommentDialog(mActivity, false);
        replyCommentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        replyCommentDialog.show();
        replyCommentDialog.setonReplyCommentListener(TiKuQuestionDetailsFragment.this);
        replyCommentDialog.setCommentContent("");
        replyCommentDialog.setImgResource("");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // A WAIT result means a permission request is in flight, so the call is kept for
        // RequestPermissionsResult. Other results are returned without storing anything.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mActivity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isStrangePhone()) {
                mActivity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            initPopWindow();
            mPopupWindow.showAsDropDown(mView.findViewById(R.id.rt_title), 0, 0);
        }
    }

    /**
     * 对有些特殊手机做特殊处理
     */
    private boolean isStrangePhone() {
        // Matches a fixed set of device identifiers, two of them only together with a given
        // manufacturer. For these, landscape does not switch to fullscreen.
        if ("mx5".equals(Build.DEVICE) || "Redmi Note2".equals(Build.DEVICE)
                || "Z00A_1".equals(Build.DEVICE)
                || "hwH60-L02".equals(Build.DEVICE)
                || "hermes".equals(Build.DEVICE)
                || ("V4".equals(Build.DEVICE) && "Meitu"
                .equals(Build.MANUFACTURER))
                || ("m1metal".equals(Build.DEVICE) && "Meizu"
                .equals(Build.MANUFACTURER))) {
            return true;
        }
        return false;
    }

    /**
     * Guarded query of note and comment flags for one index; out-of-range indexes and null ids are
     * ignored. isFirst picks the single-question presenter call used on resume, and otherwise the
     * call used on page change.
     */
    private void setIsQuestionComment(int position, boolean isFirst) {
        if (list != null && list.size() > position && list.get(position) != null && list.get(position).getQuestion_id() != null) {
            if (isFirst) {
                mPresenter.getSingleIsQuestionComment(list.get(position).getQuestion_id());
            } else {
                mPresenter.getIsQuestionComment(list.get(position).getQuestion_id());
            }
        }
    }

    @Override
    public void getIsQuestionComment(@Nullable QuestionCommentNoteBean question) {
        //是否笔记的判定
        if (question != null) {
            if (question.getIs_note() != null) {
                if (question.getIs_note().equals("1")) {
                    SkinManager.get().setViewBackground(iv_b_j, R.drawable.ico_note_h);
                } else {
                    SkinManager.get().setViewBackground(iv_b_j, R.drawable.ico_note);
                }
            }
            if (question.getIs_comment() != null) {
                if ("1".equals(question.getIs_comment())) {
                    SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_my_comment_h);
                } else {
                    SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_comment);
                }
            }
        }
    }

    /**
     * 标记已有评论
     */
    @Override
    public void updateComment(int position) {
        // Highlights the comment icon only when the reported index is still the page on screen, so
        // a late reply for another page changes nothing.
        if (this.position == position) {
            SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_my_comment_h);
        }
    }

    /**
     * 获取是否是历史解析试题
     */
    @Override
    public boolean isFromHistoryCase() {
        return isFromHistoryCase;
    }

    @NotNull
    @Override
    public String getYearUnit() {
        // Never returns null; a missing or empty unit becomes an empty string.
        return TextUtils.isEmpty(yearUnit)?"":yearUnit;
    }

    @Nullable
    @Override
    public String getCurrentQuestionId() {
        // Id of the question on screen, or null when the index lies outside the list.
        if (list != null && list.size() > this.position) {
            return list.get(this.position).getQuestion_id();
        }
        return null;
    }

    private void showGuidePager() {
        // Two-page first-use guide stored under the label DaTi. It highlights the notes icon first
        // and the find-answer icon second, both with rounded rectangles padded by 10.
        // alwaysShow(false) stops it from appearing on every visit.
        NewbieGuide.with(this)
                .setLabel("DaTi")
                .alwaysShow(false)//总是显示，调试时可以打开
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(iv_b_j, HighLight.Shape.ROUND_RECTANGLE,10, null)
                        .setLayoutRes(R.layout.layout_guide_dati_1)
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(iv_find_answer, HighLight.Shape.ROUND_RECTANGLE,10, null)
                        .setLayoutRes(R.layout.layout_guide_dati_2)
                ).show();
    }

    public int getViewPagerHeight(){
        // Space left for the pager: app screen height minus status bar, action bar, progress text
        // and bottom bar. The measured heights are 0 before layout, so the result is only accurate
        // after the views have been measured.
        return ScreenUtils.getAppScreenHeight() - BarUtils.getStatusBarHeight() - BarUtils.getActionBarHeight() - tv_progress.getMeasuredHeight() - item_questions_bottom_view.getMeasuredHeight();
    }

}
